/*
 * Hosts a chat-cleanup screen in which pages stack in one container, fl_container: a base list
 * page, then file lists, a finish page and a result page with a native ad on top of it. onCreate
 * builds the view model, layout and toolbar and shows the first page, then routes the view model's
 * event strings through handleEvent to dispatchEvent, which reacts only to "event_clean_cache" by
 * adding the finish page. Every page except the list is added by addFragment with a back-stack
 * entry and a fixed tag, so a second copy under the same tag is skipped. Back pops the whole stack
 * to the list at once. At the list, back shows a confirm dialog if the view model's total is over
 * 1 MB; choosing clean there reloads the ad and posts the event again.
 */
package com.batch.clean.jisu.activity.wechat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import app.clean.databinding.ToolbarBinding;
import app.chat.clean.BravoBexViewModel;
import app.bravobex.dialog.BravoBexHintDialog;
import app.bravobex.fragment.BaseViewModelFragment;
import app.bravobex.fragment.BravoBexListFragment;
import app.bravobex.fragment.ChatFileListFragment;
import app.bravobex.fragment.CleanFinishFragment;
import app.util.Logger;
import app.clean.ui.AdCompleteFragment;
import app.clean.ui.CleanNoPermissionFragment;

import com.batch.clean.jisu.R;
import com.batch.clean.jisu.activity.BaseAdActivity;

import java.util.List;

/**
 * WeChat cleanup page
 */
