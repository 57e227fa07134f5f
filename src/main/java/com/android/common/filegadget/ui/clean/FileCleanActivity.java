/*
 * Screen that scans files of one chosen type and lists them in five tabs, one FileCleanFragment
 * per file-type key, with select-all and clean actions. The type comes from the "intent_type"
 * extra, defaulting to 1000, and picks both the scan passed to the view model and the toolbar
 * title. onCreate builds the tabs, asks for storage permission and then observes the view model.
 * Once permission is granted the scan starts and a progress dialog follows its updates. The clean
 * button shows the base loading dialog until the view model reports the clean finished.
 */
package com.android.common.filegadget.ui.clean;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.clean.dialog.ScanProgressDialog;
import app.clean.fragment.FileCleanFragment;
import app.clean.fragment.FileCleanViewModel;
import com.batch.clean.jisu.R;
import app.ui.drawable.AppTheme;
import app.file.gadget.core.binding.ActivityEmptyFileBinding;

import com.android.common.filegadget.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FileCleanActivity extends BaseActivity<FileCleanViewModel, ActivityEmptyFileBinding> implements FileCleanFragment.DeleteListener {
    public ScanProgressDialog scanDialog;
    /**
     * One tab fragment is made per key, in this order, and each gets the key as its file type.
     */
    public static final String[] fileTypeKeys = new String[]{
            "file_type_all", "file_type_image", "file_type_video",
            "file_type_audio", "file_type_other"
    };

    public static void start(Context context, int type) {
        // Opens the screen with the banner container hidden.
        startWithBanner(context, type, false);
    }

    public static void startWithBanner(Context context, int type, boolean withBanner) {
        Intent starter = new Intent(context, FileCleanActivity.class);
        starter.putExtra("intent_type", type);
        starter.putExtra("intent_show_banner", withBanner);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_empty_file;
    }

    @Override
    public void onStoragePermissionGranted() {
        // The application context is passed so the scan does not hold this activity; the dialog is
        // created after the scan starts and is given finish as its callback.
        viewModel.startScan(getApplicationContext(), getIntent().getIntExtra("intent_type", 1000));
        scanDialog = new ScanProgressDialog(this, this::finish);
        scanDialog.show();
    }

    @StringRes
    public final int getTitleResId(int type) {
        // Type codes 1000 to 1003 each pick their own title; any other value falls back to the
        // 1000 title. For example, 1002 gives file_clean_oldest_title and 7 gives
        // file_clean_empty_title.
        switch (type) {
            case 1000:
                return R.string.file_clean_empty_title;
            case 1001:
                return R.string.file_clean_biggest_title;
            case 1002:
                return R.string.file_clean_oldest_title;
            case 1003:
                return R.string.file_clean_recent_title;
            default:
                return R.string.file_clean_empty_title;
        }
    }

    public final void setupTabs() {
        // Titles are read by tab position, so this array needs at least as many entries as
        // fileTypeKeys has keys, or getPageTitle throws.
        String[] titles = getResources().getStringArray(R.array.tabs_title);
        List<Fragment> fragments = new ArrayList<>();

        for (String key : fileTypeKeys) {
            fragments.add(FileCleanFragment.newInstance(getIntent().getIntExtra("intent_type", 1000), key));
        }

        TabPagerAdapter adapter = new TabPagerAdapter(
                getSupportFragmentManager(), fragments, titles
        );

        binding.viewPager.setAdapter(adapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        binding.tabLayout.setTabIndicatorFullWidth(false);
        // The toolbar background follows the current theme's backgroundRes.
        binding.toolbar.setBackgroundResource(AppTheme.getInstance().getCurrentTheme().backgroundRes);
        binding.bannerContainer.setVisibility(getIntent().getBooleanExtra("intent_show_banner", false) ? View.VISIBLE : View.GONE);
        // setupToolbar comes before setTitle so that the title goes to the toolbar now acting as
        // the action bar.
        setupToolbar(binding.toolbar);
        setTitle(getTitleResId(getIntent().getIntExtra("intent_type", 1000)));
        // viewModel was already resolved in super.onCreate, so the binding gets the live instance
        // here.
        binding.setViewModel(viewModel);
        binding.selectAllButton.setOnClickListener(this::onSelectAllClick);
        binding.cleanButton.setOnClickListener(this::onCleanClick);
    }

    private void onSelectAllClick(View view) {
        viewModel.toggleSelectAll();
    }

    private void onCleanClick(View view) {
        // The dialog is shown before the clean starts, and onLoadingFinished dismisses it when the
        // view model reports completion.
        showLoadingDialog();
        viewModel.startClean();
    }

    public final void observeViewModel() {
        // Both observers follow this activity's lifecycle, so updates stop after it is destroyed.
        viewModel.getProgress().observe(this, this::onProgressUpdate);
        viewModel.observeCleanFinished().observe(this, this::onLoadingFinished);
    }

    private void onProgressUpdate(int[] progress) {
        // A null progress value closes the scan dialog; otherwise its first two elements are shown
        // as the dialog's progress.
        if (progress == null) {
            if (scanDialog.isShowing()) {
                scanDialog.dismiss();
            }
        } else {
            if (scanDialog.isShowing()) {
                scanDialog.updateProgress(progress[0], progress[1]);
            }
        }
    }

    /**
     * Any emitted value, true or false, closes the loading dialog.
     */
    private void onLoadingFinished(Boolean finished) {
        dismissLoadingDialog();
    }

    @Override
    public void onDeleteRequested() {
        // The fragments' delete request gives haptic feedback here.
        vibrate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupTabs();
        // If permission is already held, the scan starts and scanDialog is created inside this
        // call, before observeViewModel registers the observers.
        requestStoragePermission();
        observeViewModel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Serves a fixed list of prebuilt fragments and their parallel titles by position.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter {
        public List<Fragment> fragments;
        public String[] titles;

        public TabPagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragments, String[] titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            // A null list counts as no pages instead of throwing.
            return fragments == null ? 0 : fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
