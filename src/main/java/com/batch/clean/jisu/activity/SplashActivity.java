/*
 * Shows a launch screen that can play up to two splash ads in turn before it forwards to the main
 * screen, or sends first-time users to the consent screen. Once the stored started flag is set, an
 * ad request fires after 1 s and a 5 s fallback timer opens main if nothing loads first. A first
 * ad that loads cancels that timer and queues the second slot 2.5 s later, and an error on the
 * first slot falls through to the second slot. Ad closes and second-slot failures go through
 * goToMainOrWait, which uses the resumed flag to hold navigation back while the activity is in the
 * background.
 */
package com.batch.clean.jisu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import shared.ads.sdk.config.AdConfig;
import shared.ads.sdk.config.AdError;
import shared.ads.sdk.listener.splash.SplashAdListener;
import shared.ads.sdk.splash.SplashAd;
import shared.ads.sdk.util.ScreenUtil;
import app.clean.databinding.BoostProgressBinding;
import app.util.DimenUtil;
import app.util.SpUtils;

import com.batch.clean.jisu.R;
import com.batch.clean.jisu.ui.main.MainActivity;

public class SplashActivity extends BaseAppCompatActivity {
    /**
     * Main-thread handler that carries the delayed ad request, the timeout and the second-slot
     * request; openMainActivity and onDestroy clear all of them at once.
     */
    public Handler handler = new Handler();

    // 启动页控件
    public BoostProgressBinding binding;
    // 请求广告
    public SplashAd splashAd;

    /**
     * Kept in a field so that this same instance can be removed by removeCallbacks when an ad
     * loads.
     */
    public Runnable timeoutRunnable = () -> onTimeout();

    /**
     * Doubles as a pending-navigation marker: it is true while the activity is in the foreground,
     * and goToMainOrWait also sets it true while paused so that the next onResume opens main.
     */
    public boolean resumed = false;

    /**
     * Set only when the first slot loads; a later failure of the second slot then leaves
     * navigation to the first ad's close callbacks.
     */
    public boolean adLoaded = false;

    /**
     * Set when the second slot loads; from then on the close callbacks of the first slot are
     * ignored.
     */
    public boolean adDisplayed = false;


    /**
     * Extras of the launching intent, kept for MainActivity; null if there was no intent.
     */
    public Bundle launchExtras;