public class WeChatCleanupActivity extends BaseAdActivity
        implements BaseViewModelFragment.MessageListener, CleanFinishFragment.CleanFinishListener,
        BravoBexListFragment.BravoBexListener {

    /**
     * Set to null in onDestroy, so it must not be used after the screen is destroyed.
     */
    public ToolbarBinding binding;
    /**
     * Created on the first onFinish and reused by every later one.
     */
    public AdCompleteFragment resultFragment;
    /**
     * Holds the size texts and total used by back handling, and carries the event strings this
     * screen and its pages post to each other.
     */
    public BravoBexViewModel viewModel;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = ViewModelProviders.of(this).get(BravoBexViewModel.class);
        // The binding must exist before setupToolbar and showInitialPage, which both reach the
        // toolbar or the container it inflates.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_we_chat_cleanup);
        setupToolbar();
        showInitialPage();

        // Registered last, so events are only handled once the first page has been set up.
        viewModel.getEventData().observe(this, WeChatCleanupActivity.this::handleEvent);
    }

    public static void start(final Context context) {
        context.startActivity(new Intent(context, WeChatCleanupActivity.class));
    }

    @Override
    public void onStoragePermissionGranted() {
        // Unlike showInitialPage, this path adds the list without starting an ad load.
        showBravoBexList();
    }

    private void handleEvent(String event) {
        // Null or empty events are dropped before dispatch.
        if (TextUtils.isEmpty(event)) {
            return;
        }
        dispatchEvent(event);
    }

    @Override
    public void onNativeAdLoaded(final View view) {
        super.onNativeAdLoaded(view);
        // Goes out on the shared event channel; dispatchEvent itself does nothing for this value.
        viewModel.postEvent("event_ad_loaded");
    }

    public final void dispatchEvent(final String event) {
        if ("event_clean_cache".equals(event)) {
            final CleanFinishFragment cleanFinishFragment = CleanFinishFragment.newInstance();
            // The fixed tag means a second clean event while the finish page is showing adds
            // nothing.
            addFragment(cleanFinishFragment, "BravoBexFragment", R.id.fl_container);
        }
    }

    /**
     * Runs after the whole back stack is popped. It keeps any BravoBexListFragment visible and
     * removes every other fragment, so the list becomes the only page again. An empty fragment
     * list needs no transaction.
     */
    public final void restoreFragmentStack() {
        final FragmentManager supportFragmentManager = getSupportFragmentManager();
        final List<Fragment> fragments = supportFragmentManager.getFragments();
        if (fragments.isEmpty()) {
            return;
        }
        final FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        Logger.log("WeChatCleanupActivity", "handleStackFragments fragments stack = " + fragments.size());
        for (final Fragment fragment : fragments) {
            if (fragment instanceof BravoBexListFragment) {
                transaction.show(fragment);
            } else {
                transaction.remove(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public View getAdView() {
        // Null when no ad has been loaded; the confirm dialog receives this value as is.
        return nativeAd == null ? null : nativeAd.getView();
    }

    @Override
    public void onFileClick(final int kind) {
        final ChatFileListFragment fragment = ChatFileListFragment.newInstance(kind);
        // With the fixed tag, a second tap while a file list is open is ignored until back removes
        // it.
        addFragment(fragment, "MediaFragment", R.id.fl_container);
    }

    public final void showInitialPage() {
        // The ad is only requested when permission is already held; without it the no-permission
        // page is shown instead of the list.
        if (checkStoragePermissions()) {
            showBravoBexList();
            loadNativeAd("wechat_native");
        } else {
            showFragment(CleanNoPermissionFragment.newInstance());
        }
    }

    @Override
    public void onFinish() {
        if (resultFragment == null) {
            resultFragment = AdCompleteFragment.newInstance("WeChatCleanupActivity");
        }
        // The ad view is attached only when both the ad and its view exist, so a result page may
        // appear without an ad.
        if (nativeAd != null && nativeAd.getView() != null) {
            resultFragment.showView(nativeAd.getView());
        }

        resultFragment.setMessage(getString(R.string.general_result_wechat_tips));
        // If the reused result page is still added, addFragment skips it and only its message is
        // updated.
        addFragment(resultFragment, "com.batch.clean.jisu.args_tag", R.id.fl_container);
    }

    @Override
    public String getPageName() {
        return null;
    }

    public final void setBravoBexTitle() {
        // Resets the title after popping, because pages may have changed it through showMessage.
        binding.toolbar.setTitle(R.string.chat_clean_label);
    }

    /**
     * The list is added without a back-stack entry, so it is the base page and popping the stack
     * never removes it. A list restored with a recreated screen is kept, not added again.
     */
    public final void showBravoBexList() {
        if (getSupportFragmentManager().findFragmentByTag("BravoBexListFragment") != null) {
            return;
        }
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_container, BravoBexListFragment.newInstance(), "BravoBexListFragment")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commitAllowingStateLoss();
    }

    public final void setupToolbar() {
        binding.toolbar.setTitle(R.string.chat_clean_label);
        setSupportActionBar(binding.toolbar);
        // The action bar can be absent, so the up button is set only when it exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow goes through the same back logic as the system back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void showCleanConfirmDialog() {
        // Shows the size and unit texts the view model currently holds, and the ad view, which may
        // be null.
        final BravoBexHintDialog dialog = new BravoBexHintDialog(this,
                viewModel.sizeText.get(),
                viewModel.unitText.get(),
                getAdView(), new BravoBexHintDialog.CleanDialogListener() {
            @Override
            public void onCancel() {
                // Calls the superclass directly so this screen's own back check, and with it the
                // dialog, is not run again; the screen is left.
                WeChatCleanupActivity.super.onBackPressed();
            }

            @Override
            public void onClean() {
                if (nativeAd != null) {
                    // The current ad is destroyed before a new one is requested, so the finish and
                    // result pages get a fresh ad.
                    nativeAd.destroy();
                }
                loadNativeAd("wechat_native");
                // Reaches dispatchEvent through the observer, which adds the finish page.
                viewModel.postEvent("event_clean_cache");
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        Logger.log("WeChatCleanupActivity", "onBackPressed backStackCount = " + getSupportFragmentManager().getBackStackEntryCount());
        if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
            // A null name with the inclusive flag pops every entry in one press: with a file list
            // and then a finish page stacked, one back returns straight to the list.
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            restoreFragmentStack();
            setBravoBexTitle();
        } else {
            // Ask before leaving while more than 1 MB can still be cleaned
            if (viewModel.getTotalSize() > 1 * 1024 * 1024) {
                // The limit is 1,048,576: a total of exactly 1,048,576 leaves at once, 1,048,577
                // opens the dialog.
                showCleanConfirmDialog();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void showMessage(final int resId) {
        // Pages change the toolbar title through this callback.
        binding.toolbar.setTitle(resId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("WeChatCleanupActivity", "onDestroy");
        binding = null;
    }

    public void addFragment(Fragment fragment, String tag, @IdRes int containerViewId) {
        final FragmentManager fm = getSupportFragmentManager();
        // Skips the add when this instance is already added or any fragment holds the tag. Each
        // add pushes one unnamed back-stack entry; commitAllowingStateLoss lets it run even after
        // state has been saved.
        if (!fragment.isAdded() && fm.findFragmentByTag(tag) == null) {
            fm.beginTransaction()
                    .add(containerViewId, fragment, tag)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
    }
}
