/*
 * Fills the view with the primary color except an inner rectangle inset 2 dp on every side,
 * leaving a solid 2 dp frame. onDraw builds a whole-view region and a hole region from the current
 * size, subtracts the hole, and paints what remains rectangle by rectangle through drawRegion.
 * Measurement takes the exact size when one is given and otherwise 100 dp, capped by an AT_MOST
 * limit.
 */
package com.batch.clean.jisu.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.util.DimenUtil;

import com.batch.clean.jisu.R;

public class MaskView extends View {
    public Paint paint;

    /**
     * Whole-view region; after onDraw it holds only the frame.
     */
    public Region maskRegion;
    /**
     * Region equal to innerRect, taken out of maskRegion.
     */
    public Region holeRegion;

    /**
     * Last inner rectangle; its right and bottom edges reveal a size change.
     */
    public RectF innerRect;
    public final Path holePath;

    public MaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setColor(context.getResources().getColor(R.color.colorPrimary));
        paint.setStyle(Paint.Style.FILL);
        holePath = new Path();
    }

    /**
     * Replaces the size super.onMeasure recorded with the results of measureWidth and
     * measureHeight.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(
                measureWidth(widthMeasureSpec),
                measureHeight(heightMeasureSpec));
    }

    /**
     * If 100 dp is 300 px, AT_MOST 150 gives 150, UNSPECIFIED gives 300, and EXACTLY returns the
     * given size unchanged.
     */
    public final int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY)  {
            // We were told how big to be
            return specSize;
        }
        else { // WRAP_CONTENT, UNSPECIFIED
            int defaultHeight = DimenUtil.dpToPx(100, getContext());
            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by measureSpec
                return Math.min(defaultHeight, specSize);
            }
            else { // UNSPECIFIED
                return defaultHeight;
            }
        }
    }

    /**
     * Same rules as measureHeight, applied to width.
     */
    public final int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            return specSize;
        }
        else { // WRAP_CONTENT, UNSPECIFIED
            int defaultWidth = DimenUtil.dpToPx(100, getContext());
            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by measureSpec
                return Math.min(defaultWidth, specSize);
            }
            else { // UNSPECIFIED
                return defaultWidth;
            }
        }
    }

    /**
     * A region is a set of non-overlapping rectangles; the iterator returns them one at a time, so
     * filling each paints the whole region, a frame coming out as horizontal and vertical strips.
     */
    public final void drawRegion(Canvas canvas, Region region, Paint paint) {
        RegionIterator iter = new RegionIterator(region);
        Rect r = new Rect();
        while (iter.next(r)) {
            canvas.drawRect(r, paint);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        int rectPaddingLeft = DimenUtil.dpToPx(2, getContext());
        int rectPaddingTop = DimenUtil.dpToPx(2, getContext());
        int rectPaddingRight = width - rectPaddingLeft;
        int rectPaddingBottom = height - rectPaddingTop;

        // Regions are built on the first draw from the size at that time, and again when the size
        // changes.
        if (innerRect == null || innerRect.right != rectPaddingRight || innerRect.bottom != rectPaddingBottom) {
            // Left and top insets never change, so comparing right and bottom is enough to detect
            // a new width or height.
            holePath.reset();
            maskRegion = new Region(new Rect(0,0, width, height));
            innerRect = new RectF(rectPaddingLeft, rectPaddingTop, rectPaddingRight, rectPaddingBottom);
            holePath.addRect(innerRect, Path.Direction.CCW);

            holeRegion = new Region();
            // Clipping the path to its own bounds makes the hole region exactly the inner
            // rectangle.
            holeRegion.setPath(holePath, new Region(rectPaddingLeft, rectPaddingTop, rectPaddingRight, rectPaddingBottom));
        }

        // DIFFERENCE changes maskRegion in place; repeating it on later draws with the same hole
        // leaves it unchanged.
        maskRegion.op(holeRegion, Region.Op.DIFFERENCE);
        drawRegion(canvas, maskRegion, paint);
    }
}
