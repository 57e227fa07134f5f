package com.batch.clean.jisu.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A gauge filled with two waves up to the progress level, e.g. 0.57 fills 57% of the height from
 * the bottom. The lock screen shows memory, battery and CPU with it.
 */
public class MultiWaveHeader extends View {
    public Paint backPaint;
    public Paint frontPaint;
    public Path path = new Path();
    /**
     * Filled fraction of the height, 0 to 1.
     */
    public float progress;

    public MultiWaveHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backPaint.setColor(0x8028C6F5);
        frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        frontPaint.setColor(0xCC1E88E5);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The back wave is shifted half a period against the front one.
        drawWave(canvas, backPaint, (float) Math.PI);
        drawWave(canvas, frontPaint, 0f);
    }

    public final void drawWave(Canvas canvas, Paint paint, float phase) {
        int width = getWidth();
        int height = getHeight();
        float level = height * (1 - progress);
        float amplitude = height / 20f;
        path.reset();
        path.moveTo(0, height);
        for (int x = 0; x <= width; x += 2) {
            path.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * x / width + phase));
        }
        path.lineTo(width, height);
        path.close();
        canvas.drawPath(path, paint);
    }
}
