/*
 * Runs the app's main tabs, a ViewPager of fragments paired with a bottom navigation bar, and the
 * startup work around them. onCreate styles the status bar and sets up the toolbar and pages. It
 * then requests storage permission, follows any redirect extras, reads update info from remote
 * config and loads the "inter_main" interstitial. setupFragments fills the index fields and the
 * fragments array before the adapter reads them. The navigation listener maps menu ids to those
 * indexes, and the page-change listener checks the menu item at the same position.
 */
package com.batch.clean.jisu.ui.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ad.remote.ParseRemoteConfig;
import app.util.Logger;
import app.util.SpUtils;
import app.clean.ui.SettingsFragment;
import app.melvimex.FileOpenUtil;
import app.melvimex.StatusBarUtil;
import app.ui.main.first.FirstFragment;
import app.ads.AdManager;

import com.batch.clean.jisu.R;
import com.batch.clean.jisu.activity.BaseAdActivity;
import com.batch.clean.jisu.bean.UpdateNewInfo;
import com.batch.clean.jisu.ui.main.advance.AdvancedFragment;
import com.batch.clean.jisu.views.BottomNavigationViewEx;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;

import app.permission.PermissionUtils;

public class MainActivity extends BaseAdActivity {
    public BottomNavigationViewEx bottomNavigation;
    public ViewPager viewPager;
    public String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Page positions set by setupFragments; videoIndex is assigned only when the content page is
     * shown, and notificationsIndex takes the next free position.
     */
    public int homeIndex;
    public int dashboardIndex;
    public int videoIndex;
    public int notificationsIndex;
    public UpdateNewInfo updateInfo = null;
    /**
     * Keyed by page position: the adapter uses size() as the page count and get(position) as the
     * page, so keys must run from 0 to size-1 without gaps.
     */
    public final SparseArray<Fragment> fragments = new SparseArray<>();

    public static void start(Context context) {
        startWithExtras(context, null);
    }

