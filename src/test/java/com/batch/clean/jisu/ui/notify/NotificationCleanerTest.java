/*
 * Drives the notification cleaner and its settings screen under Robolectric. A fake package
 * manager supplies the installed apps, and the listener service is fed status bar notifications by
 * hand. Assertions then read back three things: the preference set of switched-on packages, the
 * Room table of caught notifications and the views on screen. Rx io work is routed to one single
 * thread, and the main looper is stepped in a polling loop so tests wait on conditions rather than
 * on fixed delays. setUp clears the static state that outlives a test before installing two
 * ordinary apps, Mail and Shop.
 */
package com.batch.clean.jisu.ui.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.clean.model.NotificationBean;
import app.clean.ui.AdCompleteFragment;
import app.util.SpUtils;

import com.batch.clean.jisu.R;
import com.batch.clean.jisu.db.SweeperDatabase;
import com.batch.clean.jisu.ui.notify.setting.NotificationSettingsActivity;

import io.reactivex.Completable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/** J12 notification cleaner (listener service + cleaner screen) and J13 its settings screen. */
@RunWith(RobolectricTestRunner.class)
public class NotificationCleanerTest {
    /**
     * Preference key holding the set of switched-on package names; tests read and write it
     * directly through SpUtils.
     */
    private static final String LIST = "key_notification_cleaner_listener_app_list";
    private static final String MAIL = "com.example.mail";
    private static final String SHOP = "com.example.shop";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The service's io work runs on one thread, in the order it is handed over.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.single());
        // Singletons outlive the app of the previous test: start from a first run and a new database.
        SpUtils.getInstance().putBoolean("key_is_notification_cleaner_listener_app_list_inited", true);
        // An empty set means no app is switched on until a test or the first-run scan fills it.
        SpUtils.getInstance().putStringSet(LIST, new HashSet<>());
        // Nulling the static instance makes the next getInstance build a database for this test's
        // application, so rows stored by an earlier test are not seen.
        SweeperDatabase.INSTANCE = null;
        // The listener's connected flag and its notification cache are static, so a previous
        // test's connection and cached notifications would otherwise carry over.
        NotifyManagerService.sListenerConnected = false;
        NotifyManagerService.cachedNotifications.clear();
        // Both apps get no flags, so they count as user apps; the label shown in rows and toasts
        // comes from nonLocalizedLabel.
        install(MAIL, "Mail", 0);
        install(SHOP, "Shop", 0);
    }

    @Test
    public void cleanerStoresListsAndCleansPostedNotifications() {
        NotificationManagerActivity cleaner = cleanerWithTwoPostedNotifications();
        // Each caught notification is expected as a row in "title: text" form; rows() returns a
        // set, so row order is not checked.
        assertEquals(new HashSet<>(Arrays.asList("Invoice: Your invoice is ready", "Sale: 50% off today")),
                rows(cleaner.findViewById(R.id.recyerView_notify)));

        // Every row starts checked, so after Clean the table is expected to be empty.
        cleanAll(cleaner);
        assertTrue(stored().isEmpty());
    }

    @Test
    public void uncheckedNotificationSurvivesClean() {
        NotificationManagerActivity cleaner = cleanerWithTwoPostedNotifications();
        RecyclerView list = cleaner.findViewById(R.id.recyerView_notify);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            if ("Sale".contentEquals(title.getText())) {
                list.getChildAt(i).findViewById(R.id.iv_check).performClick();
            }
        }
        // The test polls until a stored row has checked 0, so the uncheck has reached the database
        // before Clean is tapped.
        waitFor(() -> stored().stream().anyMatch(bean -> bean.getChecked() == 0));

        cleanAll(cleaner);
        // Only the unchecked Sale row is expected to remain after cleaning.
        assertEquals(1, stored().size());
        assertEquals("Sale", stored().get(0).getTitle());
    }

    @Test
    public void cleanerAsksForAccessAndClosesWhenRefused() {
        NotificationManagerActivity cleaner = openCleaner();
        // grantAccess was not called, so opening the cleaner is expected to start the system
        // notification listener settings screen.
        Intent asked = shadowOf(cleaner).getNextStartedActivity();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, asked.getAction());

        // Returning RESULT_CANCELED from that screen should finish the cleaner.
        shadowOf(cleaner).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertTrue(cleaner.isFinishing());
    }

    @Test
    public void appSwitchedOffInSettingsKeepsItsNotifications() {
        grantAccess();
        NotificationManagerActivity cleaner = openCleaner();
        // Idling lets the options menu be built before the settings item's view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(cleaner.findViewById(R.id.notification_cleaner_loading_settings));
        shadowOf(cleaner).clickMenuItem(R.id.notification_cleaner_loading_settings);
        // The settings activity is built from the intent the menu click started, as the app would
        // open it.
        NotificationSettingsActivity settings = Robolectric.buildActivity(NotificationSettingsActivity.class,
                shadowOf(cleaner).getNextStartedActivity()).setup().get();
        RecyclerView list = settings.findViewById(R.id.recycler_view);
        // Waits for the two installed apps, Mail and Shop, to be listed.
        waitFor(() -> list.getChildCount() == 2);

        // Switching Shop off should show the will-not-be-blocked toast naming Shop and drop Shop
        // from the stored set, leaving only Mail.
        row(list, "Shop").findViewById(R.id.switch_setting).performClick();
        assertEquals(app.getString(R.string.notification_organizer_setting_will_not_blocked, "Shop"),
                ShadowToast.getTextOfLatestToast());
        assertEquals(new HashSet<>(Arrays.asList(MAIL)), SpUtils.getInstance().getStringSet(LIST, null));

        NotifyManagerService service = connectedService();
        StatusBarNotification sale = post(service, SHOP, 8, "Sale", "50% off today", 2000);
        post(service, MAIL, 7, "Invoice", "Your invoice is ready", 1000);
        // Shop's notification is posted first, yet only Mail's is expected to be stored, and
        // Shop's key is the only one left active: a switched-off app's notification is neither
        // stored nor removed.
        waitFor(() -> stored().size() == 1);
        assertEquals(MAIL, stored().get(0).getPackageName());
        assertEquals(Arrays.asList(sale.getKey()), keys(service.getActiveNotifications()));
    }

    @Test
    public void firstRunListTakesUserAppsButSocialAndLaterRunsKeepIt() {
        // Besides Mail and Shop, installs a social app, a package named com.android.mms and one
        // flagged FLAG_SYSTEM; the first run is expected to switch on only Mail and Shop.
        install("com.tencent.mm", "WeChat", 0);
        install("com.android.mms", "Messages", 0);
        install("com.example.system", "System", ApplicationInfo.FLAG_SYSTEM);
        openCleaner();
        // The first-run list is filled in the background, so the test polls until the set is
        // non-empty.
        waitFor(() -> !SpUtils.getInstance().getStringSet(LIST, new HashSet<>()).isEmpty());
        assertEquals(new HashSet<>(Arrays.asList(MAIL, SHOP)), SpUtils.getInstance().getStringSet(LIST, null));

        // A later run keeps the stored list: a newly installed app is listed but not switched on.
        install("com.example.notes", "Notes", 0);
        // Built without an intent; the screen is expected to list apps from the package manager
        // and the stored set.
        NotificationSettingsActivity settings = Robolectric.buildActivity(NotificationSettingsActivity.class)
                .setup().get();
        RecyclerView list = settings.findViewById(R.id.recycler_view);
        // Four rows are expected (Mail, Shop, Notes and the social app); the FLAG_SYSTEM app and
        // com.android.mms are not expected in the list.
        waitFor(() -> list.getChildCount() == 4);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            shown.add(((TextView) row.findViewById(R.id.tv_name)).getText() + "="
                    + ((SwitchCompat) row.findViewById(R.id.switch_setting)).isChecked());
        }
        // The expected order puts the two switched-on apps ahead of the two that are off; each
        // entry is the label plus the switch state.
        assertEquals(Arrays.asList("Mail=true", "Shop=true", "Notes=false", "WeChat=false"), shown);
        // Opening settings must not rewrite the stored set, so Notes stays off.
        assertEquals(new HashSet<>(Arrays.asList(MAIL, SHOP)), SpUtils.getInstance().getStringSet(LIST, null));
    }

    @Test
    public void serviceCatchesOnlyClearableTitledNotificationsOfListedUserApps() {
        // Lists Mail together with three packages that the assertions below expect to be refused
        // even though listed: a browser, the android system package and this app's own package.
        SpUtils.getInstance().putStringSet(LIST, new HashSet<>(Arrays.asList(
                MAIL, "com.android.chrome", "android", app.getPackageName())));
        NotifyManagerService service = Robolectric.setupService(NotifyManagerService.class);

        // parseNotification is called directly, without connecting the listener.
        NotificationBean bean = service.parseNotification(sbn(MAIL, 7, "Invoice", "Your invoice", 1000, 0));
        // Expected fields are package, title, text, the post time 1000 given to sbn as receive
        // time, and checked 1 for a new catch.
        assertEquals(MAIL + "|Invoice|Your invoice|1000|1", bean.getPackageName() + "|" + bean.getTitle() + "|"
                + bean.getContent() + "|" + bean.getReceiveTime() + "|" + bean.getChecked());
        // Shop is not in the stored set, so its notification yields null.
        assertNull(service.parseNotification(sbn(SHOP, 1, "Sale", "50% off", 1000, 0)));
        assertNull(service.parseNotification(sbn("com.android.chrome", 1, "Tab", "Open", 1000, 0)));
        assertNull(service.parseNotification(sbn("android", 1, "System", "Update", 1000, 0)));
        assertNull(service.parseNotification(sbn(app.getPackageName(), 1, "Me", "Mine", 1000, 0)));
        // An ongoing, non-clearable notification from a listed app is expected to yield null.
        assertNull(service.parseNotification(sbn(MAIL, 2, "Syncing", "Ongoing", 1000,
                Notification.FLAG_ONGOING_EVENT)));
        // A notification without a title yields null even when it has text.
        assertNull(service.parseNotification(sbn(MAIL, 3, null, "No title", 1000, 0)));
        // a styled title and text are read as their text
        StatusBarNotification styled = sbn(MAIL, 4, "-", "-", 1000, 0);
        // Html.fromHtml returns styled text; the bean is expected to hold only the plain text,
        // here "Invoice" and "Due today".
        styled.getNotification().extras.putCharSequence(Notification.EXTRA_TITLE, Html.fromHtml("<b>Invoice</b>"));
        styled.getNotification().extras.putCharSequence(Notification.EXTRA_TEXT, Html.fromHtml("<i>Due</i> today"));
        bean = service.parseNotification(styled);
        assertEquals("Invoice|Due today", bean.getTitle() + "|" + bean.getContent());
    }

    @After
    public void tearDown() {
        // Puts back the default io scheduler replaced in setUp so later tests do not inherit the
        // single thread.
        RxJavaPlugins.reset();
    }

    /** The cleaner, opened with access granted, listing what the connected listener took from two apps. */
    private NotificationManagerActivity cleanerWithTwoPostedNotifications() {
        grantAccess();
        NotificationManagerActivity cleaner = openCleaner();
        // Waits until the first-run scan has stored both Mail and Shop, so their notifications are
        // caught once posted.
        waitFor(() -> SpUtils.getInstance().getStringSet(LIST, null).size() == 2);

        NotifyManagerService service = connectedService();
        post(service, MAIL, 7, "Invoice", "Your invoice is ready", 1000);
        post(service, SHOP, 8, "Sale", "50% off today", 2000);
        // Each caught notification is expected to leave the status bar and be written to the
        // table; both must hold before the list is checked.
        waitFor(() -> service.getActiveNotifications().length == 0 && stored().size() == 2);
        RecyclerView list = cleaner.findViewById(R.id.recyerView_notify);
        waitFor(() -> list.getChildCount() == 2);
        return cleaner;
    }

    /** Taps Clean and waits for the result page. */
    private static void cleanAll(NotificationManagerActivity cleaner) {
        cleaner.findViewById(R.id.btn_clear).performClick();
        // Clean counts as done once the result fragment occupies fl_container.
        waitFor(() -> cleaner.getSupportFragmentManager().findFragmentById(R.id.fl_container)
                instanceof AdCompleteFragment);
    }

    /** A listener whose connect scan has run, so posted notifications go through onNotificationPosted. */
    private static NotifyManagerService connectedService() {
        NotifyManagerService service = Robolectric.setupService(NotifyManagerService.class);
        // setupService only creates the service, so the connect callback is called here
        // explicitly.
        service.onListenerConnected();
        // io is mapped to Schedulers.single(), which runs tasks one at a time in order, so
        // awaiting an empty task on it blocks until every io task queued before it, such as the
        // connect scan, has finished.
        Completable.complete().subscribeOn(Schedulers.io()).blockingAwait();
        return service;
    }

    private void install(String pkg, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void grantAccess() {
        // Writing the service's flattened component name into enabled_notification_listeners marks
        // listener access as granted.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotifyManagerService.class).flattenToString());
    }

    /** Opens the cleaner as the home grid does. */
    private NotificationManagerActivity openCleaner() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // launch starts the cleaner from a plain activity, and the intent it started is used to
        // build the cleaner, so any extras launch adds are present.
        NotificationManagerActivity.launch(home, "first");
        return Robolectric.buildActivity(NotificationManagerActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private StatusBarNotification sbn(String pkg, int id, String title, String text, long when, int flags) {
        Notification n = new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title).setContentText(text).build();
        // Extra flags such as FLAG_ONGOING_EVENT are OR-ed onto those the builder set.
        n.flags |= flags;
        // Arguments are package, op package, id, no tag, uid 0, pid 0, the notification, the
        // current user, no override group key and the post time when.
        return new StatusBarNotification(pkg, pkg, id, null, 0, 0, n, Process.myUserHandle(), null, when);
    }

    /** Puts the notification on the status bar and tells the listener. */
    private StatusBarNotification post(NotifyManagerService service, String pkg, int id, String title,
                                       String text, long when) {
        StatusBarNotification sbn = sbn(pkg, id, title, text, when, 0);
        // Added to the shadow's active list first, so getActiveNotifications reports it while the
        // service handles the post.
        shadowOf(service).addActiveNotification(sbn);
        service.onNotificationPosted(sbn);
        return sbn;
    }

    private static List<String> keys(StatusBarNotification[] sbns) {
        List<String> keys = new ArrayList<>();
        for (StatusBarNotification sbn : sbns) {
            keys.add(sbn.getKey());
        }
        return keys;
    }

    /** The stored notifications (Room refuses the main thread). */
    private static List<NotificationBean> stored() {
        // Room rejects queries on the main thread, so the read is submitted to a new single-thread
        // executor and the test blocks on its result.
        Callable<List<NotificationBean>> read = () -> SweeperDatabase.getInstance().getRecordDao().getAll();
        try {
            return Executors.newSingleThreadExecutor().submit(read).get();
        } catch (Exception e) {
            // Any failure of the read is rethrown as an AssertionError so the test fails with its
            // cause.
            throw new AssertionError(e);
        }
    }

    /**
     * Collects each laid-out row as "title: content" into a set, so duplicates collapse and order
     * is ignored.
     */
    private static Set<String> rows(RecyclerView list) {
        Set<String> rows = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tv_title)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.tv_content)).getText());
        }
        return rows;
    }

    /**
     * Returns the first row whose tv_name equals name, and throws AssertionError when none
     * matches.
     */
    private static View row(ViewGroup list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Runs the main looper (and its clock) while background work finishes. */
    private static void waitFor(java.util.function.BooleanSupplier done) {
        // The deadline is 15 s of real time; each pass moves the looper clock 50 ms and sleeps 20
        // ms so background threads can run, about 214 passes before failing.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs main-thread work posted by the step that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
