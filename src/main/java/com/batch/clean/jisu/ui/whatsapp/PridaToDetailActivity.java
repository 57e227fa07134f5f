/*
 * Shows one WhatsApp junk category, passed in as a serializable extra, as tabs of file fragments
 * in a ViewPager, with a sort menu item and a delete flow on top. onCreate finds the views, builds
 * the tab list and sets up the toolbar before attaching the pager adapter, because the adapter
 * reads tabs and the toolbar reads category. Files are split into sent, received and duplicated
 * tabs, or into used and duplicated tabs when any file has the "undefined" transport type. After
 * onDeleted, a transition fragment and then a completion fragment are stacked over the pager, and
 * the sort item stays hidden until back is pressed.
 */
package com.batch.clean.jisu.ui.whatsapp;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.clean.ui.AdCompleteFragment;
import app.clean.ui.BaseFragment;
import app.melvimex.FileSizeFormatter;
import app.melvimex.WhatsAppFileUtil;
import app.ui.whatsapp.duplicate.DeleteSizeListener;
import app.ui.whatsapp.duplicate.PridaToTransitionFragment;
import app.ui.whatsapp.duplicate.WhatsAppDetailFileFragment;
import app.ui.whatsapp.duplicate.WhatsAppDuplicateFragment;

import com.android.common.whatsappclean.bean.WhatsAppJunkCategory;
import com.android.common.whatsappclean.bean.WhatsAppJunkFile;
import com.batch.clean.jisu.R;
import com.batch.clean.jisu.activity.BaseAdActivity;
import com.batch.clean.jisu.ui.whatsapp.model.WhatsAppDuplicateJunkFile;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class PridaToDetailActivity extends BaseAdActivity implements DeleteSizeListener {

    /**
     * Pairs a tab title string resource with the fragment the pager shows for that tab; both are
     * fixed at construction.
     */
    public static class TabItem {
        @StringRes
        public final int titleRes;
        public final BaseFragment fragment;

        public TabItem(@StringRes int titleRes, BaseFragment fragment) {
            this.titleRes = titleRes;
            this.fragment = fragment;
        }

        public BaseFragment getFragment() {
            return fragment;
        }

        public static int getTitleRes(TabItem t) {
            return t.titleRes;
        }
    }

    public static final String TAG = PridaToDetailActivity.class.getSimpleName();
    public WhatsAppJunkCategory category;
    /**
     * Filled by buildTabs, which clears it first; the pager adapter reads its size and items on
     * demand.
     */
    public List<TabItem> tabs = new ArrayList<>();

    public ViewPager viewPager;
    public TabLayout tabLayout;

    public MenuItem sortMenuItem;
    /**
     * Size from the latest onDeleted, passed on to the transition fragment.
     */
    public long deletedSize;

    @Override
    public String getPageName() {
        return "page_whatsapp_clean_detail";
    }

    @Override
    public boolean isMainLaunchEnabled() {
        return false;
    }

    public static void start(Context context, WhatsAppJunkCategory category) {
        Intent intent = new Intent(context, PridaToDetailActivity.class);
        // The extra key must match the one read back in onCreate.
        intent.putExtra("extra_whatsapp_junk_catregory", category);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_clean_detail);
        if (getIntent() != null) {
            category = (WhatsAppJunkCategory) getIntent().getSerializableExtra("extra_whatsapp_junk_catregory");
        }
        // initViews must run before initViewPager, which uses viewPager and tabLayout, and
        // buildTabs must fill tabs before the adapter is attached and the tab layout reads its
        // pages.
        initViews();
        buildTabs();
        initToolbar();

        initViewPager();
        checkSize();
    }

    @Override
    public void onInterstitialClosed() {
        super.onInterstitialClosed();
        showDeleteFragment();
    }

    @Override
    public void onAdPlaceholder() {
        super.onAdPlaceholder();
    }


    @Override
    public void onTransitionFinished(long deletedSize) {
        Log.d(TAG, "onTransitionFinish");
        FragmentManager fm = getSupportFragmentManager();
        // The completion fragment goes on top of the transition fragment with an unnamed back
        // stack entry, so back removes it first.
        AdCompleteFragment completeFragment = AdCompleteFragment.newInstance(TAG);
        completeFragment.setMessage(getSizeText(deletedSize));
        fm.beginTransaction()
                .add(R.id.fl_container, completeFragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }


    @Override
    public void onDeleted(long size) {
        deletedSize = size;
        Log.d(TAG, "onDeleteSuccess");
        // When an interstitial is shown, showDeleteFragment runs later from onInterstitialClosed
        // instead.
        if (!showInterstitialIfReady()) {
            showDeleteFragment();
        }
    }

    public final void showDeleteFragment() {
        // sortMenuItem is assigned in onCreateOptionsMenu, so this relies on the options menu
        // already being created; sorting is hidden while the delete screens cover the tabs.
        sortMenuItem.setVisible(false);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, PridaToTransitionFragment.newInstance(deletedSize))
                .addToBackStack("delete")
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // In this activity only the delete flow adds back stack entries, so any entry means a
        // delete screen is showing, and the sort item is shown again.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            sortMenuItem.setVisible(true);
        }
        // Flags 0 pops entries above the "delete" entry, such as the completion fragment, but
        // keeps "delete" itself; super.onBackPressed then handles the press from there.
        getSupportFragmentManager().popBackStackImmediate("delete", 0);
        super.onBackPressed();
    }

    public final void checkSize() {
        category.getSize();
    }

    public final void initViewPager() {
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public Fragment getItem(int position) {
                return tabs.get(position).getFragment();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TabItem.getTitleRes(tabs.get(position)));
            }
        });
        // A limit of 2 keeps up to two pages on each side of the current one alive, which covers
        // every tab in the three-tab layout.
        viewPager.setOffscreenPageLimit(2);
        // setupWithViewPager builds the tabs from the adapter's getCount and getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    public final void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title is the first element of the label-and-icon pair for the category type.
        toolbar.setTitle(WhatsAppFileUtil.getCategoryLabelAndIcon(category.getType()).first);
        // View.setElevation exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0);
        }
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Returns "undefined" if at least one file has that transport type and null otherwise; the
     * loop does not stop early, but only whether such a file exists affects the result.
     */
    public final String findUndefinedType(List<WhatsAppJunkFile> fileList) {
        String type = null;
        for (WhatsAppJunkFile file : fileList) {
            if (TextUtils.equals(file.getTransportType(), "undefined")) {
                type = "undefined";
            }
        }
        return type;
    }

    public final void buildTabs() {
        List<WhatsAppJunkFile> files = category.getJunkFileList();
        String undefinedType = findUndefinedType(files);
        tabs.clear();
        // Duplicates are computed before the branch because both tab layouts end with a duplicated
        // tab.
        ArrayList<WhatsAppDuplicateJunkFile> duplicateJunkFiles = WhatsAppFileUtil.findDuplicates(files, undefinedType);
        // With no undefined file, files whose transport type is "received" go to the received tab,
        // and all others, including null types, go to the sent tab.
        if (TextUtils.isEmpty(undefinedType)) {
            List<WhatsAppJunkFile> receiveFiles = new ArrayList<>();
            List<WhatsAppJunkFile> sentFiles = new ArrayList<>();
            for (WhatsAppJunkFile file : files) {
                if (TextUtils.equals(file.getTransportType(), "received")) {
                    receiveFiles.add(file);
                } else {
                    sentFiles.add(file);
                }
            }

            // Tabs are added as sent, received, duplicated; for example, 5 received and 3 other
            // files give a sent tab of 3 and a received tab of 5.
            tabs.add(new TabItem(R.string.whatsapp_clean_detail_tab_sent,
                    WhatsAppDetailFileFragment.newInstance(
                            sentFiles,
                            category.getType(),
                            getString(R.string.whatsapp_clean_detail_tab_sent))));

            tabs.add(new TabItem(R.string.whatsapp_clean_detail_tab_received,
                    WhatsAppDetailFileFragment.newInstance(
                            receiveFiles,
                            category.getType(),
                            getString(R.string.whatsapp_clean_detail_tab_received))));

            tabs.add(new TabItem(R.string.whatsapp_clean_detail_tab_duplicated,
                    WhatsAppDuplicateFragment.newInstance(
                            duplicateJunkFiles,
                            category.getType(),
                            getString(R.string.whatsapp_clean_detail_tab_duplicated))));
        } else {
            // When any file is "undefined", the whole list goes into a single used tab next to the
            // duplicated tab.
            tabs.add(new TabItem(R.string.whatsapp_clean_detail_tab_used,
                    WhatsAppDetailFileFragment.newInstance(files, category.getType(),
                            getString(R.string.whatsapp_clean_detail_tab_used))));
            tabs.add(new TabItem(R.string.whatsapp_clean_detail_tab_duplicated,
                    WhatsAppDuplicateFragment.newInstance(duplicateJunkFiles, category.getType(),
                            getString(R.string.whatsapp_clean_detail_tab_duplicated))));
        }
    }

    public final void initViews() {
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    public final String getSizeText(long deletedSize) {
        // 0 or a negative size gives the optimized message, and a positive size is formatted into
        // the delete-size string.
        if (deletedSize <= 0) {
            return getResources().getString(R.string.whatsapp_clean_optimized);
        } else {
            return getString(R.string.whatsapp_clean_delete_size, FileSizeFormatter.formatSizeString(deletedSize));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.whatsapp_clean_detail, menu);
        // The item is kept so that showDeleteFragment and onBackPressed can hide and show it.
        sortMenuItem = menu.findItem(R.id.itemWhatsAppSortby);
        return true;
    }
}
