/*
 * Animates a cleaning effect: a fan bitmap spins at the centre while each item bitmap travels
 * inward along its own spiral path, shrinking and fading as it goes. setRunningApps is the entry
 * point; it picks the item count, builds the bitmaps, and calls prepareAnimators, which allocates
 * the per-item arrays, creates staggered 0-to-1 animators and starts everything through
 * startAnimation. The first onMeasure then fills those arrays with spiral paths from
 * computeArcPoint and setupPath, so setRunningApps has to run before the view's first measure
 * pass. Item animators only record their values in progresses; frames come from mainAnimator,
 * whose ProgressUpdater stores progress and invalidates, and onDraw reads both.
 */
package com.batch.clean.jisu.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import app.util.Logger;

import com.batch.clean.jisu.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class CleanProgressView extends View {

    /**
     * Row 0 holds each distinct bitmap width and row 1 how many bitmaps have that width; filled in
     * setRunningApps.
     */
    public int[][] widthCounts;

    /**
     * Per-item start angle in whole degrees, random in [0, 360).
     */
    public int[] startAngles;
    /**
     * Per-item start angle rounded down to a multiple of 90, e.g. 130 gives 90; setupPath adds 90
     * before each quarter arc.
     */
    public float[] baseAngles;
    /**
     * Per-item outer spiral radius: 400 px for every 1080 px of measured width.
     */
    public float[] widths;

    /**
     * Milliseconds between item animator starts, 1000 / count with integer division, e.g. 12 items
     * give 83.
     */
    public float delayStep;

    public static final String TAG = CleanProgressView.class.getSimpleName();
    /**
     * Counts onMeasure calls; only the first one builds the paths.
     */
    public int measureCount = 0;

    public RectF arcRect;

    /**
     * Decoded once at construction and drawn at the centre in onDraw.
     */
    public Bitmap fanBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fan);

    /**
     * Reused output buffers for PathMeasure.getPosTan in onDraw.
     */
    public float [] pos = new float[2];
    public float [] tan = new float[2];
    public Paint paint = new Paint();

    /**
     * Shared by the fan and every item in onDraw; reset before each use.
     */
    public Matrix matrix = new Matrix();

    /**
     * Appends a clockwise inward spiral to path: first the arc from startAngle to the next
     * multiple of 90, then length quarter arcs whose radius shrinks by 0.8 each time. baseAngle
     * must be startAngle rounded down to a multiple of 90, so the first added quarter begins where
     * the partial arc ends.
     */
    public void setupPath(int length, float width, float startX, float startY, int startAngle, float baseAngle, Path path) {

        arcRect = new RectF(startX - width, startY - width, startX + width, startY + width);

        // Partial arc to the next quadrant boundary, e.g. startAngle 130 sweeps 50 degrees to
        // reach 180.
        path.arcTo(arcRect, startAngle, 90 - startAngle % 90, false);

        for (int t = (startAngle / 90); t < (startAngle / 90) + length; t++) {

            // Wrapping 360 to 0 before adding keeps baseAngle within 90 to 360.
            if (baseAngle == 360f) {
                baseAngle = 0.0f;
            }

            baseAngle += 90;

            // Moves the centre 0.2 of the old radius toward the old arc's end point so the smaller
            // arc starts exactly there: for t % 4 == 0 the old arc ended at 90 degrees, point (x,
            // y + w), and the new centre y + 0.2w with radius 0.8w reaches the same point.
            switch (t % 4) {
                case 0:
                    startY = startY + width - width * 0.8f;
                    break;
                case 1:
                    startX = startX - width + width * 0.8f;
                    break;
                case 2:
                    startY = startY - width + width * 0.8f;
                    break;
                case 3:
                    startX = startX + width - width * 0.8f;
                    break;
            }
            width = width * 0.8f;

            arcRect = new RectF(startX - width, startY - width, startX + width, startY + width);

            path.arcTo(arcRect, baseAngle, 90, false);
        }
    }

    /**
     * Returns the centre the first arc must use so that, after setupPath's length centre shifts,
     * the innermost arc is centred on (startX, startY). It starts with the smallest radius, width
     * * 0.8^length, and undoes each shift in reverse: 0.25 of radius k equals 0.2 of radius k-1,
     * and multiplying by 1.25 steps back to the larger radius. Index i matches setupPath's t = i -
     * 1, so i % 4 == 1 undoes the t % 4 == 0 move on y.
     */
    public float[] computeArcPoint(int angle, int length, float startX, float startY, float width){
        float[] pos = new float[2];

        double shrink = 0.8;
        float radius = (float) (width * Math.pow(shrink, length));


        pos[0] = startX;
        pos[1] = startY;
        // Offsets the point quarter turn by quarter turn, from the last turn back to the first.
        for (int i = (angle / 90) + length; i > (angle / 90); i--) {

            switch (i % 4) {
                case 0:
                    pos[0] -= radius * 0.25;
                    break;
                case 1:
                    pos[1] -= radius * 0.25;
                    break;
                case 2:
                    pos[0] += radius * 0.25;
                    break;
                case 3:
                    pos[1] += radius * 0.25;
                    break;
            }
            radius *= 1.25;
        }
        return pos;
    }

    public int count;
    public float[] startX;
    public float[] startY;
    public Path[] paths;
    public PathMeasure[] pathMeasures;
    public float[] pathLengths;

    public Bitmap[] bitmaps;
    public int mainSize;

    public ValueAnimator mainAnimator;
    public List<ValueAnimator> animators = new ArrayList<>();

    public List<Float> progresses = new ArrayList<>();
    public float progress;

    public AnimatorSet animatorSet = new AnimatorSet();
    public Set<Integer> widthSet = new HashSet<>();

    /**
     * Sets up only the fan animator: 0 to 4 over 4.8 s with acceleration, so the fan turns about
     * four times; startAnimation starts it.
     */
    public CleanProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mainAnimator = ObjectAnimator.ofFloat(0f, 4f);
        mainAnimator.setRepeatCount(0);
        mainAnimator.setDuration(4800);
        mainAnimator.addUpdateListener(new ProgressUpdater());
        mainAnimator.setInterpolator(new AccelerateInterpolator());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Logger.w(TAG, "onMeasure try");

        measureCount++;

        if (measureCount == 1) {

            Logger.w(TAG,  "onMeasure invoked");

            for (int i = 0; i < count; i++) {
                widths[i] = MeasureSpec.getSize(widthMeasureSpec) / 1080f * 400;
                Logger.w(TAG,  "mWidthArray[i]=" + widths[i]);
                // The length 10 here must match the setupPath call below so the innermost arc ends
                // centred on the view.
                float[] pos = computeArcPoint(startAngles[i], 10, MeasureSpec.getSize(widthMeasureSpec) / 2, MeasureSpec.getSize(heightMeasureSpec) / 2, widths[i]);
                startX[i] = pos[0];
                startY[i] = pos[1];

                setupPath(10, widths[i], startX[i], startY[i], startAngles[i], baseAngles[i], paths[i]);
                pathMeasures[i] = new PathMeasure(paths[i], false);
                pathLengths[i] = pathMeasures[i].getLength();
            }
        }
    }

    public int randomInt(int bound) {
        return new Random().nextInt(bound);
    }

    /**
     * True for 51 of the 100 possible values.
     */
    public final boolean randomBool() {
        return new Random().nextInt(100) <= 50;
    }

    /**
     * Allocates the per-item arrays that onMeasure and onDraw index by item, plus one 4 s
     * accelerating 0-to-1 animator per item. Animator i starts delayStep * i ms after the set
     * begins, so items enter one after another within about a second.
     */
    public final void prepareAnimators(){
        Logger.w(TAG, "prepareAnim");
        paths = new Path[count];
        pathMeasures = new PathMeasure[count];
        pathLengths = new float[count];

        startAngles = new int[count];
        baseAngles = new float[count];
        widths = new float[count];
        startX = new float[count];
        startY = new float[count];

        for (int i = 0; i < count; i++){
            // One progress slot per item; 0 means not started, and onDraw skips such items.
            progresses.add(0.0f);
        }

        for (int i = 0; i < count; i++) {

            paths[i] = new Path();
            startAngles[i] = (int) (360 * Math.random());
            baseAngles[i] = startAngles[i] / 90 * 90;

            ValueAnimator animator = ObjectAnimator.ofFloat(0f, 1f);
            animator.setRepeatCount(0);
            animator.setDuration(4000);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (float) animation.getAnimatedValue();
                    // indexOf finds this animator's slot, which equals its item index because
                    // animators are added in item order. No invalidate here: redraws come from
                    // mainAnimator.
                    progresses.set(animators.indexOf(animation), progress);
                }
            });
            animators.add(animator);
        }

        for (int i = 0; i < count; i++){
            animatorSet.play(animators.get(i)).after((long) (delayStep * i));
        }

        startAnimation();
    }

    /**
     * Makes a size-by-size white dot, randomly a circle or a filled square, with alpha 150 to 229,
     * used where no app icon fills a slot.
     */
    public final Bitmap createDotBitmap(int size){

        Paint tmpPaint = new Paint();
        tmpPaint.setAntiAlias(true);
        Bitmap dotBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dotBitmap);
        tmpPaint.setColor(Color.WHITE);
        tmpPaint.setAlpha(randomInt(80) + 150);
        if (randomBool()) {
            canvas.drawCircle(size / 2, size / 2, size / 2, tmpPaint);
        } else {
            canvas.drawRect(0, 0, size, size, tmpPaint);
        }
        return dotBitmap;
    }

    /**
     * Chooses count, fills bitmaps, finds the most common width, shrinks wider bitmaps toward it,
     * then calls prepareAnimators. With no icons count is 10 to 15 and every item is a dot;
     * otherwise it is icons.size() plus 5 to 10 and the extra slots get dots, e.g. 3 icons give 8
     * to 13 items.
     */
    @SuppressLint("WrongThread")
    public void setRunningApps(List<Drawable> icons) {

        Logger.w(TAG, "setRunningApps");

        if (icons.isEmpty()){
            this.count = randomInt(6) + 10;
        } else {
            this.count = icons.size() + randomInt(6) + 5;
        }


        this.bitmaps = new Bitmap[this.count];

        if (icons.isEmpty()) {
            for (int i = 0; i < this.count; i++) {
                this.bitmaps[i] = createDotBitmap(randomInt(40) + 10);
                widthSet.add(this.bitmaps[i].getWidth());
            }
        } else {
            for (int i = 0; i < icons.size(); i++) {
                Drawable draw = icons.get(i);

                // Only an exact BitmapDrawable is used as is; subclasses and other drawables get
                // the default icon.
                if ("android.graphics.drawable.BitmapDrawable".equals(draw.getClass().getName())) {
                    Bitmap iconBitmap = ((BitmapDrawable) draw).getBitmap();
                    this.bitmaps[i] = iconBitmap;
                } else {
                    this.bitmaps[i] = BitmapFactory.decodeResource(getResources(), R.drawable.icon_default);
                }
                widthSet.add(this.bitmaps[i].getWidth());
            }

            if (this.count > icons.size()) {
                for (int i = icons.size(); i < this.count; i++) {
                    this.bitmaps[i] = createDotBitmap(randomInt(40) + 10);
                    widthSet.add(this.bitmaps[i].getWidth());
                }
            }
        }

        widthCounts = new int[2][widthSet.size()];

        int j = 0;
        for (Integer width: widthSet) {
            widthCounts[0][j] = width;
            j++;
        }

        for (int i = 0; i < this.bitmaps.length; i++) {
            for (int k = 0; k < widthSet.size(); k++) {
                if (widthCounts[0][k] == this.bitmaps[i].getWidth()) {
                    widthCounts[1][k]++;
                }
            }
        }
        // Picks the width with the highest count; on a tie the strict comparison keeps the first
        // one met in the set's iteration order.
        int maxCount = 0;
        for (int i = 0; i < widthSet.size(); i++) {
            if (widthCounts[1][i] > maxCount) {
                maxCount = widthCounts[1][i];
                mainSize = widthCounts[0][i];
            }
        }

        // Re-decodes each bitmap whose width differs from mainSize through a PNG round trip with
        // inSampleSize near width / mainSize, e.g. 200 against 96 gives scale 2.08 and sample size
        // 2. Narrower bitmaps have scale below 1.5 and get sample size 1.
        for (int i = 0; i < this.count; i++) {
            if (this.bitmaps[i].getWidth() != mainSize) {
                float scale = (float) this.bitmaps[i].getWidth() / mainSize;
                int inSampleSize = 1;

                if (scale < 1.5f) {
                    inSampleSize = 1;
                } else if (scale >= 1.5f && scale < 2.5f) {
                    inSampleSize = 2;
                } else if (scale >= 2.5f && scale < 3.5f) {
                    inSampleSize = 3;
                } else if (scale >= 3.5f && scale < 4.5f) {
                    inSampleSize = 4;
                } else {
                    inSampleSize = 5;
                }

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                this.bitmaps[i].compress(Bitmap.CompressFormat.PNG, 100, baos);

                BitmapFactory.Options options = new BitmapFactory.Options();

                options.inSampleSize = inSampleSize;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                this.bitmaps[i] = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size(), options);
            }
        }

        // Halved here and again below, so mainSize ends at a quarter of the common width, e.g. 96
        // becomes 24; onDraw uses it as the pivot and anchor offset.
        this.mainSize /= 2;

        mainSize /= 2;
        if (count != 0){
            delayStep = 1000 / count;
        }

        prepareAnimators();
    }

    /**
     * Cancels any run in progress, then restarts the fan and the item set together so both
     * timelines begin at the same moment.
     */
    public void startAnimation() {

        Logger.w(TAG, "startAnim");

        if (mainAnimator.isRunning()) {
            mainAnimator.cancel();
        }

        if (animatorSet.isRunning()) {
            animatorSet.cancel();
        }

        mainAnimator.start();
        animatorSet.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        matrix.reset();
        // Centres the fan, then spins it progress * 359 degrees about the view centre.
        matrix.postTranslate((getWidth() - fanBitmap.getWidth()) / 2,  getHeight() / 2 - fanBitmap.getHeight() / 2);
        matrix.postRotate(progress * 359f, getWidth() / 2, getHeight() / 2);
        // In the last half unit the fan shrinks from full size to nothing, e.g. progress 3.75
        // gives scale 0.5.
        matrix.postScale(progress >= 3.5f ? (4 - progress) * 2 : 1,  progress >= 3.5f ? (4 - progress) * 2 : 1, getWidth() / 2, getHeight() / 2);
        canvas.drawBitmap(fanBitmap, matrix, null);

        for (int i = 0; i < count; i++) {
            // Position and tangent at the item's fraction of its path length, e.g. 0.5 is halfway
            // along the spiral.
            pathMeasures[i].getPosTan(pathLengths[i] * progresses.get(i), pos, tan);
            matrix.reset();
            // Scales, rotates about (mainSize, mainSize) to follow the tangent, then moves that
            // pivot onto the path point; size and alpha fall linearly, e.g. progress 0.25 gives
            // scale 0.75 and alpha 191.
            matrix.setScale(1 - progresses.get(i), 1 - progresses.get(i));
            float degrees = (float) (Math.atan2(tan[1], tan[0]) * 180.0 / Math.PI);
            matrix.postRotate(degrees, mainSize, mainSize);
            matrix.postTranslate(pos[0] - mainSize, pos[1] - mainSize);
            paint.setAlpha((int) (255 * (1 - progresses.get(i))));
            if (progresses.get(i) != 0f) {
                canvas.drawBitmap(bitmaps[i], matrix, paint);
            }
        }
    }

    /**
     * Listener on mainAnimator only; each update stores the fan progress and requests the redraw
     * that also moves every item on screen.
     */
    public class ProgressUpdater implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        }
    }
}
