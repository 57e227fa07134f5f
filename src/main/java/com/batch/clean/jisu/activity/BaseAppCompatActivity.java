package com.batch.clean.jisu.activity;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.util.ActivityStack;

import com.batch.clean.jisu.ui.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Base of the app's screens. Each screen reports its page start and end under getPageName(), and
 * Back on a screen opened without the home screen (from a notification or a pop-up) opens the
 * home screen, unless isMainLaunchEnabled() says no.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    /**
     * The analytics page name; null reports nothing.
     */
    public abstract String getPageName();

    /**
     * Whether Back opens MainActivity when it is not running.
     */
    public boolean isMainLaunchEnabled() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(getPageName())) {
            MobclickAgent.onPageStart(getPageName());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(getPageName())) {
            MobclickAgent.onPageEnd(getPageName());
        }
    }

    @Override
    public void onBackPressed() {
        if (isMainLaunchEnabled() && !ActivityStack.isActivityAlive(MainActivity.class)) {
            MainActivity.start(this);
        }
        super.onBackPressed();
    }
}
