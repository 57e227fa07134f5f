/*
 * Runs one countdown at a time through an RxJava interval on a shared singleton. startTimer
 * disposes any running timer before subscribing, and ticks plus the single end callback are
 * delivered on the Android main thread. dispose clears the subscription.
 */
package app.melvimex;

import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

/**
 * 倒计时
 */
public class TimerManager {

    public static TimerManager instance;

    public CompositeDisposable disposable;

    /**
     * Double-checked lazy creation of the single shared instance.
     */
    public static TimerManager getInstance() {
        if (instance == null) {
            synchronized (TimerManager.class) {
                if (instance == null) {
                    instance = new TimerManager();
                }
            }
        }
        return instance;
    }

    /**
     * 停止计时,避免资源泄漏
     */
    public void dispose() {
        // clear disposes the held subscriptions while leaving the container usable; an empty or
        // null container is left alone.
        if (disposable != null && disposable.size() > 0) {
            if (!disposable.isDisposed()) {
                disposable.clear();
            }
        }
    }


    /**
     * @param startTime     initial delay in milliseconds
     * @param period        unit is milliseconds
     * @param sumTime       number of ticks
     */
    public void startTimer(long startTime, long period, long sumTime, TickListener<Long> tickListener) {
        // Only one timer runs: starting a new one cancels the previous ticks without calling its
        // onComplete.
        dispose();
        disposable = new CompositeDisposable();
        // Emits 0, 1, 2, … after startTime, then every period ms, and take stops after sumTime
        // values. With 0, 1000 and 5, ticks 0 to 4 arrive over about four seconds, then
        // completion. onTerminateDetach drops references to the observer when the stream ends.
        io.reactivex.Observable.interval(startTime, period, TimeUnit.MILLISECONDS).take(sumTime).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).onTerminateDetach()
                .subscribe(new io.reactivex.Observer<Long>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // Stored so dispose can cancel the timer early.
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        tickListener.onTick(aLong);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // An error is reported as completion, so the listener always gets exactly
                        // one end callback.
                        tickListener.onComplete();
                        dispose();
                    }

                    @Override
                    public void onComplete() {
                        tickListener.onComplete();
                        dispose();
                    }
                });
    }

    /**
     * Receives timer ticks and completion.
     */
    public interface TickListener<T> {
        /**
         * Receives the zero-based tick index.
         */
        void onTick(T response);

        void onComplete();
    }

}