    /**
     * Resets the flags, then hides the status and navigation bars and lays content out under them;
     * with immersive sticky, a swipe shows the bars only briefly without leaving fullscreen.
     */
    public static void hideSystemUi(final Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Opens main without checking resumed. It runs 5 s after scheduling unless an ad load or the
     * opening of main cancels it first.
     */
    private void onTimeout() {
        openMainActivity();
    }

    private void loadSplashAd() {
        requestAd("splash",1);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK lets a context that is not an activity start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }



    public final void hideLoadingAnimation() {
        binding.boostAnimation.cancelAnimation();
        binding.boostAnimation.setVisibility(View.GONE);
    }

    /**
     * Each call builds a new SplashAd for the given slot and overwrites splashAd; the listener
     * captures step, so the callbacks of the first and second requests can be told apart. The size
     * array passes the screen height first, then the screen width less 80 dp: if 80 dp is 240 px,
     * a 1080 px wide screen gives 840.
     */
    public final void requestAd(String posId,int step){
        int height = ScreenUtil.getScreenWidth() - DimenUtil.dpToPx(80);
        AdConfig.AdConfigBuilder builder = new AdConfig.AdConfigBuilder();
        builder.setActivity(this);
        builder.setContainer(binding.flRoot);
        builder.setSize(new int[]{ScreenUtil.getScreenHeight(), height});
        builder.setPosId(posId);
        AdConfig config = builder.build();
        splashAd = new SplashAd(config);
        splashAd.setListener(new SplashAdListener() {
            @Override
            public void onAdShow() {
                super.onAdShow();
            }

            @Override
            public void onError(AdError error) {
                Log.i("SplashActivity", step+"  onError----"+error.getMessage());
                // A failed first slot goes straight to the second slot rather than to main.
                if(step==1){
                    requestAd("splash2",2);
                }else{
                    // 只有第一个不出来了才进来
                    if (!adLoaded) {
                        goToMainOrWait();
                    }
                }
            }
            @Override
            public void onAdLoaded(View view) {
                hideLoadingAnimation();
                // The fallback timer is dropped once any slot loads, so from here only ad
                // callbacks leave the screen.
                handler.removeCallbacks(timeoutRunnable);
                if(step==1){
                    adLoaded=true;
                    // The second slot is requested 2.5 s after the first loads, unless
                    // openMainActivity clears the handler before then.
                    handler.postDelayed(() -> showSplash2(), 2500);
                }else{
                    adDisplayed=true;
                }
                // Reads the field, which holds the most recent request, and swaps its fragment
                // into the root container.
                if (splashAd.getFragment() != null) {
                    binding.flRoot.removeAllViews();
                    getSupportFragmentManager().beginTransaction().replace(R.id.flRoot, splashAd.getFragment()).commitAllowingStateLoss();
                }
            }
            @Override
            public void onTimeOut() {
                Log.i("SplashActivity", step+"  onTimeOut----");
                handleAdClosed(step);
            }
            @Override
            public void onAdSkip() {

                handleAdClosed(step);
            }

            @Override
            public void onAdTimeOver() {
                Log.i("SplashActivity", step+"  onAdTimeOver----");
                handleAdClosed(step);
            }
        });
        splashAd.load();
        Log.i("SplashActivity", step+"  load----");
    }

    private void showSplash2() {
        requestAd("splash2",2);
    }

    /**
     * Opens main at once when in the foreground; when paused it only marks resumed, so onResume
     * finishes the job. Example: a pause sets false, an ad skip sets true, and the next onResume
     * sees true and opens main.
     */
    public final void goToMainOrWait() {
        if (resumed) {
            openMainActivity();
        } else {
            resumed = true;
        }
    }


    public final void scheduleAdAndTimeout() {
        //1s后请求广告
        handler.postDelayed(() -> loadSplashAd(), 1000);
        handler.postDelayed(timeoutRunnable, 1000 * 5);
    }

    public final void handleAdClosed(int step) {
        // Once the second ad is on screen, a skip or timer from the first ad must not navigate
        // away from under it.
        if (step == 1 && adDisplayed) {
            return;
        }
        goToMainOrWait();
    }

    /**
     * Forwards the extras of the launching intent to MainActivity. The pending timeout and ad
     * requests are dropped, so main opens once.
     */
    public final void openMainActivity() {
        handler.removeCallbacksAndMessages(null);
        MainActivity.startWithExtras(this,launchExtras);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplashActivity.hideSystemUi(this);
        binding = DataBindingUtil.setContentView(SplashActivity.this,R.layout.activity_splash);
        Intent intent = getIntent();
        if (intent != null) {
            launchExtras = intent.getExtras();
        }
        // The flag is written by the consent screen's start button; without it the user is sent
        // there and this screen closes.
        boolean isStarted = SpUtils.getInstance().getBoolean("is_started");
        if (isStarted) {
            scheduleAdAndTimeout();
        } else {
            StartActivity.launch(SplashActivity.this);
            finish();
        }

    }

    @Override
    public void onDestroy() {
        // Drops pending ad requests and the timeout so that none of them fire against a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Back is swallowed, so the splash can only be left through its own navigation.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag here lets goToMainOrWait hold navigation back while the activity is
        // hidden.
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // True at this point only when goToMainOrWait ran while paused, so the held navigation to
        // main happens now; on the first resume it is false.
        if(resumed){
            goToMainOrWait();
        }
        resumed = true;
    }

    @Override
    public String getPageName() {
        return null;
    }
}
