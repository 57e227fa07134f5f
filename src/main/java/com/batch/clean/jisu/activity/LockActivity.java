/*
 * Shows a lock-screen panel with battery, memory and CPU-temperature readouts over a blurred
 * wallpaper, plus shortcut buttons that open other screens and close this one. onCreate binds the
 * layout, then registers two receivers whose callbacks drive the readouts. Battery-change
 * broadcasts refresh the battery and memory figures and request a throttled temperature read,
 * while power connect and disconnect toggle the charging bubble. The temperature read runs on an
 * RxJava IO thread, stores the reader on the main thread and then renders it. onDestroy clears the
 * subscription's CompositeDisposable and unregisters both receivers. Swiping the content up or
 * right past a third of its size dismisses the screen.
 */
package com.batch.clean.jisu.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import app.clean.core.main.data.model.CpuTemperature;
import app.clean.core.main.data.repository.CpuTemperatureRepository;
import app.clean.core.main.data.system.BoostDataProvider;
import app.util.DimenUtil;
import app.clean.databinding.HomeFragmentBase;
import device.battery.BatteryInfo;
import app.melvimex.AppContextHolder;
import app.melvimex.StatusBarUtil;
import app.melvimex.TemperatureUtil;
import app.util.DateUtils;
import app.util.SpUtils;
import app.util.WallpaperUtil;
import app.util.Logger;

import com.batch.clean.jisu.R;
import com.batch.clean.jisu.activity.wechat.WeChatCleanupActivity;
import com.batch.clean.jisu.ui.notify.NotificationManagerActivity;
import com.batch.clean.jisu.util.NotifyUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Calendar;

public class LockActivity extends BaseLockScreenActivity implements View.OnClickListener {
    public HomeFragmentBase binding;
    public BatteryReceiver batteryReceiver;
    public CompositeDisposable disposables = new CompositeDisposable();
    public PowerReceiver powerReceiver;
    /**
     * Set by the temperature subscription and read by readCpuTemperature; while it is null the
     * reading starts at 0.0 and falls back to the battery temperature.
     */
    public CpuTemperature temperatureReader;
    public PopupWindow popupWindow;
    /**
     * Time of the last temperature request in milliseconds; starting at -1 lets the first
     * loadCpuTemperature call pass the 3000 ms throttle.
     */
    public long lastTemperatureLoadTime = -1;

    @Override
    public String getPageName() {
        return "lock_page";
    }

    /**
     * NEW_TASK lets a non-activity context such as a receiver or service start this screen, and
     * CLEAR_TASK drops any activities already in the target task so the lock screen starts it
     * fresh.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, LockActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * Left empty so the back key cannot dismiss the lock screen; leaving takes a swipe or a
     * shortcut tap.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * A reading of exactly 0.0, including the case of no reader yet, is replaced by the battery
     * temperature. The unit preference defaults to Celsius when unset; otherwise the Celsius value
     * is converted before being formatted into the Fahrenheit string.
     */
    private void readCpuTemperature() throws Exception {
        double temperature = temperatureReader != null
                ? this.temperatureReader.getTemperature()
                : 0.0;
        if (temperature == 0.0) {
            temperature = BatteryInfo.getTemperatureCelsius();
        }

        boolean isCelsiusUnit = SpUtils.getInstance().getBoolean("key_is_celsius_unit", true);
        if (isCelsiusUnit) {
            binding.tvCpuValue.setText(getResources().getString(R.string.cpu_cooler_unit_celsius, String.valueOf(temperature)));
        } else {
            String fahrenheitString = TemperatureUtil.celsiusToFahrenheit(temperature);
            binding.tvCpuValue.setText(getResources().getString(R.string.cpu_cooler_unit_fahrenheit, fahrenheitString));
        }
    }

    private void setTemperatureReader(CpuTemperature temperatureReader) throws Exception {
        this.temperatureReader = temperatureReader;
    }

