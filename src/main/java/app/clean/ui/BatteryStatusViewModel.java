/*
 * ViewModel that builds the battery power-usage list off the main thread and publishes it through
 * LiveData. loadBatteryStatus picks a start time from the stored last-charging-off time, then the
 * last-charging-on time, then six hours ago. It collects usage since that time on an IO thread and
 * delivers the list on the main thread, setting state to 2 and then the item list. reportSelected
 * later copies the checked items into ScanDataHolder, and onCleared disposes any load still
 * running.
 */
package app.clean.ui;

import android.app.Application;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.clean.power.model.PowerUsageItem;
import app.clean.power.stats.PowerUsageCollector;
import app.melvimex.SingleLiveEvent;
import app.util.Logger;
import app.util.SpUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class BatteryStatusViewModel extends AndroidViewModel {
    public static final String TAG = "BatteryStatusViewModel";
    /**
     * The only value this class ever sets is 2, and only after a successful load. A failed load
     * sets nothing.
     */
    public SingleLiveEvent<Integer> state;
    public CompositeDisposable disposables = new CompositeDisposable();
    public MutableLiveData<List<PowerUsageItem>> batteryItems;

    public BatteryStatusViewModel(@NonNull Application application) {
        super(application);
        this.batteryItems = new MutableLiveData<>();
        this.state = new SingleLiveEvent<>();
    }

    /**
     * Called on the main thread because of observeOn, which setValue requires. state is set before
     * the list.
     */
    private void onLoaded(List<PowerUsageItem> list) throws Exception {
        this.state.setValue(2);
        this.batteryItems.setValue(list);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        if (this.disposables != null) {
            this.disposables.clear();
        }
    }

    public MutableLiveData<List<PowerUsageItem>> getBatteryItems() {
        return this.batteryItems;
    }

    /**
     * Each call adds a new independent subscription, so repeated calls run the collection again
     * and each successful one republishes.
     */
    public void loadBatteryStatus() {
        this.disposables.add(Observable.fromCallable(new Callable<List<PowerUsageItem>>() {
            @Override
            public List<PowerUsageItem> call() throws Exception {
                // A stored value of zero or less is treated as absent. The off time wins whenever
                // it is positive.
                long lastTime = SpUtils.getInstance().getLong("last_charging_off_time");
                if (lastTime <= 0) {
                    lastTime = SpUtils.getInstance().getLong("last_charging_on_time");
                }
                // Without a recorded charging time, look back six hours
                long since = lastTime <= 0 ? System.currentTimeMillis() - 21600000L : lastTime;
                List<PowerUsageItem> items = PowerUsageCollector.collectSince(since);
                // Holds the result on the IO thread, so the list arrives at least 2.5 s after the
                // call even when collection is fast.
                SystemClock.sleep(2500L);
                // Turns a null result into an empty list, so onLoaded never receives null.
                if (items == null) {
                    return new ArrayList<>();
                }
                return items;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(list -> onLoaded(list), new Consumer<Throwable>() {
            @Override
            public void accept(Throwable th) throws Exception {
                // Failures are only logged. Neither state nor batteryItems changes, so observers
                // see nothing for that load.
                Logger.log(TAG, "loadBatteryStatus fail: throwable=" + th.toString());
            }
        }));
    }

    /**
     * Reads whatever the LiveData holds now. Before a load completes the value is null, and an
     * empty list is handed to ScanDataHolder.
     */
    public void reportSelected() {
        List<PowerUsageItem> value = this.batteryItems.getValue();
        List<PowerUsageItem> selected = new ArrayList<>();
        if (value != null) {
            for (PowerUsageItem item : value) {
                if (item.isChecked()) {
                    selected.add(item);
                }
            }
        }
        ScanDataHolder.getInstance().setItems(selected);
    }
}
