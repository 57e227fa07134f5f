package com.batch.clean.jisu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import app.clean.ui.AdCompleteFragment;
import app.clean.ui.BoostCompleteFragment;
import app.clean.ui.BoostLoadingFragment;
import app.clean.ui.ItemActionListener;

import com.batch.clean.jisu.R;

/**
 * Phone boost. Flow: the running-app list (BoostLoadingFragment), then the release animation
 * (BoostCompleteFragment) once the user boosts, and finally the result page with the message the
 * fragments report (boosted, or nothing to boost).
 */
public class BoostActivity extends BaseAdActivity implements ItemActionListener {

    public static final String TAG = BoostActivity.class.getSimpleName();

    public AdCompleteFragment resultFragment;

    /**
     * progress is the used-memory percent shown while scanning; the resident notification puts
     * the same "progress" and "source" extras.
     */
    public static void start(Context context, int progress, String source) {
        Intent intent = new Intent(context, BoostActivity.class);
        intent.putExtra("progress", progress);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.boost_title);

        showFragment(BoostLoadingFragment.newInstance(getIntent().getIntExtra("progress", 0)));
    }

    /** The user boosted: the release animation follows the stopped apps. */
    @Override
    public void onWorkStarted() {
        showFragment(BoostCompleteFragment.newInstance());
    }

    /** The boost is over: the result page shows the given message. */
    @Override
    public void onFinished(int messageResId) {
        if (resultFragment == null) {
            resultFragment = AdCompleteFragment.newInstance(TAG);
        }
        resultFragment.setMessage(getString(messageResId));
        showFragment(resultFragment);
    }

    @Override
    public String getPageName() {
        return "page_boost";
    }
}