    /**
     * Each delivery refreshes the battery icon and percentage texts, the memory gauge and, subject
     * to the throttle, the CPU temperature.
     */
    public class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null) return;
            if (intent == null) return;
            if (!Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) return;

            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Integer division scales the raw level to a percentage, e.g. level 45 on scale 50
            // gives 4500 / 50 = 90; a missing level reads as 0.
            int percent = (level * 100) / scale;

            updateBatteryPercent(percent);
            refreshBoostPercent();
            updateBatteryLevel(percent);
            loadCpuTemperature();
        }
    }

    /**
     * The gauge takes a 0..1 fraction, so 90 percent becomes 0.9f.
     */
    public final void updateBatteryLevel(int percent) {
        binding.tvBatteryValue.setText(getString(R.string.main_head_boost_percent, percent));
        binding.mwhBattery.setProgress(percent / 100F);
    }

    /**
     * Used memory is mirrored as text and as a 0..1 gauge fraction; in this class only the battery
     * receiver calls it, so the figure changes on battery broadcasts.
     */
    public final void refreshBoostPercent() {
        int percent = BoostDataProvider.getUsedMemoryPercent();
        binding.tvMemoryValue.setText(getString(R.string.main_head_boost_percent, percent));
        binding.mwhMemory.setProgress(percent / 100F);
    }

    /**
     * Power broadcasts arrive only on a change, so updateChargingVisibility sets the starting
     * bubble state in onCreate and this receiver keeps it in step.
     */
    public class PowerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null) {
                return;
            }
            if (intent == null) {
                return;
            }

            if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
                binding.bubbleView.setVisibility(View.VISIBLE);
            }

            if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
                binding.bubbleView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The badge prompts for notification-listener access, so it shows only while that access is
     * off.
     */
    public final void updateNotificationBadge() {
        if (NotifyUtil.isNotificationListenerEnabled(this)) {
            binding.viewNotificationBadge.setVisibility(View.GONE);
        } else {
            binding.viewNotificationBadge.setVisibility(View.VISIBLE);
        }
    }

    public final void loadCpuTemperature() {
        // Reload at most once every 3 seconds
        final long curTime = System.currentTimeMillis();
        // Example: a call 1200 ms after the previous request returns here without fetching; a call
        // 3000 ms or more later proceeds.
        if (curTime - lastTemperatureLoadTime < 3000) {
            return;
        }

        lastTemperatureLoadTime = curTime;
        // onNext stores each emitted reader, and doFinally renders the last stored one once the
        // stream ends, after observeOn has moved delivery to the main thread. Clearing disposables
        // in onDestroy cancels a fetch still in flight.
        this.disposables.add(CpuTemperatureRepository.getCpuTemperature()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnComplete(() -> Logger.debug("LockScreenActivity", "doOnComplete"))
                .doFinally(() -> {
                    this.readCpuTemperature();
                })
                .subscribe(temperatureReader -> {
                    this.setTemperatureReader(temperatureReader);
                }));
    }

    /**
     * getBatteryIconRes picks the icon by ten-percent band for the given percentage.
     */
    public final void updateBatteryPercent(int percent) {
        binding.ivFakeBatteryPercent.setImageResource(getBatteryIconRes(percent));
        binding.tvFakeBatteryPercent.setText(getString(R.string.main_head_boost_percent, percent));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding is assigned before the receivers are registered because their onReceive handlers
        // write straight to binding views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_lock);
        Logger.info("onCreate");
        // The battery filter matches a sticky broadcast, so the receiver gets the current level
        // soon after registering instead of waiting for a change.
        this.registerBatteryReceiver();
        this.registerPowerReceiver();
        adjustStatusBarHeight();
        loadWallpaperBackground();
        initPopupWindow();

        updateNotificationBadge();
        bindClickListeners();
        updateChargingVisibility();
        updateBravoBexVisibility();
        initSlideGesture();

        SpUtils.getInstance().putLongNow("last_lock_show_time", System.currentTimeMillis());
    }

    /**
     * Each percentage maps to the icon of its ten-percent band, rounded up: 35 gives
     * ic_battery_40, and 10 or less gives ic_battery_10. Values from 81 through 99 all reach
     * ic_battery_90, through the final return or the inner branch, and only 100 or more yields
     * ic_battery_100.
     */
    public final int getBatteryIconRes(int percent) {
        if (percent <= 10) {
            return R.drawable.ic_battery_10;
        } else if (percent <= 20) {
            return R.drawable.ic_battery_20;
        } else if (percent <= 30) {
            return R.drawable.ic_battery_30;
        } else if (percent <= 40) {
            return R.drawable.ic_battery_40;
        } else if (percent <= 50) {
            return R.drawable.ic_battery_50;
        } else if (percent <= 60) {
            return R.drawable.ic_battery_60;
        } else if (percent <= 70) {
            return R.drawable.ic_battery_70;
        } else if (percent <= 80) {
            return R.drawable.ic_battery_80;
        } else if (percent > 90) {
            if (percent >= 100) {
                return R.drawable.ic_battery_100;
            }
            return R.drawable.ic_battery_90;
        }
        return R.drawable.ic_battery_90;
    }

    /**
     * The current time is formatted with the clock view's own 24- or 12-hour pattern. In this
     * class the clock text is set only from onResume, so it is refreshed each time the screen
     * comes back.
     */
    public final void updateClock() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        binding.textClockTime.setText(DateFormat.format(
                binding.textClockTime.is24HourModeEnabled() ? binding.textClockTime.getFormat24Hour(): binding.textClockTime.getFormat12Hour(), calendar));
    }

    /**
     * Hides the chat-clean shortcut when its stamp under lock_chat_clean_time falls on today, and
     * otherwise plays the shake animation on it.
     */
    public final void updateBravoBexVisibility() {
        long lockBravoBexTime = SpUtils.getInstance().getLong("lock_chat_clean_time", 0);
        if (DateUtils.isSameDay(System.currentTimeMillis(), lockBravoBexTime)) {
            binding.ivWechat.setVisibility(View.GONE);
        } else {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.lock_chat_clean_shake);
            binding.ivWechat.startAnimation(animation);
        }
    }

    /**
     * PowerReceiver keeps the bubble in step after this initial read of the charging state.
     */
    public final void updateChargingVisibility() {
        binding.bubbleView.setVisibility(BatteryInfo.isCharging() ? View.VISIBLE : View.GONE);
    }

    /**
     * The placeholder view is sized to the real status bar height, with 36dp used when the
     * reported height is 0.
     */
    public final void adjustStatusBarHeight() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.viewFakeStatus.getLayoutParams();
        int height = StatusBarUtil.getStatusBarHeight();
        layoutParams.height = height != 0 ? height : DimenUtil.dpToPx(36);
        binding.viewFakeStatus.setLayoutParams(layoutParams);
    }

    /**
     * The system wallpaper is used only when READ_EXTERNAL_STORAGE is granted and its drawable
     * converts to a bitmap; otherwise the bundled default background is decoded. A wallpaper is
     * scaled to exactly the screen size only when it is at least as large in both dimensions, e.g.
     * 1440x3200 on a 1080x2400 screen becomes 1080x2400, while 1000x3000 is kept as is. The result
     * is blurred into ivBg.
     */
    public final void loadWallpaperBackground() {
        Bitmap bitmap;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lock_screen_default_bg);
        } else {
            WallpaperManager manager = (WallpaperManager) getSystemService(Context.WALLPAPER_SERVICE);
            bitmap = WallpaperUtil.drawableToBitmap(manager.getDrawable());
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lock_screen_default_bg);
            } else {
                int width = DimenUtil.getScreenWidth();
                int height = DimenUtil.getScreenHeight();
                if (bitmap.getWidth() >= width && bitmap.getHeight() >= height) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
                }
            }
        }

        jp.wasabeef.blurry.Blurry.with(this).from(bitmap).into(binding.ivBg);
    }

    /**
     * Builds the overflow popup once, in onCreate. Its feedback entry opens feedback, dismisses
     * the popup and finishes the lock screen.
     */
    public final void initPopupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.lock_screen_popup_window, null);
        TextView tvSettings = view.findViewById(R.id.tvPopupSettings);
        TextView tvFeedback = view.findViewById(R.id.tvPopupFeedback);
        tvFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppContextHolder.openFeedback(LockActivity.this);
                popupWindow.dismiss();
                finish();
            }
        });
        popupWindow = new PopupWindow(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside-touchable together with a non-null background lets a touch outside the popup
        // dismiss it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * clContent follows the finger. An upward drag whose upward distance exceeds any rightward
     * distance moves it up; otherwise a rightward drag of up to its width moves it right. Either
     * way it fades in proportion to the distance.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void initSlideGesture() {
        binding.clContent.setOnTouchListener(new View.OnTouchListener() {
            private float startX = 0;
            private float startY = 0;
            private float deltaX;
            private float deltaY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        this.startX = event.getRawX();
                        this.startY = event.getRawY();
                        // Consuming ACTION_DOWN keeps the view delivering the gesture's MOVE and
                        // UP events to this listener.
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        this.deltaX = event.getRawX() - this.startX;
                        this.deltaY = event.getRawY() - this.startY;
                        Logger.debug("LockScreenActivity", "slide move: translationX = " + this.deltaX + ", translationY = " + this.deltaY);
                        // Example: deltaY -500 with deltaX 100 on a 2000 px tall panel takes the
                        // vertical branch and gives alpha 1 - 500/2000 = 0.75. Leftward or
                        // downward drags match neither branch and leave the panel in place.
                        if (this.deltaY < 0 && -this.deltaY > this.deltaX) {
                            binding.clContent.setTranslationY(this.deltaY);
                            binding.clContent.setAlpha(1 + this.deltaY / binding.clContent.getHeight());
                        } else if (this.deltaX > 0 && this.deltaX <= binding.clContent.getWidth()) {
                            binding.clContent.setTranslationX(this.deltaX);
                            binding.clContent.setAlpha(1 - this.deltaX / binding.clContent.getWidth());
                        }
                        return true;

                    case MotionEvent.ACTION_UP:
                        // Releasing past a third of the width rightward or a third of the height
                        // upward closes the screen. On a 1080 px wide panel, deltaX 400 exceeds
                        // 360 and finishes, while 300 snaps the panel back to its origin at full
                        // opacity.
                        if (this.deltaX > binding.clContent.getWidth() / 3f || (-this.deltaY) > binding.clContent.getHeight() / 3f) {
                            finish();
                        } else {
                            this.deltaX = 0;
                            binding.clContent.setTranslationX(this.deltaX);
                            binding.clContent.setAlpha(1f);

                            this.deltaY = 0;
                            binding.clContent.setTranslationY(this.deltaY);
                        }
                        return true;

                    default:
                        return true;
                }
            }
        });
    }

    /**
     * The null check keeps repeated calls from registering a second receiver;
     * unregisterBatteryReceiver clears the field so a later registration works again.
     */
    public final void registerBatteryReceiver() {
        if (batteryReceiver != null) return;

        batteryReceiver = new BatteryReceiver();
        IntentFilter intentfilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, intentfilter);
    }

    public final void registerPowerReceiver() {
        if (powerReceiver != null) return;
        this.powerReceiver = new PowerReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        registerReceiver(powerReceiver, intentFilter);
    }

    public final void bindClickListeners() {
        binding.mwhMemory.setOnClickListener(this);
        binding.mwhBattery.setOnClickListener(this);
        binding.mwhCpu.setOnClickListener(this);
        binding.ivMore.setOnClickListener(this);
        binding.ivNotification.setOnClickListener(this);
        binding.ivWechat.setOnClickListener(this);
    }

    /**
     * Nulling the field makes repeated calls no-ops, since unregistering a receiver that is not
     * registered throws.
     */
    public final void unregisterBatteryReceiver() {
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
    }

    public final void unregisterPowerReceiver() {
        if (powerReceiver != null) {
            unregisterReceiver(powerReceiver);
            powerReceiver = null;
        }
    }

    @Override
    public void notifyNativeAdClosed() {
        binding.flAdContainer.removeAllViews();
    }

    /**
     * A null view is ignored, and so is any load that completes after the activity began finishing
     * or was destroyed. Otherwise the new ad replaces whatever the container held.
     */
    @Override
    public void onNativeAdLoaded(View adView) {
        super.onNativeAdLoaded(adView);

        if (adView == null) {
            return;
        }

        if (isFinishing() || isDestroyed()) {
            return;
        }

        binding.flAdContainer.removeAllViews();
        binding.flAdContainer.addView(adView);
    }

    @Override
    public void onDestroy() {
        // Releasing the receivers and the temperature subscription here stops further callbacks
        // from writing to the binding.
        super.onDestroy();
        this.unregisterBatteryReceiver();
        this.unregisterPowerReceiver();
        this.disposables.clear();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.log("LockScreenActivity", "onNewIntent");
    }

    @Override
    public void onResume() {
        // Each resume redraws the clock and requests a fresh native ad under the lock_native
        // placement.
        super.onResume();
        updateClock();
        loadNativeAd("lock_native");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The more button only shows the popup, offset 48dp left and 8dp down from its anchor, and
     * keeps the lock screen open. Each other bound view opens its screen, tagged with the lock
     * source where the starter takes one, and then reaches finish.
     */
    @Override
    public void onClick(View v) {
        if (v == binding.ivMore) {
            popupWindow.showAsDropDown(binding.ivMore, DimenUtil.dpToPx(-48), DimenUtil.dpToPx(8));
            return;
        } else if (v == binding.mwhMemory) {
            BoostActivity.start(this, 0, "lock");
        } else if (v == binding.mwhBattery) {
            BatterySaverActivity.start(this, "lock");
        } else if (v == binding.mwhCpu) {
            CpuCoolerActivity.start(this, "lock");
        } else if (v == binding.ivNotification) {
            NotificationManagerActivity.launch(this, "lock");
        } else if (v == binding.ivWechat) {
            WeChatCleanupActivity.start(this);
            // Stamped so updateBravoBexVisibility hides the icon for the rest of the day.
            SpUtils.getInstance().putLongNow("lock_chat_clean_time", System.currentTimeMillis());
        }
        finish();
    }
}
