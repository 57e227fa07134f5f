/*
 * Runs the real launch, consent, main-screen, redirect and content-tab activities under
 * Robolectric and checks which activity each step starts next. Each step reads the next started
 * intent from the application's queue, and the main looper is advanced by set amounts of virtual
 * time, so delayed work such as the splash's timers fires at known points. setUp resets the
 * consent flag and the ad-switch read time before each test. The content-tab test also writes and
 * then deletes an ad-switch row on the Parse Server through ParseServerAdmin, so that server has
 * to be running.
 */
package com.batch.clean.jisu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.common.filegadget.ui.duplicate.DuplicateFileActivity;
import com.batch.clean.jisu.activity.CommonWebActivity;
import com.batch.clean.jisu.activity.CpuCoolerActivity;
import com.batch.clean.jisu.activity.DeviceInfoActivity;
import com.batch.clean.jisu.activity.KsContentActivity;
import com.batch.clean.jisu.activity.SplashActivity;
import com.batch.clean.jisu.activity.StartActivity;
import com.batch.clean.jisu.ui.main.MainActivity;
import com.batch.clean.jisu.util.URLSpanEx;
import com.kwad.sdk.api.KsContentPage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.clean.ui.SettingsFragment;
import app.melvimex.AppContextHolder;
import app.util.SpUtils;

