/*
 * Animates twenty falling snowflake bitmaps, each with its own scale, alpha and downward speed.
 * Positions advance on a dedicated HandlerThread. Every onDraw sends message 0x110, whose handler
 * moves each flake by its speed times the elapsed time and calls postInvalidate, so drawing and
 * updating drive each other in a loop. The flakes are created on first layout, after measurement
 * has set viewWidth and viewHeight, which bound the random positions.
 */
package com.batch.clean.jisu.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.util.DimenUtil;
import app.util.Logger;
import app.melvimex.RandomUtils;
import app.model.Snowflake;

import com.batch.clean.jisu.R;
import com.batch.clean.jisu.util.WeakHandler;

public class SnowView extends View {

    public static final String TAG = SnowView.class.getSimpleName();

    public int viewWidth;
    public int viewHeight;

    public Snowflake[] flakes;

    public Bitmap snowBitmap;

    public Paint paint;
    public Matrix matrix;
    //上一帧的时间戳
    public long lastFrameTime = -1;

    public WeakHandler handler;

    public HandlerThread handlerThread;

    public SnowView(Context context) {
        this(context, null);
    }

    public SnowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SnowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHandler();
        //初始化绘制所需对象
        matrix = new Matrix();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        snowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_snow);
    }

    public final void initHandler() {
        //构造后台线程的消息处理者
        handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler = new WeakHandler(handlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 0x110) {
                    long now = System.currentTimeMillis();

                    if (lastFrameTime != -1) {
                        //刷新雪花
                        for (Snowflake flake : flakes) {
                            float x = flake.getX();
                            // Speed is in pixels per second. For example, a flake with speed 300
                            // moves 300 * 20 / 1000 = 6 px down after 20 ms. x is left unchanged,
                            // so flakes fall straight down.
                            float y = flake.getY() + flake.getSpeed() * (now - lastFrameTime) / 1000;

                            flake.setX(x);
                            flake.setY(y);

                            // A flake is reset once it falls more than one bitmap height below the
                            // bottom. It restarts one bitmap height above the top, at a fresh
                            // random x.
                            if (isOutside(x, y)) {
                                //超出范围后从顶部重新开始
                                flake.setX(randomStartX());
                                flake.setY(getResetOffsetY());
                            }
                        }


                    }
                    lastFrameTime = now;
                    postInvalidate();
                }
                return true;
            }
        });
    }

    /**
     * 初始化雪花绘制
     */
    public final void initFlakes() {

        // onLayout can run many times, and this guard keeps the existing flakes instead of
        // re-randomising them on every pass.
        if (flakes != null) {
            return;
        }
        flakes = new Snowflake[20];
        int len = flakes.length;

        for (int i = 0; i < len; i++) {

            Snowflake.Builder builder = new Snowflake.Builder();
            builder.setX(randomStartX());
            builder.setY(randomStartY());
            builder.setScale(randomScale());
            builder.setColor(randomColor());
            builder.setSpeed(randomSpeed());
            flakes[i] = builder.build();
        }


    }

    public final boolean isOutside(float x, float y) {
        // Allows a margin of one bitmap size past the left, right and bottom edges. There is no
        // top bound, so flakes above the view still count as inside.
        return x < -snowBitmap.getWidth() || x > viewWidth + snowBitmap.getWidth()
                || y > snowBitmap.getHeight() + viewHeight;
    }

    public final float randomStartX() {
        // The random range is widened by two bitmap widths and shifted left by one, so flakes can
        // start partly beyond either side edge.
        return RandomUtils.randomFloatUpTo(viewWidth + snowBitmap.getWidth() * 2) - snowBitmap.getWidth();
    }


    public final float randomStartY() {
        return RandomUtils.randomFloatUpTo(viewHeight + snowBitmap.getHeight() * 2) - snowBitmap.getHeight();
    }

    /**
     * 随机缩放比例
     * @return
     */
    public final float randomScale() {
        return RandomUtils.randomFloatBetween(0.5f, 1.0f);
    }

    /**
     * 随机透明度（10~255）
     * @return
     */
    public final int randomColor() {
        // Only the alpha byte is set and RGB stays zero. For example, 0x80 << 24 gives 0x80000000,
        // about half opacity, which the paint applies to drawBitmap.
        return RandomUtils.randomIntBetween(0x0a, 0xff) << 24;
    }

    /**
     * 随机的下落速度
     * @return
     */
    public final int randomSpeed() {
        // The bounds are 150 and 300 dp converted to pixels, so fall speed looks the same across
        // screen densities.
        return RandomUtils.randomIntBetween((int) DimenUtil.dpToPx(getResources(), 150), (int) DimenUtil.dpToPx(getResources(), 300));
    }

    public final float getResetOffsetY() {
        return -snowBitmap.getHeight();
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.w(TAG, "onDetachedFromWindow");

        // Clearing pending messages and quitting the thread ends the draw and update loop. The
        // thread is only created in the constructor.
        handler.removeCallbacksAndMessages(null);
        handlerThread.quit();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Logger.w(TAG, "onDraw");

        for (Snowflake flake : flakes) {
            //matrix效果---以左上角为起点
            matrix.setTranslate(0, 0);
            //以图片中心缩放
            matrix.postScale(flake.getScale(), flake.getScale(), snowBitmap.getWidth()/2, snowBitmap.getHeight() / 2);
            //--偏移效果
            matrix.postTranslate(flake.getX(), flake.getY());
            //透明度
            paint.setColor(flake.getColor());
            canvas.drawBitmap(snowBitmap, matrix, paint);
        }

        // Each draw requests exactly one update, so the animation keeps going only while the view
        // keeps being drawn.
        handler.sendEmptyMessage(0x110);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Logger.w(TAG, "onLayout");

        initFlakes();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if ((widthMode == MeasureSpec.AT_MOST) && (heightMode == MeasureSpec.AT_MOST)) {
            // Any AT_MOST dimension gets a fixed default of 200 px wide or 300 px high, and the
            // other modes keep the size from super.onMeasure.
            setMeasuredDimension(200, 300);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(200, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, 300);
        }

        // These cached sizes bound the random start and reset positions used by initFlakes and the
        // update handler.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        Logger.w(TAG, "measuredWidth = " + viewWidth + ", measuredHeight = " + viewHeight);
    }


}
