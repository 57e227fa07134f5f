/*
 * Variant of the storage summary view that inflates a layout with two circle images and starts
 * them spinning in opposite directions as soon as the views are bound. It also counts a percentage
 * label up to the share of storage in use. loadStorageInfo computes the target, runs emitProgress
 * on a new thread and applies each emitted label on the main thread. When the count finishes,
 * onComplete stops both rotations and disposes the subscription. Because bindViews starts the
 * animations and loadStorageInfo's completion stops them, the constructor must call bindViews
 * first.
 */
package com.batch.clean.jisu.subviews;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.melvimex.FileSizeFormatter;
import app.melvimex.StorageUtil;
import app.melvimex.TimePair;

import com.batch.clean.jisu.R;
import com.batch.clean.jisu.activity.CleanActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class StorageView1 extends ConstraintLayout {

    public int progress = 0;
    public long duration = 2500;

    public Context context;
    public Button cleanButton;
    public TextView storageText;
    public TextView percentText;
    public AppCompatImageView outerCircle;
    public AppCompatImageView innerCircle;

    public StorageView1(Context context) {
        this(context, null);
    }

    public StorageView1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StorageView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, R.layout.view_storage, this);
        bindViews();
        loadStorageInfo();
    }

    public final void stopAnimations() {
        outerCircle.clearAnimation();
        innerCircle.clearAnimation();
    }

    /**
     * Builds an endless, linear 3-second rotation around the image's own center. true turns 0 to
     * 360 degrees (clockwise) and false turns 360 to 0 (counter-clockwise). RESTART jumps back to
     * the start angle each cycle, and since 0 and 360 are the same pose, the spin shows no jump.
     */
    public final Animation createRotation(Boolean isOuter) {
        float start = isOuter ? 0f : 360f;
        float end = isOuter ? 360f : 0f;

        RotateAnimation rotate = new RotateAnimation(start, end,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(3000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setRepeatMode(Animation.RESTART);
        return rotate;
    }

    public void loadStorageInfo() {
        progress = 0;
        TimePair timePair = StorageUtil.getStorageStats();
        long end = 0;
        // These defaults give 100 percent when stats are missing, with start 1 as a non-zero
        // divisor.
        long start = 1;
        if (null != timePair) {
            end = timePair.endMillis;
            start = timePair.startMillis;
        }
        // Truncating integer math: start 64 and end 16 give 100 - 1600 / 64 = 75.
        long curPercent = 100 - (end * 100) / start;
        storageText.setText(context.getString(R.string.storage_total, FileSizeFormatter.formatSizeCeil(start)));
        // The work runs on a new thread because emitProgress sleeps. observeOn delivers labels and
        // completion to the main thread, where setText and stopAnimations may touch views.
        Observable.create((ObservableEmitter<SpannableString> observableEmitter) -> emitProgress(curPercent, observableEmitter))
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SpannableString>() {

                    public Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(SpannableString info) {
                        percentText.setText(info);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // The circles spin only while the count is running.
                        stopAnimations();
                        if (null != disposable) {
                            disposable.dispose();
                        }
                    }
                });
    }

    private void emitProgress(long endPercent, ObservableEmitter<SpannableString> observableEmitter) throws Exception {
        // Math.max keeps the divisor at least 1. A target of 0 or below skips the loop and
        // completes at once; otherwise, for example, 2500 / 75 = 33 ms per step.
        long sleepDeadTime = duration / Math.max(endPercent, 1);
        while (progress < endPercent) {
            progress = progress + 1;
            StringBuilder sb = new StringBuilder();
            sb.append(progress).append("% ");
            int start = sb.length();
            int end = sb.append(context.getString(R.string.used)).length();
            SpannableString info = new SpannableString(sb.toString());
            // Only the used label is drawn at half size; the number and percent sign keep full
            // size.
            info.setSpan(new RelativeSizeSpan(0.5f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            observableEmitter.onNext(info);
            try {
                Thread.sleep(sleepDeadTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        observableEmitter.onComplete();
    }


    public final void bindViews() {
        outerCircle = findViewById(R.id.ivCircleOuter);
        innerCircle = findViewById(R.id.ivCircleInner);
        cleanButton = findViewById(R.id.btnClean);
        percentText = findViewById(R.id.tvPrecent1);
        storageText = findViewById(R.id.tvStorage1);

        cleanButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CleanActivity.start(context, "");
            }
        });

        // The outer circle spins clockwise and the inner one counter-clockwise, both until
        // onComplete calls stopAnimations.
        outerCircle.startAnimation(createRotation(Boolean.TRUE));
        innerCircle.startAnimation(createRotation(Boolean.FALSE));
    }

}