/**
 * J01 start-up, J02 main screen, J03 redirect, J20 content tab, through the real activities.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndMainTest {

    /**
     * The Robolectric application of the current test, used to look up strings and to read the
     * queue of started activities.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // SpUtils keeps its preferences across tests: set what these tests rely on.
        SpUtils.getInstance().putBoolean("is_started", false);
        // A zero read time means the ad switch counts as never fetched, so a read cached by an
        // earlier test cannot decide whether the content tab is shown.
        SpUtils.getInstance().putLongNow("last_ad_fetch_time", 0L);
    }

    /**
     * Removes and returns the oldest intent started since the last call, or null when none is
     * queued, so each call uses up one start and the assertions must follow the order of the
     * starts.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Advances the main looper's clock by ms and runs whatever falls due; for example, idle(900)
     * followed by idle(200) crosses the splash's 1 s point in two separate steps.
     */
    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Walks the tree depth first and adds the non-empty text of each TextView that isShown,
     * meaning it and all its ancestors are visible; it fills out in place and returns it so calls
     * can be chained.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Records consent and grants both storage permissions before building, so main starts as it
     * would on a later run; setup() takes the activity through create, start and resume, and the
     * idle then runs work posted during start-up. A null intent builds main with a default intent.
     */
    private MainActivity startMain(Intent intent) {
        SpUtils.getInstance().putBoolean("is_started", true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void firstRunShowsConsentAndStartGoesOnToMain() {
        // is_started is false after setUp, so this is a first run and the splash hands straight on
        // to the consent screen.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(StartActivity.class.getName(), next().getComponent().getClassName());

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        TextView text = start.findViewById(R.id.tv_start_text);
        assertEquals(app.getString(R.string.splash_desc_content), text.getText().toString());
        // The consent text carries two link spans; clicking the first opens the in-app web page,
        // passing the span's URL as the "url" extra.
        URLSpanEx[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpanEx.class);
        assertEquals(2, links.length);
        links[0].onClick(text);
        Intent web = next();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(links[0].getURL(), web.getStringExtra("url"));

        // Cancel leaves and keeps the consent screen for the next launch.
        start.findViewById(R.id.btn_cancel).performClick();
        assertTrue(start.isFinishing());
        assertFalse(SpUtils.getInstance().getBoolean("is_started"));

        // Start with the permissions denied still goes on through the splash.
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The tap disables the button and records consent before any permission answer, and
        // because READ_PHONE_STATE is not granted it first starts a permission request.
        start.findViewById(R.id.btn_start).performClick();
        assertFalse(start.findViewById(R.id.btn_start).isEnabled());
        assertTrue(SpUtils.getInstance().getBoolean("is_started"));
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next().getAction());
        // The denied result is delivered directly; the activity still starts the splash and
        // finishes.
        start.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // This splash intent is kept and reused further down to run the splash as it would be
        // started from the consent screen.
        Intent splash = next();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(start.isFinishing());

        // Start with the permissions granted goes on at once.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With all three permissions granted no request is started, so the next start is the
        // splash itself.
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btn_start).performClick();
        assertEquals(SplashActivity.class.getName(), next().getComponent().getClassName());

        // Consent is now recorded, so this splash does not detour; 1500 ms passes the 1 s ad
        // request, which ends in main.
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        idle(1500);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void laterRunAsksForTheSplashAdAndOpensMainOnce() {
        SpUtils.getInstance().putBoolean("is_started", true);
        // The controller is kept so the splash can be destroyed later and the timers still pending
        // can be checked.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // At 900 ms the 1 s point has not yet been reached: nothing has been started and the
        // splash is still open.
        idle(900);
        assertNull(next());
        assertFalse(splash.isFinishing());
        // The ad is asked for after 1 s; the stand-in serves none, so main opens then.
        idle(200);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The 5 s fallback does not open main a second time, even before the splash is destroyed.
        idle(5000);
        assertNull(next());
        // Destroying the splash and idling again shows that no timer left over after destruction
        // opens main.
        controller.pause().stop().destroy();
        idle(5000);
        assertNull(next());
    }

    @Test
    public void tabsSwitchToolsOpenAndBackReturnsHome() {
        MainActivity main = startMain(null);
        // No ad-switch row exists here, so the content tab is present: four menu items and four
        // pages.
        assertEquals(4, main.bottomNavigation.getMenu().size());
        assertEquals(4, main.viewPager.getAdapter().getCount());

        List<String> home = texts(main.viewPager, new ArrayList<>());
        for (int title : new int[]{R.string.list_boost, R.string.list_cpu_cooler, R.string.list_battery_saver,
                R.string.chat_clean_label, R.string.list_notification_clean}) {
            assertTrue(home.contains(app.getString(title)));
        }
        // Position 1 of the home grid is the CPU cooler, which is opened with the source "first".
        RecyclerView grid = main.fragments.get(0).getView().findViewById(R.id.recyclerView);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent cpu = next();
        assertEquals(CpuCoolerActivity.class.getName(), cpu.getComponent().getClassName());
        assertEquals("first", cpu.getStringExtra("source"));

        // Selecting a navigation item moves the pager; the idle lets the change take effect, and
        // the dashboard maps to page 1.
        main.bottomNavigation.setSelectedItemId(R.id.navigation_dashboard);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, main.viewPager.getCurrentItem());
        View advanced = main.fragments.get(1).getView();
        RecyclerView hot = advanced.findViewById(R.id.recyclerHotTools);
        assertEquals(5, hot.getAdapter().getItemCount());
        List<String> tools = texts(hot, new ArrayList<>());
        assertTrue(tools.contains(app.getString(R.string.advance_device_info)));
        // Position 3 of the hot-tools list opens device info with the source "advance".
        hot.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent device = next();
        assertEquals(DeviceInfoActivity.class.getName(), device.getComponent().getClassName());
        assertEquals("advance", device.getStringExtra("source"));
        advanced.findViewById(R.id.recommendDuplicate).performClick();
        assertEquals(DuplicateFileActivity.class.getName(), next().getComponent().getClassName());

        // The notifications item maps to page 3, which holds the settings fragment.
        main.bottomNavigation.setSelectedItemId(R.id.navigation_notifications);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, main.viewPager.getCurrentItem());
        assertTrue(main.fragments.get(3) instanceof SettingsFragment);

        // The first back press from a non-home tab returns to the home tab without finishing; a
        // second press on home shows a snackbar, and only its action finishes the activity.
        main.onBackPressed();
        assertEquals(0, main.viewPager.getCurrentItem());
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        View snackbarAction = main.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action);
        assertNotNull(snackbarAction);
        snackbarAction.performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void redirectExtrasOpenThePageOrHandTheUrlToAViewer() {
        // Redirect extras given to the splash are carried over into the intent that opens main.
        SpUtils.getInstance().putBoolean("is_started", true);
        Intent launch = new Intent(app, SplashActivity.class)
                .putExtra("pageName", CpuCoolerActivity.class.getName()).putExtra("source", "push");
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // 1100 ms is past the 1 s point at which the splash opens main.
        idle(1100);
        Intent mainIntent = next();
        assertEquals(CpuCoolerActivity.class.getName(), mainIntent.getStringExtra("pageName"));

        // Main reads pageName, opens that activity and passes the source along.
        startMain(mainIntent);
        Intent page = next();
        assertEquals(CpuCoolerActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("push", page.getStringExtra("source"));

        // pageName "redirectBrowser" makes main pass the url to any viewer as ACTION_VIEW, with
        // the url as its data.
        startMain(new Intent(app, MainActivity.class)
                .putExtra("pageName", "redirectBrowser").putExtra("url", "http://localhost/page.html"));
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://localhost/page.html"), view.getData());
    }

    @Test
    public void contentTabShowsUnlessAdsAreClosed() throws Exception {
        MainActivity main = startMain(null);
        // With ads on, the third menu item (index 2) is the video tab.
        assertEquals(R.id.navigation_video, main.bottomNavigation.getMenu().getItem(2).getItemId());
        main.bottomNavigation.setSelectedItemId(R.id.navigation_video);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, main.viewPager.getCurrentItem());
        // The selected page 2 holds the content SDK's EmptyFragment and is resumed.
        assertTrue(main.fragments.get(2) instanceof KsContentPage.EmptyFragment);
        assertTrue(main.fragments.get(2).isResumed());

        // KsContentActivity puts the same fragment type into fl_content.
        KsContentActivity content = Robolectric.buildActivity(KsContentActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = content.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertTrue(page instanceof KsContentPage.EmptyFragment);

        // The remote ad switch closes ads: no content tab, Settings is the third tab.
        JSONObject adSwitch = ParseServerAdmin.call("POST", "classes/AdSwitch", new JSONObject()
                .put("version", "1.1.7").put("channel", AppContextHolder.getChannel())
                .put("pkg_name", "com.batch.clean.jisu").put("enable", false).toString());
        // The ad switch read is kept 8 h: start from no read.
        SpUtils.getInstance().putLongNow("last_ad_fetch_time", 0L);
        // Because the read time was zeroed, this startMain reads the switch row just posted; the
        // DELETE uses the objectId from the POST's answer.
        try {
            main = startMain(null);
        } finally {   // the server outlives the test
            ParseServerAdmin.call("DELETE", "classes/AdSwitch/" + adSwitch.getString("objectId"), null);
        }
        // With enable false the video item is gone, three items remain and settings moves up to
        // page 2.
        assertEquals(3, main.bottomNavigation.getMenu().size());
        assertNull(main.bottomNavigation.getMenu().findItem(R.id.navigation_video));
        assertTrue(main.fragments.get(2) instanceof SettingsFragment);
    }
}