    /**
     * A null bundle starts the activity with no extras; given extras are read later by
     * redirectToPage.
     */
    public static void startWithExtras(Context context, Bundle bundle) {
        Intent intent = new Intent(context, MainActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        context.startActivity(intent);
    }

    @Override
    public boolean checkPermissions() {
        // Returns true only when both permissions are held. Otherwise it starts the system request
        // with REQUEST_STORAGE and returns false, and the user's answer arrives later.
        if (PermissionUtils.hasPermissions(this, permissions)) {
            Logger.v("hasPermissions");
            return true;
        }
        Logger.v("reuest permission");
        // 没有权限，申请权限。
        PermissionUtils.requestPermissions(this, getString(R.string.permission_sdcard_phone),
                REQUEST_STORAGE, permissions);
        return false;
    }

    @Override
    public void onInterstitialLoaded() {
        super.onInterstitialLoaded();
        showInterstitialAd();
    }

    @Override
    public void onNativeAdLoaded(View adView) {
        // After the base handling, onContentAttachedHook runs; it is empty here, so a subclass can
        // override it.
        super.onNativeAdLoaded(adView);
        onContentAttachedHook();
    }

    public void onContentAttachedHook() {

    }

    public BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    viewPager.setCurrentItem(homeIndex);
                    return true;
                case R.id.navigation_dashboard:
                    viewPager.setCurrentItem(dashboardIndex);
                    return true;
                case R.id.navigation_video:
                    viewPager.setCurrentItem(videoIndex);
                    return true;
                case R.id.navigation_notifications:
                    viewPager.setCurrentItem(notificationsIndex);
                    return true;
            }
            return false;
        }
    };

    /**
     * FragmentPagerAdapter calls getItem only for positions it has no fragment for yet, so the
     * array must be filled before setAdapter.
     */
    public class PageFragmentAdapter extends FragmentPagerAdapter {

        public PageFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * A pageName of "redirectBrowser" opens the "url" extra through FileOpenUtil. Any other
     * non-empty pageName is used as a fully qualified activity class name, started with all the
     * same extras. A name that does not resolve throws, and the catch logs it, leaving the main
     * screen as it is.
     */
    public final void redirectToPage() {
        Intent intent = getIntent();
        if (intent == null) return;
        Bundle bundle = intent.getExtras();
        if (bundle == null) return;
        try {
            String pageName = bundle.getString("pageName");
            if (TextUtils.isEmpty(pageName)) return;

            if (TextUtils.equals("redirectBrowser", pageName)) {
                String url = bundle.getString("url");
                Logger.v("redirectBrowser：" + url);
                FileOpenUtil.openUrl(this, url);
                return;
            }

            Intent pageIntent = new Intent(this, Class.forName(pageName));

            pageIntent.putExtras(bundle);
            Logger.v("redirect to page：" + pageName);
            startActivity(pageIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Anchored to the bottom navigation; the activity finishes only if the confirm action is
     * tapped while the long snackbar is shown.
     */
    public final void showExitSnackbar() {

        Snackbar snackbar = Snackbar.make(bottomNavigation, R.string.exit_confirm, Snackbar.LENGTH_LONG);
        snackbar.setAction(getString(R.string.confirm), this::onExitConfirmed);
        snackbar.show();
    }

    private void onExitConfirmed(View view) {
        finish();
    }

    /**
     * 返回最新版本信息。
     */
    public UpdateNewInfo getUpdateInfo() {

        return updateInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatusColor(this, ContextCompat.getColor(this, R.color.colorPrimaryDark), 0, true);
        StatusBarUtil.setLightStatusBar(this, true);
        setContentView(R.layout.activity_main);
        setupToolbar();
        recordLastUseTime();
        // Assigns bottomNavigation and viewPager, which onBackPressed and showExitSnackbar read
        // later.
        setupNavigation();

        //请求读取sdcard的权限
        checkPermissions();
        //检查是否需要跳转页面
        redirectToPage();
        loadUpdateInfo();
        loadInterstitial("inter_main");
    }

    public final void loadUpdateInfo() {
        // The offered update, from the remote config; none offered leaves updateInfo null.
        int code = ParseRemoteConfig.getInstance().getInt("update_code");
        if (code != -1) {
            updateInfo = new UpdateNewInfo();
            updateInfo.setCode(code);
            updateInfo.setVersionName(ParseRemoteConfig.getInstance().getString("update_version_name"));
        }
    }

    public final Fragment createAdFragment() {
        // Builds the SDK's content page for a fixed scene id and returns its fragment as a pager
        // page.
        KsScene scene = new KsScene.Builder(6955000007L)
                .build();
        return KsAdSDK.getLoadManager().loadContentPage(scene).getFragment();
    }

    /**
     * Home and dashboard always take positions 0 and 1. With the content page shown, video is 2
     * and notifications 3. When shouldHideContentPage is true, notifications moves to 2, giving
     * three pages.
     */
    public final void setupFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        homeIndex = 0;
        fragments.put(homeIndex, FirstFragment.newInstance());
        dashboardIndex = 1;
        fragments.put(dashboardIndex, AdvancedFragment.Companion.newInstance());
        int idx = 2;
        if (!AdManager.getInstance().shouldHideContentPage()) {
            videoIndex = idx;
            Fragment fragment = createAdFragment();
            fragments.put(videoIndex, fragment);
            idx++;
        }

        notificationsIndex = idx;
        fragments.put(notificationsIndex, SettingsFragment.newInstance());
    }

    public final void setupNavigation() {
        setupFragments();
        bottomNavigation = findViewById(R.id.navigation);
        // Uses the same shouldHideContentPage check as setupFragments, because onPageSelected
        // checks the menu item at the page's own position.
        bottomNavigation.inflateMenu(AdManager.getInstance().shouldHideContentPage() ? R.menu.navigation : R.menu.navigation4);
        bottomNavigation.setOnNavigationItemSelectedListener(navigationListener);
        viewPager = findViewById(R.id.vpFragment);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                bottomNavigation.getMenu().getItem(position).setChecked(true);
            }
        });
        viewPager.setAdapter(new PageFragmentAdapter(getSupportFragmentManager()));
        // With four pages, positions 1 and 2 keep every page alive; positions 0 and 3 each drop
        // the page three steps away. With three pages, all of them always stay.
        viewPager.setOffscreenPageLimit(2);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void recordLastUseTime() {
        // Overwritten with the current time on every creation of this activity.
        SpUtils.getInstance().putLongNow("last_main_use_time", System.currentTimeMillis());
    }

    public final void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.remind_setting, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.disable) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back from any other tab first returns to home at position 0. Only on home does it ask
        // for exit confirmation rather than finishing straight away.
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
            return;
        }
        showExitSnackbar();
    }

    @Override
    public boolean shouldShowAd() {
        return false;
    }

    @Override
    public String getPageName() {
        return null;
    }
}
