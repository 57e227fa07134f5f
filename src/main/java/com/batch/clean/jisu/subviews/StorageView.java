/*
 * Composite view that inflates the storage summary layout, shows the total storage size, and
 * counts a percentage from 0 up to the share of storage in use. The constructor calls
 * loadStorageInfo after bindViews. It computes the target percent and starts an Observable on a
 * new thread. emitProgress then steps the shared progress field one percent at a time, pushes each
 * value to the ring view and emits a formatted label, which the observer sets on the main thread.
 * The clean button opens CleanActivity.
 */
package com.batch.clean.jisu.subviews;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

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

public class StorageView extends ConstraintLayout {

    public int progress = 0;
    /**
     * Total time in milliseconds for the count-up; emitProgress divides it evenly across the
     * steps.
     */
    public long duration = 2500;

    public Context context;

    public TextView cleanButton;
    public TextView storageText;
    public TextView percentText;
    public CompletedView progressView;

    public StorageView(Context context) {
        this(context, null);
    }

    public StorageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StorageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, R.layout.view_first_storage, this);
        bindViews();
        loadStorageInfo();
    }

    public void loadStorageInfo() {
        progress = 0;
        TimePair timePair = StorageUtil.getStorageStats();
        long end = 0;
        // Without stats, end 0 over start 1 yields 100 percent, and start stays a non-zero
        // divisor.
        long start = 1;
        if (null != timePair) {
            end = timePair.endMillis;
            start = timePair.startMillis;
        }
        // Integer math truncates: start 64 and end 16 give 100 - 1600 / 64 = 75.
        long curPercent = 100 - (end * 100) / start;
        storageText.setText(context.getString(R.string.storage_total, FileSizeFormatter.formatSizeCeil(start)));
        // The work runs on a fresh thread because emitProgress sleeps between steps. observeOn
        // moves onNext to the main thread, so the TextView is only touched there.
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
                        if (null != disposable) {
                            disposable.dispose();
                        }
                    }
                });
    }

    private void emitProgress(long endPercent, ObservableEmitter<SpannableString> observableEmitter) throws Exception {
        // Spreads the duration over the steps: 2500 / 75 = 33 ms per step, about 2.5 s to reach
        // 75.
        long sleepDeadTime = duration / endPercent;
        while (progress < endPercent) {
            progress = progress + 1;
            // This runs on the worker thread, which CompletedView.setProgress allows because it
            // redraws through postInvalidate.
            progressView.setProgress(progress);
            StringBuilder sb = new StringBuilder();
            sb.append(progress).append("% ");
            int start = sb.length();
            int end = sb.append(context.getString(R.string.used)).length();
            SpannableString info = new SpannableString(sb.toString());
            // The half-size span covers only the appended used label, so the number and percent
            // sign keep full size.
            info.setSpan(new RelativeSizeSpan(0.5f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            observableEmitter.onNext(info);
            try {
                Thread.sleep(sleepDeadTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Completion lets the observer dispose its subscription.
        observableEmitter.onComplete();
    }


    public final void bindViews() {
        cleanButton = findViewById(R.id.tvClean);
        percentText = findViewById(R.id.tvPrecent1);
        storageText = findViewById(R.id.tvStorage1);
        progressView = findViewById(R.id.progressView);

        cleanButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CleanActivity.start(context, "");
            }
        });

    }
}
