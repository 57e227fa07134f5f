/*
 * Runs the CPU scan screen. It records the scan time, spins the scanner icon, loads the CPU
 * temperature in the background and, five seconds later, reports the scan as finished through
 * ScanCallback.onScanDone. The subscriber only stores the temperature; doFinally shows it once the
 * load ends. onDestroy cancels the spin, drops the listener and clears the subscription.
 */
package app.clean.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.clean.core.main.data.model.CpuTemperature;
import app.clean.core.main.data.repository.CpuTemperatureRepository;
import app.melvimex.TemperatureUtil;
import app.util.SpUtils;
import app.util.Logger;

import com.batch.clean.jisu.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class CpuCoolerScanFragment extends BaseFragment {

    public static final String TAG = CpuCoolerScanFragment.class.getSimpleName();

    /**
     * Cast from the host in onAttach and set to null in onDestroy.
     */
    public ScanCallback listener;
    public ImageView scanIcon;
    public ObjectAnimator rotationAnimator;
    /**
     * The last value emitted by the repository, null until one arrives.
     */
    public CpuTemperature temperature;
    public TextView temperatureText;
    /**
     * Holds the temperature subscription so onDestroy can dispose of it.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public static CpuCoolerScanFragment newInstance() {
        Bundle args = new Bundle();
        CpuCoolerScanFragment fragment = new CpuCoolerScanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cpu_cooler_scan, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!isAdded()) {
            return;
        }

        // The scan start time is saved as soon as the activity is created, whether or not the scan
        // runs to the end.
        SpUtils.getInstance().putLongNow("key_last_cpu_cool",
                System.currentTimeMillis());
        startRotation();
        loadTemperature();

        // A fixed 5000 ms timer ends the scan, whenever the temperature load finishes; at 2000 ms
        // per turn that is two and a half icon turns.
        scanIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onScanDone();
                }
            }
        }, 5000);

    }

    public final void loadTemperature() {
        // The read runs on the io scheduler and results arrive on the main thread, so the view
        // updates below run on the UI thread. doFinally runs after either completion or error, so
        // the label is set even when no value came back.
        disposables.add(CpuTemperatureRepository.getCpuTemperature().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnComplete(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        Logger.w(TAG, "doOnComplete");
                    }
                }).doFinally(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        // Skips the view work once the fragment is detached from its activity.
                        if (getActivity() == null) {
                            return;
                        }
                        Logger.w(TAG, "doFinally");
                        double cpuTemperature = 0;
                        if (temperature != null) {
                            cpuTemperature = temperature.getTemperature();
                        }
                        // Zero also means no reading: a null temperature or a reported 0 hides the
                        // label with INVISIBLE, which keeps its layout space.
                        if (cpuTemperature == 0) {
                            temperatureText.setVisibility(View.INVISIBLE);
                        } else {
                            temperatureText.setVisibility(View.VISIBLE);
                            // The unit preference defaults to Celsius; e.g. a reading of 45.5 goes
                            // into the Celsius string as the text 45.5.
                            if (SpUtils.getInstance().getBoolean("key_is_celsius_unit", true)) {
                                temperatureText.setText(getActivity().getResources()
                                        .getString(R.string.cpu_cooler_unit_celsius, String.valueOf(cpuTemperature)));
                            } else {
                                // celsiusToFahrenheit already returns a String. String.valueOf passes it
                                // through unchanged, and a null becomes "null".
                                String temperatureFahrenheit = TemperatureUtil.celsiusToFahrenheit(cpuTemperature);
                                temperatureText.setText(getActivity().getResources()
                                        .getString(R.string.cpu_cooler_unit_fahrenheit, String.valueOf(temperatureFahrenheit)));
                            }
                        }
                    }
                }).subscribe(
                new Consumer<CpuTemperature>() {
                    @Override
                    public void accept(CpuTemperature cpuTemperature) throws Exception {
                        Logger.w(TAG, "cpuTemperatureResult = " + cpuTemperature);
                        // If several values are emitted, only the last is kept for doFinally.
                        temperature = cpuTemperature;
                    }
                }));

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws a ClassCastException if the host does not implement ScanCallback.
        listener = (ScanCallback) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelAnimator(rotationAnimator);
        // The pending 5 s callback then finds no host to tell.
        listener = null;
        // clear disposes of the subscription but, unlike dispose, leaves the container usable.
        if (disposables != null) {
            disposables.clear();
        }
    }

    public final void bindViews(View view) {
        scanIcon = view.findViewById(R.id.iv_cpu_cooler_scanning_scanner);
        temperatureText = view.findViewById(R.id.tv_cpu_cooler_temp);
    }

    public final void startRotation() {
        // One turn per 2000 ms, linear, repeating until it is cancelled in onDestroy.
        rotationAnimator = ObjectAnimator.ofFloat(scanIcon, "rotation", 0f, 360f);
        rotationAnimator.setDuration(2000);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.start();
    }

    @Override
    public String getPageName() {
        return "CpuCoolerScanFragment";
    }
}
