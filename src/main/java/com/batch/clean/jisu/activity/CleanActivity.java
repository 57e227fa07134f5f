package com.batch.clean.jisu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import app.clean.ui.AdCompleteFragment;
import app.clean.ui.CleanLoadingFragment;
import app.clean.ui.CleanNoPermissionFragment;
import app.clean.ui.CleanProgressFragment;
import app.clean.ui.ItemActionListener;
import app.melvimex.FileSizeFormatter;

import com.batch.clean.jisu.R;

/**
 * Junk clean. Flow: the scan and its result list (CleanLoadingFragment), then the cleaning
 * animation (CleanProgressFragment) once the user cleans, and finally the result page with the
 * size freed, or the message the fragments report (nothing to clean). Without storage access the
 * no-permission page waits for the grant.
 */
public class CleanActivity extends BaseAdActivity implements ItemActionListener {

    public static final String TAG = CleanActivity.class.getSimpleName();

    public CleanProgressFragment progressFragment;
    public AdCompleteFragment resultFragment;

    /**
     * The resident and reminder notifications put the same "source" extra.
     */
    public static void start(Context context, String source) {
        Intent intent = new Intent(context, CleanActivity.class);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.clean_title);

        if (checkStoragePermissions()) {
            showFragment(new CleanLoadingFragment());
        } else {
            showFragment(CleanNoPermissionFragment.newInstance());
        }
    }

    @Override
    public void onStoragePermissionGranted() {
        showFragment(new CleanLoadingFragment());
    }

    /** The user cleaned: the cleaning animation follows the checked junk. */
    @Override
    public void onWorkStarted() {
        progressFragment = CleanProgressFragment.newInstance();
        showFragment(progressFragment);
    }

    /** The clean is over: the result page shows the size freed, or the given message. */
    @Override
    public void onFinished(int messageResId) {
        if (resultFragment == null) {
            resultFragment = AdCompleteFragment.newInstance(TAG);
        }
        if (messageResId == R.string.all_cleaned && progressFragment != null) {
            resultFragment.setMessage(getString(R.string.clean_freed_size,
                    FileSizeFormatter.formatSizeString(progressFragment.totalSize)));
        } else {
            resultFragment.setMessage(getString(messageResId));
        }
        showFragment(resultFragment);
    }

    @Override
    public String getPageName() {
        return "page_clean";
    }
}
