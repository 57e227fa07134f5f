/*
 * Draws a circular progress indicator: a filled disc of the configured radius, a full ring around
 * it as the track, and a colored arc over the track. The arc starts at twelve o'clock and runs
 * clockwise in proportion to progress out of max. The constructor reads sizes and colors from the
 * TasksCompletedView styleable attributes, then builds one Paint per layer from those values, so
 * loadAttributes must run before initPaints. setProgress stores the value and schedules a redraw,
 * and onDraw recomputes the center from the current view size on every pass.
 */
package com.batch.clean.jisu.subviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.batch.clean.jisu.R;

public class CompletedView extends View {

    public Paint backgroundPaint;
    public Paint trackPaint;
    public Paint progressPaint;
    public Paint textPaint;
    public float arcRadius;

    /**
     * max is the divisor for onDraw's sweep angle, so it must not be zero.
     */
    public int max = 100;  // max progress
    public int progress;   // current progress

    public float strokeWidth;
    public float radius;
    public int ringColor;
    public int circleColor;
    public int trackColor;

    public int centerY, centerX;

    public CompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);

        loadAttributes(context, attrs);
        initPaints();
    }

    public final void loadAttributes(Context context, AttributeSet attrs) {
        @SuppressLint("Recycle")
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TasksCompletedView, 0, 0);

        // The fallback sizes 80 and 10 are in pixels.
        radius = ta.getDimension(R.styleable.TasksCompletedView_tcvRadius, 80);
        strokeWidth = ta.getDimension(R.styleable.TasksCompletedView_tcvStrokeWidth, 10);
        circleColor = ta.getColor(R.styleable.TasksCompletedView_tcvCircleColor, Color.WHITE);
        ringColor = ta.getColor(R.styleable.TasksCompletedView_tcvRingColor, Color.WHITE);
        trackColor = ta.getColor(R.styleable.TasksCompletedView_tcvRingBgColor, Color.WHITE);

        // The ring's path sits half a stroke outside the disc, so the stroke's inner edge meets
        // the disc's edge. For example, radius 80 and stroke 10 give arcRadius 85, and the stroke
        // then covers 80 to 90 from the center.
        arcRadius = radius + strokeWidth / 2;
    }

    public final void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(circleColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(trackColor);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(ringColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(ringColor);
        // Text size scales with the disc, so radius 80 gives 40.
        textPaint.setTextSize(radius / 2);

    }

    @Override
    public void onDraw(Canvas canvas) {

        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        // Draw background
        canvas.drawCircle(centerX, centerY, radius, backgroundPaint);

        RectF rect = new RectF();
        rect.left = centerX - arcRadius;
        rect.top = centerY - arcRadius;
        // Left edge plus twice arcRadius is centerX + arcRadius, so the box is a square of side 2
        // * arcRadius centered on the view.
        rect.right = centerX - arcRadius + arcRadius * 2;
        rect.bottom = centerY - arcRadius + arcRadius * 2;

        canvas.drawArc(rect, 0, 360, false, trackPaint);

        // With zero or negative progress no arc is drawn, leaving only the disc and the track.
        if (progress > 0) {
            RectF oval = new RectF();
            oval.left = centerX - arcRadius;
            oval.top = centerY - arcRadius;
            oval.right = centerX - arcRadius + arcRadius * 2;
            oval.bottom = centerY - arcRadius + arcRadius * 2;

            // The cast to float keeps the fraction: 75 of 100 gives 0.75 * 360 = 270 degrees. The
            // start angle -90 puts the arc's beginning at the top.
            float swipeAngle = (float) progress / max * 360f;
            canvas.drawArc(oval, -90, swipeAngle, false, progressPaint);
        }

    }


    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate, unlike invalidate, may be called from a background thread, which
        // StorageView's emitter loop relies on.
        postInvalidate();
    }

    public void setRingColor(int ringColor) {
        this.ringColor = ringColor;
    }



}
