/*
 * Draws filled circles that rise from the bottom centre, drift sideways, bounce off the side edges
 * and disappear at the top. Each onDraw paints the current bubbles and sends message 1 to a
 * HandlerThread. While holding the bubbles list lock, the worker may add one bubble and then moves
 * all of them. It then calls postInvalidate, which triggers the next onDraw, so the loop runs only
 * while the view keeps drawing. The thread is started on attach and is quit and replaced on
 * detach. Sizes, speeds, count, spawn odds, colour and alpha come from XML attributes with
 * dp-based defaults.
 */
package com.batch.clean.jisu.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;


import com.batch.clean.jisu.R;
import com.batch.clean.jisu.util.WeakHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class BubbleView extends View {

    /**
     * Position is the circle centre in pixels. A positive speedY moves the bubble up, and speedX
     * may have either sign.
     */
    public class Bubble{
        public float radius;

        public float speedX;

        public float speedY;

        public float posX;

        public float posY;

        public float getX(){

            return posX;
        }

        public float getY(){

            return posY;
        }

        public float getRadius(){

            return radius;
        }

        public float getSpeedX(){

            return speedX;
        }

        public float getSpeedY(){

            return speedY;
        }

        public void setX(float x){

            posX=x;
        }

        public void setY(float y){

            posY=y;
        }

        public void setRadius(float r){

            radius=r;
        }

        public void setSpeedX(float sx){

            speedX=sx;
        }

        public void setSpeedY(float sy){

            speedY=sy;
        }

    }

    public Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG|Paint.DITHER_FLAG);

    public int viewWidth,viewHeight;

    /**
     * Sizes used by measuring when the parent gives no exact size: 10dp wide by 20dp high,
     * converted with system display metrics.
     */
    public int defaultWidth=(int)dpToPx(10),defaultHeight=(int)dpToPx(20);

    /**
     * Each bubble's radius and speeds are drawn uniformly from these min/max ranges.
     */
    public float minSpeedX,maxSpeedX,minSpeedY,maxSpeedY,minRadius,maxRadius;

    public int maxBubbles;

    /**
     * A bubble spawns when nextFloat() >= spawnChance, so the per-tick odds are 1 - spawnChance.
     * For example, 0.5 gives 50% and 0.8 gives 20%.
     */
    public float spawnChance;

    /**
     * Shared by the UI thread (drawing) and the worker thread (spawn and update). Both access it
     * only inside synchronized(bubbles).
     */
    public List<Bubble> bubbles=new ArrayList<>();

    public Random random=new Random();

    /**
     * Null until onAttachedToWindow creates it on the worker looper. onDraw and
     * onDetachedFromWindow use it without a null check.
     */
    public WeakHandler handler;

    public HandlerThread handlerThread;

    public static final String TAG=BubbleView.class.getSimpleName();

    public BubbleView(Context context){

        this(context,null);
    }

    public BubbleView(Context context,@Nullable AttributeSet attributeSet){

        this(context,attributeSet,0);
    }

    public BubbleView(Context context,
                      @Nullable AttributeSet attributeSet,
                      int defaultStyle){

        super(context,attributeSet,defaultStyle);

        // Sizes and speeds are rounded to whole pixels;
        // speeds are pixels moved per tick.
        TypedArray attrs=context

                .obtainStyledAttributes(attributeSet,
                        R.styleable.BubbleView);

        minSpeedX=attrs.getDimensionPixelSize(R.styleable.BubbleView_bubbleMinSpeedX,

                (int)dpToPx(1));

        maxSpeedX=attrs.getDimensionPixelSize(R.styleable.BubbleView_bubbleMaxSpeedX,

                (int)dpToPx(2));

        minSpeedY=attrs.getDimensionPixelSize(R.styleable.BubbleView_bubbleMinSpeedY,

                (int)dpToPx(2));

        maxSpeedY=attrs.getDimensionPixelSize(R.styleable.BubbleView_bubbleMaxSpeedY,

                (int)dpToPx(4));

        minRadius=attrs.getDimensionPixelSize(R.styleable.BubbleView_bubbleMinRadius,

                (int)dpToPx(1));

        maxRadius=attrs.getDimensionPixelSize(R.styleable.BubbleView_bubbleMaxRadius,

                (int)dpToPx(4));

        // Caps how many bubbles exist at once; the default is 10.
        maxBubbles=attrs
                .getInt(R.styleable.BubbleView_bubbleMaxCount, 10);

        spawnChance=attrs.getFloat(R.styleable.BubbleView_bubbleEmitChance, 0.5f);

        int color=attrs.getColor(R.styleable.BubbleView_bubbleColor,

                getResources().getColor(R.color.white));

        // Alpha ranges from 0 to 255; the default of 128 is about half opaque.
        int alpha=attrs.getInt(R.styleable.BubbleView_bubbleAlpha, 128);

        attrs.recycle();

        // Created here but started only in onAttachedToWindow.
        handlerThread=new HandlerThread(TAG);

        paint.setColor(color);

        // This must follow setColor, because setColor replaces the alpha with the colour's own
        // alpha.
        paint.setAlpha(alpha);

        paint.setStyle(Paint.Style.FILL);
    }

    private float getRandomRadius(){

        // Example: with minRadius 3 and maxRadius 12, nextFloat 0.5 gives 3 + 0.5 * 9 = 7.5.
        return minRadius+random.nextFloat()*(maxRadius-minRadius);
    }

    private float getRandomSpeedX(){

        float speedX=minSpeedX+random.nextFloat()*(maxSpeedX-minSpeedX);

        // A coin flip picks the direction, so bubbles drift left or right with equal odds.
        if(random.nextBoolean()){

            return speedX;
        }else{

            return -speedX;
        }

    }

    private float getRandomSpeedY(){

        return minSpeedY+random.nextFloat()*(maxSpeedY-minSpeedY);
    }

    public final Bubble createBubble(){

        Bubble bubble=new Bubble();

        bubble.setRadius(getRandomRadius());

        bubble.setSpeedX(getRandomSpeedX());

        bubble.setSpeedY(getRandomSpeedY());

        // The bubble starts at the horizontal centre, one radius below the bottom, so it enters
        // fully hidden. Both sizes are 0 until the first onDraw sets them.
        bubble.setX(viewWidth/2f);

        bubble.setY(viewHeight+bubble.getRadius());

        return bubble;
    }

    public final void spawnBubble(){

        // Both conditions must hold. At most one bubble is added per tick.
        if(bubbles.size()<maxBubbles&&random.nextFloat()>=spawnChance){

            bubbles.add(createBubble());
        }

    }

    public final void updateBubbles(){

        // The explicit iterator allows removal during the loop without a
        // ConcurrentModificationException.
        Iterator<Bubble> it=bubbles.iterator();

        while(it.hasNext()){

            Bubble bubble=it.next();

            bubble.setX(bubble.getX()+bubble.getSpeedX());

            bubble.setY(bubble.getY()-bubble.getSpeedY());

            // The top check runs first, so a bubble at the top is removed even if it also touches
            // a side. At a side wall, speedX is negated and x is clamped to exactly touch the
            // wall, so the bubble cannot stay past the edge and flip back again. Example:
            // viewWidth 100, radius 5, x moves to 97; since 97 + 5 >= 100, x becomes 95 and the
            // bubble heads left.
            if(touchesTopEdge(bubble)){

                it.remove();

            }else if(touchesLeftEdge(bubble)){

                bubble.setSpeedX(-bubble.getSpeedX());

                bubble.setX(bubble.getRadius());

            }else if(touchesRightEdge(bubble)){

                bubble.setSpeedX(-bubble.getSpeedX());

                bubble.setX(viewWidth-bubble.getRadius());
            }

        }

    }

    public final float dpToPx(float dp){

        // System display metrics do not depend on this view's context, so the helper can run in
        // field initialisers before construction finishes.
        DisplayMetrics dm=Resources.getSystem().getDisplayMetrics();

        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,dm);
    }

    public final void drawBubbles(Canvas canvas){

        // The worker thread moves, adds and removes bubbles under the same lock.
        synchronized(bubbles){

            for(Bubble bubble:bubbles){

                canvas.drawCircle(bubble.getX(),bubble.getY(),bubble.getRadius(),paint);
            }
        }

    }

    public final boolean touchesLeftEdge(Bubble bubble){

        return bubble.getX()-bubble.getRadius()<=0;
    }

    public final boolean touchesRightEdge(Bubble bubble){

        return bubble.getX()+bubble.getRadius()>=viewWidth;
    }

    public final boolean touchesTopEdge(Bubble bubble){

        // A bubble counts as gone once its top reaches y 0, including any top padding region.
        return bubble.getY()-bubble.getRadius()<=0;
    }

    @Override
    public void onAttachedToWindow(){

        super.onAttachedToWindow();

        // The thread must be started first. getLooper then waits until the thread has prepared its
        // looper.
        handlerThread.start();

        Looper looper=handlerThread.getLooper();

        // Messages are handled on the worker thread, not the UI thread.
        handler=new WeakHandler(looper,message -> handleMessage(message));

    }

    @Override
    public void onDetachedFromWindow(){

        super.onDetachedFromWindow();

        // Pending ticks are dropped before the looper quits, so no update follows detach. A
        // thread runs once, so a later attach starts a new one.
        handler.removeCallbacksAndMessages(null);

        handlerThread.quit();

        handlerThread=new HandlerThread(TAG);
    }

    @Override
    public void onDraw(Canvas canvas){

        super.onDraw(canvas);

        // step 1: content width and height without padding
        viewWidth=getWidth()-getPaddingLeft()-getPaddingRight();

        // Updated on every frame. spawnBubble and updateBubbles read these values for the spawn
        // point and the edge checks.
        viewHeight=getHeight()-getPaddingTop()-getPaddingBottom();

        // step 2: draw bubbles
        drawBubbles(canvas);

        // step 3: update bubble properties on the worker thread
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onMeasure(int widthMeasureSpec,int heightMeasureSpec){

        super.onMeasure(widthMeasureSpec,heightMeasureSpec);

        // Replaces the size chosen by super with the mode-based results below.
        setMeasuredDimension(measureWidth(widthMeasureSpec),measureHeight(heightMeasureSpec));
    }

    public final int measureHeight(int measureSpec){

        int specMode=MeasureSpec.getMode(measureSpec);

        int specSize=MeasureSpec.getSize(measureSpec);

        int result;

        switch(specMode){

            case MeasureSpec.EXACTLY:{

                result=specSize;
            } break;

            case MeasureSpec.AT_MOST:{

                // The default size is capped by the space offered. Example: at density 2 the
                // default height is 40px, so an AT_MOST of 15px yields 15.
                result=Math.min(defaultHeight,specSize);
            } break;

            case MeasureSpec.UNSPECIFIED:
            default:{
                // UNSPECIFIED and any other mode use the default alone.
                result=defaultHeight;
            }

        }

        return result;
    }

    /**
     * Mirrors measureHeight but uses defaultWidth.
     */
    public final int measureWidth(int measureSpec){

        int specMode=MeasureSpec.getMode(measureSpec);

        int specSize=MeasureSpec.getSize(measureSpec);

        int result;

        switch(specMode){

            case MeasureSpec.EXACTLY:{

                result=specSize;
            } break;

            case MeasureSpec.AT_MOST:{

                result=Math.min(defaultWidth,specSize);
            } break;

            case MeasureSpec.UNSPECIFIED:
            default:{
                result=defaultWidth;
            }

        }

        return result;
    }



    // message 1: spawn and move bubbles, then redraw
    private boolean handleMessage(Message message){

        if(message.what==1){

            // Spawning and moving happen under the same lock drawBubbles takes, so a frame never
            // sees a half-updated list.
            synchronized(bubbles){

                spawnBubble();

                updateBubbles();
            }

            // postInvalidate can be called off the UI thread. The redraw it schedules sends the
            // next message, which closes the animation loop.
            postInvalidate();

        }
        return true;
    }
}
