/*
 * Drives a WhatsApp cleaning flow in the single container fl_container by swapping fragments. It
 * shows a scan progress fragment, or a no-permission fragment until storage access is granted,
 * then a list, a transition and a completion fragment. The listener callbacks keep the deleted
 * size in junkSize. Each finish or delete step first tries an interstitial and continues from
 * onInterstitialClosed when one is shown. Back stack entries are added only when the size involved
 * is above zero.
 */
package com.batch.clean.jisu.ui.whatsapp;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.clean.ui.AdCompleteFragment;
import app.clean.ui.CleanNoPermissionFragment;
import app.melvimex.FileSizeFormatter;
import app.ui.whatsapp.duplicate.DeleteActionListener;
import app.ui.whatsapp.duplicate.PridaToListFragment;
import app.ui.whatsapp.duplicate.PridaToScanProgressFragment;
import app.ui.whatsapp.duplicate.PridaToTransitionFragment;

import com.batch.clean.jisu.R;
import com.batch.clean.jisu.activity.BaseAdActivity;

public class PridaToActivity extends BaseAdActivity implements DeleteActionListener {

    public static final String TAG = PridaToActivity.class.getSimpleName();
    /**
     * Bytes reported by the last onDeleted, or 0 after onFinished; showTransitionFragment reads it
     * both to size the transition and to decide on a back stack entry.
     */
    public long junkSize;

    @Override
    public String getPageName() {
        return "page_whatsapp_clean";
    }

    @Override
    public boolean isMainLaunchEnabled() {
        return false;
    }


    /**
     * This is one instance per activity. addScanFragment checks both isAdded and the tag, so
     * the calls from onCreate and from a permission grant add it only once.
     */
    public PridaToScanProgressFragment scanFragment = PridaToScanProgressFragment.newInstance();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_clean);


        // Without storage permission a no-permission fragment is shown, and
        // onStoragePermissionGranted adds the scan fragment later.
        if (hasStoragePermission()) {
            addScanFragment();
        } else {
            showFragment(CleanNoPermissionFragment.newInstance());
        }
    }

    @Override
    public void onStoragePermissionGranted() {
        super.onStoragePermissionGranted();
        addScanFragment();
    }

    @Override
    public void onInterstitialClosed() {
        super.onInterstitialClosed();
        showTransitionFragment();
    }

    @Override
    public void onAdPlaceholder() {
        super.onAdPlaceholder();
    }

    public final void showTransitionFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction().add(
                R.id.fl_container,
                PridaToTransitionFragment.newInstance(junkSize));
        // With nothing deleted (junkSize 0) the transition is committed without a back stack
        // entry; with, say, 2048 bytes it is recorded under the name "list".
        // commitAllowingStateLoss does not throw if the activity state was already saved.
        if (junkSize <= 0) {
            ft.commitAllowingStateLoss();
        } else {
            ft.addToBackStack("list").commitAllowingStateLoss();
        }
    }

    @Override
    public void onTransitionFinished(long deletedSize) {
        FragmentManager fm = getSupportFragmentManager();
        AdCompleteFragment completeFragment = AdCompleteFragment.newInstance(TAG);
        completeFragment.setMessage(getDeleteSizeText(deletedSize));
        FragmentTransaction ft = fm.beginTransaction().add(R.id.fl_container, completeFragment);
        // Same rule as the transition: a positive deleted size adds an unnamed back stack entry,
        // and 0 or less adds none.
        if (deletedSize <= 0) {
            ft.commitAllowingStateLoss();
        } else {
            ft.addToBackStack(null).commitAllowingStateLoss();
        }
    }

    @Override
    public void onFinished() {
        // onFinished reports no deletion, so junkSize is reset to 0 and the transition that
        // follows gets no back stack entry.
        junkSize = 0;
        // If an interstitial is shown, the transition step runs from onInterstitialClosed instead.
        if (!showInterstitialIfReady()) {
            showTransitionFragment();
        }
    }

    @Override
    public void onStarted() {
        showJunkListFragment();
    }

    public final void showJunkListFragment() {
        // replace removes the fragments already in fl_container, such as the scan fragment, so the
        // list is left alone in the container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, PridaToListFragment.newInstance())
                .commitAllowingStateLoss();
    }

    public final String getDeleteSizeText(long size) {
        // 0 or a negative size gives the optimized message, and a positive size is formatted into
        // the delete-size string.
        if (size <= 0) {
            return getResources().getString(R.string.whatsapp_clean_optimized);
        } else {
            return getString(R.string.whatsapp_clean_delete_size, FileSizeFormatter.formatSizeString(size));
        }
    }

    @Override
    public void onDeleted(long size) {
        junkSize = size;
        if (!showInterstitialIfReady()) {
            showTransitionFragment();
        }
    }


    @Override
    public void onBackPressed() {
        // With flags 0 this pops the entries above the "list" entry but keeps that entry itself,
        // and it pops nothing if there is no "list" entry; super.onBackPressed then handles the
        // press from there.
        getSupportFragmentManager().popBackStackImmediate("list", 0);
        super.onBackPressed();
    }

    public final void addScanFragment() {
        FragmentManager fm = getSupportFragmentManager();
        if (!scanFragment.isAdded()
                && fm.findFragmentByTag(PridaToScanProgressFragment.TAG) == null) {
            fm.beginTransaction()
                    .add(R.id.fl_container, scanFragment, PridaToScanProgressFragment.TAG)
                    .commit();
        }
    }
}
