/*
 * Hosts the notification-cleaner screen: it keeps a stored set of package names whose
 * notifications the listener service may capture, makes sure the listener service is running, and
 * swaps fragments as the user moves from the organizer list through cleaning to a finished page
 * with an ad. onCreate runs the app-list sync on a pool thread and then either asks for
 * notification access or, if it is already granted, starts the service and shows the organizer. A
 * granted-access result only raises pendingInterstitial, and onResumeFragments later consumes that
 * flag to load the interstitial and show the organizer.
 */
package com.batch.clean.jisu.ui.notify;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;

import app.melvimex.AppContextHolder;
import app.melvimex.PackageLists;
import app.clean.ui.AdCompleteFragment;
import app.clean.ui.BaseFragment;
import app.notification.organizer.NotifyOrganizerFragment;
import app.notification.organizer.NotifyOrganizerListener;
import app.notification.organizer.OrganizerProgressFragment;
import app.junk.CategoryItem;
import app.util.PackageUtils;
import app.util.SpUtils;
import app.common.ThreadPools;

import com.batch.clean.jisu.R;
import com.batch.clean.jisu.activity.BaseAdActivity;
import com.batch.clean.jisu.util.NotifyUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Display all notifications from systemUI.
 */
public class NotificationManagerActivity extends BaseAdActivity implements NotifyOrganizerListener {

    public static final String TAG = NotificationManagerActivity.class.getSimpleName();
    /**
     * Set only when notification access comes back granted and cleared by onResumeFragments, so
     * the organizer is shown once fragments have resumed rather than from inside the permission
     * callback.
     */
    public boolean pendingInterstitial = false;
    public AdCompleteFragment notifyFragment;
    public NotifyOrganizerFragment organizerFragment;

    @Override
    public String getPageName() {
        return "page_notify";
    }

    public static void launch(Context context, String source) {
        Intent intent = new Intent(context, NotificationManagerActivity.class);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    /**
     * A denied result closes the screen, because the organizer cannot work without notification
     * access.
     */
    @Override
    public void onNotifyPermissionResult(boolean granted) {
        super.onNotifyPermissionResult(granted);
        if (granted) {
            // Start the listener service.
            startListenerService();
            pendingInterstitial = true;
        } else {
            finish();
        }
    }

    @Override
    public BaseFragment getAdCallback() {
        return notifyFragment;
    }

    @Override
    public void onInterstitialLoaded() {
        super.onInterstitialLoaded();
        showInterstitialIfReady();
    }

    /**
     * When access is already granted, this does the same steps that onResumeFragments does after a
     * grant: start the service, load the interstitial and show one reused organizer fragment.
     */
    public final void requestAccessOrShowAd() {
        if (!NotifyUtil.isNotificationListenerEnabled(this)) {
            // Notification access is not granted yet, ask the user for it.
            NotifyUtil.requestNotificationAccess(this);
        } else {
            // Everything is ready.

            // Start the listener service, all notifications should be collected.
            startListenerService();

            loadInterstitial("interstitial_device");
            if (organizerFragment == null) {
                organizerFragment = NotifyOrganizerFragment.newInstance();
            }
            showFragment(organizerFragment);
        }
    }

    /**
     * Sync the listener app list.
     */
    public final void syncListenerAppList() {
        // Runs off the main thread because it lists every installed package and loads an icon and
        // label for each one.
        ThreadPools.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final List<PackageInfo> packageInfoList
                        = AppContextHolder.getContext().getPackageManager().getInstalledPackages(0);

                // Get all cleanable apps.
                final List<CategoryItem> cleanableAppList = new ArrayList<>();
                for (PackageInfo pinfo :
                        packageInfoList) {

                    // Only apps without FLAG_SYSTEM are kept, and after that this app and the
                    // dialer and SMS packages are dropped too.
                    if ((pinfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        // System app, ignore.
                        continue;
                    }
                    String packageName = pinfo.packageName;

                    // Filter myself.
                    if (TextUtils.equals(packageName, PackageUtils.getPackageName())) {
                        continue;
                    }

                    // Filter phone & sms apps.
                    if (PackageLists.getDialerAndSmsPackages().contains(packageName)) {
                        continue;
                    }

                    CategoryItem item = new CategoryItem();
                    item.setSubtitle(packageName);
                    item.setIcon(PackageUtils.getAppIcon(packageName));
                    item.setTitle(PackageUtils.getAppLabel(packageName));
                    cleanableAppList.add(item);
                }

                // 是不是第一次执行此操作.
                final boolean isFirstInit = SpUtils.getInstance().getBoolean(
                        "key_is_notification_cleaner_listener_app_list_inited", true);

                // 默认情况下, 选中除社交类应用之外的应用. (第一次)
                // 如果不是第一次, 选中之前选中的.
                final Set<String> selectedSet = new HashSet<>(SpUtils.getInstance().getStringSet(
                        "key_notification_cleaner_listener_app_list", new HashSet<>()));
                // Example: on the first run, with user apps S (a social app) and B, B is added to
                // the set and S is left unselected, so {B} is stored. On later runs the stored set
                // is only read back to mark items, so a non-social app installed after the first
                // run is not added to it.
                for (CategoryItem item : cleanableAppList) {
                    if (isFirstInit) {
                        if (PackageLists.getSocialAppPackages().contains(item.getSubtitle())) {
                            // Social apps.
                            item.setSelected(false);
                        } else {
                            // Others.
                            selectedSet.add(item.getSubtitle());
                            item.setSelected(true);
                        }
                    } else {
                        if (selectedSet.contains(item.getSubtitle())) {
                            item.setSelected(true);
                        }
                    }
                }

                // 把配置(选中应用项)写入配置项中.
                SpUtils.getInstance().putBooleanNow(
                        "key_is_notification_cleaner_listener_app_list_inited", false);
                // NotifyManagerService.shouldIgnore reads this key and drops every package not in
                // the set, so no notification is captured until this write has happened.
                SpUtils.getInstance().putStringSetNow(
                        "key_notification_cleaner_listener_app_list", selectedSet);
            }
        });
    }

    public final void startListenerService() {
        NotifyManagerService.ensureStarted(this);
    }

    @Override
    public void onClose() {
        // Reuses one completion fragment, and only attaches the native ad view when an ad and its
        // view exist.
        if (notifyFragment == null) {
            notifyFragment = AdCompleteFragment.newInstance(TAG);
        }
        if (nativeAd != null && nativeAd.getView() != null) {
            notifyFragment.showView(nativeAd.getView());
        }
        notifyFragment.setMessage(getString(R.string.all_cleaned));
        // commitAllowingStateLoss lets this replace go through even if the activity state was
        // already saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, notifyFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onClean() {
        // Each clean shows a new progress fragment instance.
        showFragment(OrganizerProgressFragment.newInstance());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notifylist_activity);

        // The sync runs before the access check, so the stored app set can start filling while the
        // user is still being asked for access.
        syncListenerAppList();
        requestAccessOrShowAd();
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        // Because the flag is reset here, a later resume does not show the organizer a second
        // time.
        if (pendingInterstitial) {
            loadInterstitial("interstitial_device");
            if (organizerFragment == null) {
                organizerFragment = NotifyOrganizerFragment.newInstance();
            }
            showFragment(organizerFragment);
            pendingInterstitial = false;
        }
    }
}
