/*
 * Shows a photo screen that swaps fragments in one container: onCreate binds and sets up the
 * toolbar, then puts the load fragment in place. Callbacks from the delete fragments drive what
 * follows. A finished delete shows a completion fragment, either at once or, when an interstitial
 * goes first, from onResume. A cancelled delete puts a fresh delete fragment in the container.
 * Each native ad that loads is handed to whichever of the two held fragments exist.
 */
package com.batch.clean.jisu.ui.alvavel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import app.clean.ui.AdCompleteFragment;
import app.alvavel.AlvaVelDeleteCallback;
import app.alvavel.AlvaVelDeleteFragment;
import app.alvavel.AlvaVelLoadFragment;

import com.batch.clean.jisu.R;
import com.batch.clean.jisu.activity.BaseAdActivity;

public class AlvaVelActivity extends BaseAdActivity implements AlvaVelDeleteCallback {

    public static final String TAG = AlvaVelActivity.class.getSimpleName();

    /**
     * A new instance is created with every activity instance. After recreation the restored
     * fragment carries the tag, which showPhotoFragment checks so it does not add a second one,
     * and takes its place here.
     */
    public AlvaVelLoadFragment photoFragment = AlvaVelLoadFragment.newInstance();

    public AdCompleteFragment resultFragment;
    public Toolbar toolbar;

    /**
     * The caller's label travels in the "source" extra.
     */
    public static void start(Context context, String source) {
        Intent intent = new Intent(context, AlvaVelActivity.class);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    @Override
    public void onNativeAdLoaded(View view) {
        super.onNativeAdLoaded(view);
        // resultFragment stays null until showResultFragment first runs, so before a delete
        // finishes only the load fragment gets the ad.
        if (resultFragment != null) {
            resultFragment.showView(view);
        }
        if (photoFragment != null) {
            photoFragment.showView(view);
        }
    }

    @Override
    public String getPageName() {
        return "page_photo";
    }

    /**
     * Must run before setupToolbar, which dereferences this field.
     */
    public final void bindToolbar() {
        toolbar = findViewById(R.id.toolbar);
    }

    public final void showResultFragment() {
        // Created lazily once and then reused, so repeated calls work on the same instance.
        if (resultFragment == null) {
            resultFragment = AdCompleteFragment.newInstance(TAG);
        }
        FragmentManager manager = getSupportFragmentManager();
        // Both checks are needed because onDeleteFinished and onResume can each call this. The
        // instance check catches a fragment already added, and the tag check catches one restored
        // by the fragment manager. Either way only one result fragment is placed.
        // commitAllowingStateLoss lets the transaction run even after state has been saved, where
        // a plain commit would throw.
        if (!resultFragment.isAdded() && manager.findFragmentByTag("AlvaVelResult") == null) {
            resultFragment.setMessage(getString(R.string.delete_success));
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, resultFragment, "AlvaVelResult")
                    .commitAllowingStateLoss();
        }
    }

    public final void showPhotoFragment() {
        FragmentManager manager = getSupportFragmentManager();
        // First launch: nothing is added or tagged, so the held instance goes into the container.
        if (!photoFragment.isAdded() && manager.findFragmentByTag(AlvaVelLoadFragment.TAG) == null) {
            manager.beginTransaction()
                    .replace(R.id.fl_container, photoFragment, AlvaVelLoadFragment.TAG).commit();
        } else if (manager.findFragmentByTag(AlvaVelLoadFragment.TAG) != null) {
            photoFragment = (AlvaVelLoadFragment) manager.findFragmentByTag(AlvaVelLoadFragment.TAG);
        }
    }

    @Override
    public void onDeleteFinished() {
        // When showInterstitialBeforeResult() returns true, the result is not shown here.
        // onResume shows it later once interstitialShown is true.
        if (showInterstitialBeforeResult()) {
            return;
        }
        showResultFragment();
    }

    public final void setupToolbar() {
        toolbar.setTitle(R.string.similar_photos_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.similar_photo_acitivity);

        bindToolbar();
        setupToolbar();
        showPhotoFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (interstitialShown) {
            showResultFragment();
        }
    }

    @Override
    public void onDeleteCancelled() {
        // Replaces whatever the container holds with a new delete fragment. No back stack entry is
        // added.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container,
                AlvaVelDeleteFragment.newInstance(), AlvaVelDeleteFragment.TAG).commitAllowingStateLoss();
    }
}
