/*
 * Draws a looping animation of five falling vertical black line segments and five falling black
 * dots, spaced at sixths of the width. onDraw creates both sets on first use, moves each item down
 * a step per frame, recycles any that leaves the view through initMeteor or initCircle, and ends
 * with invalidate() so it runs again on the next frame. Meteor, Circle and Point are plain int
 * holders shared between onDraw and the init methods, which reuse an existing object instead of
 * allocating a new one.
 */
package com.batch.clean.jisu.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.util.DimenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MeteorView extends RelativeLayout {
    public static final int strokeColor = Color.parseColor("#000000");
    public static final int fillColor = Color.parseColor("#000000");
    public int width;
    public int height;
    /**
     * Dot radius spread in px, set once in init; see initCircle.
     */
    public int randomRange;
    /**
     * Rebuilt each frame from the meteor segments.
     */
    public Path path;
    public Paint strokePaint;
    public Paint fillPaint;
    public Random random;
    public List<Meteor> trails = new ArrayList<>();
    public List<Circle> dots = new ArrayList<>();

    public MeteorView(Context context) {
        super(context);
        init(context);
    }

    public MeteorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MeteorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public final void init(Context context) {
        randomRange = DimenUtil.dpToPx(30);
        random = new Random();
        path = new Path();
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint.setStrokeWidth(3);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);
        // A layout skips onDraw unless told it draws, and the animation runs from onDraw.
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        width = getWidth();
        height = getHeight();

        // Items are created on the first draw, so their positions use the size known then; indexes
        // 1 to 5 put x at 1/6 to 5/6 of the width.
        if (trails.isEmpty()) {
            trails.add(initMeteor(null, 1));
            trails.add(initMeteor(null, 2));
            trails.add(initMeteor(null, 3));
            trails.add(initMeteor(null, 4));
            trails.add(initMeteor(null, 5));
        }

        if (dots.isEmpty()) {
            dots.add(initCircle(null, 1));
            dots.add(initCircle(null, 2));
            dots.add(initCircle(null, 3));
            dots.add(initCircle(null, 4));
            dots.add(initCircle(null, 5));
        }

        // At zero size the method returns before invalidate(), so the loop pauses until another
        // draw happens.
        if (width == 0 || height == 0) {
            return;
        }

        path.reset();

        for (Meteor meteor : trails) {
            Point head = meteor.head;

            // A meteor is recycled once its head passes the bottom, or when its x is 0, which also
            // re-places meteors created while the width was still 0.
            if (head.x <= 0 || head.y > height) {
                initMeteor(meteor, meteor.index);
            }

            Point tail = meteor.tail;

            if (head != null) {
                path.moveTo(head.x, head.y);
            }

            if (tail == null) {
                continue;
            }

            path.lineTo(tail.x, tail.y);
            canvas.drawPath(path, strokePaint);

            // Head and tail move together 30 px per frame, so the segment keeps its length.
            head.y += 30;
            tail.y += 30;
        }

        for (Circle circle : dots) {
            // Recycled once the dot's top edge is below the view.
            if (circle.x + width < 0 || circle.y - circle.radius > height) {
                initCircle(circle, circle.index);
            }

            if (circle.x + circle.radius >= 0) {
                canvas.drawCircle(circle.x, circle.y, circle.radius, fillPaint);

                // circle.y is an int, so the step is truncated, e.g. speed 2 moves 2 px, not 2.83.
                circle.y += circle.speed * Math.sqrt(2);
                continue;
            }

            if (width <= 0 || height <= 0) {
                break;
            }
        }

        invalidate();
    }

    /**
     * Reuses meteor when one is given, otherwise creates it with fresh points. Returns it either
     * way.
     */
    public final Meteor initMeteor(Meteor meteor, int index) {
        if (meteor == null) {
            meteor = new Meteor(index);
            meteor.head = new Point();
            meteor.tail = new Point();
        }
        meteor.index = index;
        Point head = meteor.head;
        // Head starts at index sixths of the width and up to half a height above the top; the tail
        // sits lineLength * sqrt(2) below it, e.g. lineLength 100 gives 141 px, so segments are 70
        // to 352 px long.
        head.set(index * width / 6, (int) (-Math.random() * height / 2));
        int lineLength = random.nextInt(200) + 50;
        Point tail = meteor.tail;
        tail.set(head.x, (int) (head.y + lineLength * Math.sqrt(2)));
        return meteor;
    }

    /**
     * Same reuse rule as initMeteor; the dot starts at index sixths of the width, somewhere in the
     * top half of the view.
     */
    public final Circle initCircle(Circle circle, int index) {
        if (circle == null) {
            circle = new Circle(index);
        }

        circle.index = index;
        circle.x = (width / 6) * index;
        circle.y = (int) (Math.random() * height / 2);
        // Radius runs from randomRange / 8 to randomRange / 8 + randomRange - 1, e.g. randomRange
        // 80 gives 10 to 89; the ratio below is then 1 only for 80 to 89, giving speed 2 to 11,
        // and every smaller dot gets speed 2.
        circle.radius = randomRange / 8 + random.nextInt(randomRange);
        // Integer division on purpose: the radius ratio is truncated before scaling.
        circle.speed = (int) (circle.radius / randomRange * random.nextInt(10) + 2.0f);

        return circle;
    }

    public class Meteor {
        public int index;
        public Point head;
        public Point tail;

        public Meteor(int index) {
            this.index = index;
        }
    }

    public class Circle {
        public int index;
        public int radius;
        public int speed;
        public int x;
        public int y;

        public Circle(int index) {
            this.index = index;
        }
    }

    public class Point {
        public int x;
        public int y;

        public final void set(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }
}
