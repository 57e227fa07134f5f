package com.batch.clean.jisu.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

/**
 * Base of the screens shown over the keyguard (the lock screen and the news lock screen). From
 * Android 8.1 the manifest's showWhenLocked does this; earlier versions take the window flag.
 */
public abstract class BaseLockScreenActivity extends BaseAdActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
    }
}
