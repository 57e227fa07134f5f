/*
 * Draws a horizontal track, a gradient segment from the left edge to the current progress, and a
 * thumb bitmap centred on that segment's end, all on the vertical midline. Progress is a
 * percentage. setProgress stores it and invalidates, and onDraw turns it into pixels using the
 * current width. Every constructor calls init, which builds the paints, the gradient and the thumb
 * bitmap once. The thumb's height sets the measured height when the parent does not fix it.
 */
package com.batch.clean.jisu.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.util.DimenUtil;

import com.batch.clean.jisu.R;

/**
 * 带渐变进度与滑块图标的进度条
 */
public class ProgressSeek extends View {

    public static final int gradientStartColor = Color.parseColor("#479CF6");
    public static final int gradientEndColor = Color.parseColor("#9BD0F6");

    public Paint linePaint;
    public Paint progressPaint;
    public Paint thumbPaint;
    public LinearGradient gradient;

    public Bitmap thumbBitmap;
    public int progress;

    public ProgressSeek(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressSeek(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ProgressSeek(Context context) {
        super(context);
        init(context);
    }

    private int getProgressPx() {
        // Maps the percentage to pixels. For example, progress 40 on a 500 px wide view gives 40 *
        // 500 / 100 = 200 px, and the result is truncated to an int.
        return (int) (progress * getWidth() * 1.0f / 100);
    }

    public final float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * 初始化画笔
     */
    public final void init(Context context) {
        thumbBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.progress_point);
        // The gradient spans x 0 to the screen width rather than the view width, so the colour at
        // a given progress depends on how wide the view is compared with the screen.
        gradient = new LinearGradient(0, 0, DimenUtil.getScreenWidth(context), 0, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP);

        linePaint = new Paint();
        linePaint.setStrokeWidth(dpToPx(2, context));
        linePaint.setColor(Color.parseColor("#018AE9"));
        linePaint.setDither(true);
        linePaint.setAntiAlias(true);

        progressPaint = new Paint();
        progressPaint.setStrokeWidth(dpToPx(2, context));
        progressPaint.setDither(true);
        progressPaint.setAntiAlias(true);

        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public final int measureHeight(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            // Without an exact size, the height falls back to the thumb bitmap's height, capped by
            // the parent's limit under AT_MOST.
            result = thumbBitmap.getHeight();
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }

        return result;
    }

    public final int measureWidth(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            // Widths that are not exact fall back to 10 px, or to the parent's limit if that is
            // smaller.
            result = 10;
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }

        return result;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moving the origin to the vertical centre lets both lines be drawn at y 0 and the thumb
        // be lifted by half its height.
        canvas.translate(0, getHeight() / 2);
        canvas.drawLine(0, 0, getWidth(), 0, linePaint);
        progressPaint.setShader(gradient);
        canvas.drawLine(0, 0, getProgressPx(), 0, progressPaint);
        // Centres the thumb on the progress end, so at progress 0 half of it lies left of the
        // view; getWidth() / 2 uses integer division.
        float thumbLeft = getProgressPx() - thumbBitmap.getWidth() / 2;
        float thumbTop = -thumbBitmap.getHeight() / 2;
        canvas.drawBitmap(thumbBitmap, thumbLeft, thumbTop, thumbPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
