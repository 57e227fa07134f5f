/*
 * Robolectric tests of the main screen's Settings tab, the screens its rows open, and the browser
 * tool. Helpers open the tab, tap a row and build the started screen from its intent, and read
 * what a WebView last loaded. The update and feedback tests talk to a running Parse Server through
 * ParseServerAdmin and restore its config and schema in finally blocks.
 */
package app.clean.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import app.clean.model.ToolListItem;
import app.util.SpUtils;

import com.batch.clean.jisu.ParseServerAdmin;
import com.batch.clean.jisu.R;
import com.batch.clean.jisu.activity.AboutusActivity;
import com.batch.clean.jisu.activity.CommonWebActivity;
import com.batch.clean.jisu.activity.FeedbackActivity;
import com.batch.clean.jisu.activity.StartActivity;
import com.batch.clean.jisu.ui.browser.BrowserActivity;
import com.batch.clean.jisu.ui.main.MainActivity;
import com.batch.clean.jisu.util.URLSpanEx;
import com.parse.ParseConfig;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingsRowsTest {

    final Application app = RuntimeEnvironment.getApplication();
    /** Opens the main screen on its Settings tab and returns that tab's view. */
    View settings() {
        // Each call builds a new MainActivity, so every step that calls this starts from a fresh
        // screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.bottomNavigation.setSelectedItemId(R.id.navigation_notifications);
        // Runs the work that selecting the tab posted, so the tab's view is in place before it is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return main.fragments.get(main.notificationsIndex).getView();
    }

    /** Taps the row and returns the screen it starts, built from the started intent. */
    <T extends Activity> T open(View settings, int row, Class<T> screen) {
        settings.findViewById(row).performClick();
        // getNextStartedActivity takes the intent off the queue of started intents, so later calls
        // see only newer starts. Building the screen from this same intent hands it the extras the
        // row set.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The browser's WebView, once its page fragment is in place. */
    static WebView web(BrowserActivity browser) {
        shadowOf(Looper.getMainLooper()).idle();
        // The WebView is the first child of llweb once the idle has let the page fragment attach.
        return (WebView) ((ViewGroup) browser.findViewById(R.id.llweb)).getChildAt(0);
    }

    static String loaded(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void headerCountsDaysSinceInstallAndCleanedSize() {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Five days and one hour back, about 5.04 days, which the header shows as whole days: "5
        // days".
        info.firstInstallTime = System.currentTimeMillis() - 5 * 86400000L - 3600000L;
        // 3 × 1048576 = 3145728 bytes, shown as 3.0 with the unit MB in its own view.
        SpUtils.getInstance().putLongNow("com.batch.clean.jisu.key_total_clean_size", 3 * 1048576L);
        View settings = settings();
        // Moves the main looper clock on by 1.1 s, so tasks posted with a delay up to that run
        // before the texts are read.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals("5 days", ((TextView) settings.findViewById(R.id.text_day)).getText().toString());
        assertEquals("3.0", ((TextView) settings.findViewById(R.id.text_mem_size)).getText().toString());
        assertEquals("MB", ((TextView) settings.findViewById(R.id.text_mem_unit)).getText().toString());
    }

    /** Offers an update code on the Parse Server (null: none) and fetches the config as the app reads it. */
    static void offerUpdate(Object code) throws Exception {
        ParseServerAdmin.call("PUT", "config", "{\"params\":{\"update_code\":"
                + (code == null ? "{\"__op\":\"Delete\"}" : code) + "}}");
        // ParseConfig.get fetches on this thread and makes the result the current config, so the
        // next click reads the new value.
        ParseConfig.get();
    }

    @Test
    public void updateRowOpensTheStoreOnlyForAHigherOfferedCode() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);   // the main screen asks for nothing
        // With no update_code on the server, the row shows the latest-version toast and starts
        // nothing.
        settings().findViewById(R.id.tv_setting_update).performClick();
        assertEquals(app.getString(R.string.latest_version), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        try {
            offerUpdate(117);   // the installed code
            // The earlier toast is cleared, so the assertion below can only pass on a toast from
            // this click.
            ShadowToast.reset();
            settings().findViewById(R.id.tv_setting_update).performClick();
            assertEquals(app.getString(R.string.latest_version), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(app).getNextStartedActivity());
            // One above the installed code: now the row opens the store page instead of showing a
            // toast, so only a strictly higher code counts.
            offerUpdate(118);
            settings().findViewById(R.id.tv_setting_update).performClick();
            assertEquals("market://details?id=com.batch.clean.jisu", shadowOf(app).getNextStartedActivity().getDataString());
        } finally {   // the server outlives the test
            offerUpdate(null);
        }
    }

    @Test
    public void aboutShowsNameAndVersion() {
        AboutusActivity about = open(settings(), R.id.tv_setting_aboutus, AboutusActivity.class);
        // The app name is read from the first child of the view that holds tvVersion.
        TextView name = (TextView) ((ViewGroup) about.findViewById(R.id.tvVersion).getParent()).getChildAt(0);
        assertEquals(app.getString(R.string.app_name), name.getText().toString());
        assertEquals("Version 1.1.7", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
    }

    @Test
    public void privacyPolicyAndUserAgreementOpenInTheWebScreen() {
        CommonWebActivity privacy = open(settings(), R.id.tv_setting_privacypolicy, CommonWebActivity.class);
        assertEquals("http://policy.example/js/private_policy.html", loaded(privacy));
        // The policy page refuses mixed content, so a secure page it loads may not pull insecure
        // parts.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW,
                ((WebView) privacy.findViewById(R.id.webView)).getSettings().getMixedContentMode());

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        TextView text = start.findViewById(R.id.tv_start_text);
        Spanned spanned = (Spanned) text.getText();
        String agreement = app.getString(R.string.user_agreement);
        // The agreement link is a URLSpanEx over the user_agreement text inside the start screen's
        // text. Clicking the span found at that range stands for the user's tap.
        int at = spanned.toString().indexOf(agreement);
        spanned.getSpans(at, at + agreement.length(), URLSpanEx.class)[0].onClick(text);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(agreement, intent.getStringExtra("title"));
        CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
        // The title extra set by the span becomes the web screen's action bar title.
        assertEquals(agreement, web.getSupportActionBar().getTitle().toString());
        assertEquals("http://i.appsite.example/js/user_private.html", loaded(web));
    }

    /** Runs the main looper until the toast shows (saveInBackground answers there). */
    static void untilToast(String text) throws InterruptedException {
        for (int i = 0; i < 100 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            // Sleeping lets the background save reach the server, and each idle then runs its
            // callback on the main looper. 100 passes of 50 ms give about five seconds.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackNeedsContentAndContactThenSavesToParse() throws Exception {
        FeedbackActivity feedback = open(settings(), R.id.tv_setting_emailus, FeedbackActivity.class);
        EditText content = feedback.findViewById(R.id.et_content);
        EditText contact = feedback.findViewById(R.id.et_contact);
        View submit = feedback.findViewById(R.id.btnSubmit);
        submit.performClick();
        assertEquals(app.getString(R.string.feedback_content_empty), ShadowToast.getTextOfLatestToast());
        // The saved row below holds this content trimmed of its surrounding spaces.
        content.setText("  The scan is slow ");
        submit.performClick();
        assertEquals(app.getString(R.string.feedback_contact_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        String mark = "me+" + System.nanoTime() + "@example.com";   // the server keeps earlier runs' rows
        contact.setText(mark);
        // A save that fails (here the server refuses it) keeps the screen and lets the user try again.
        ParseServerAdmin.call("PUT", "schemas/feedback", "{\"classLevelPermissions\":{\"create\":{}}}");
        try {
            submit.performClick();
            untilToast(app.getString(R.string.feedback_submit_failed));
        } finally {   // the server outlives the test
            ParseServerAdmin.call("PUT", "schemas/feedback", "{\"classLevelPermissions\":{\"create\":{\"*\":true}}}");
        }
        assertFalse(feedback.isFinishing());
        assertTrue(submit.isEnabled());
        // Same content and contact as the refused attempt, now with create open to everyone.
        submit.performClick();
        untilToast(app.getString(R.string.feedback_submit_success));
        assertTrue(feedback.isFinishing());
        // Rows are looked up by the unique contact, URL-encoded into a where query, so rows from
        // other runs do not match.
        String where = "classes/feedback?where=" + URLEncoder.encode("{\"contact\":\"" + mark + "\"}", "UTF-8");
        JSONArray saved = ParseServerAdmin.call("GET", where, null).getJSONArray("results");
        for (int i = 0; saved.length() == 0 && i < 50; i++) {      // saveInBackground: wait for the server
            Thread.sleep(100);
            saved = ParseServerAdmin.call("GET", where, null).getJSONArray("results");
        }
        // Exactly one row: the refused save stored nothing and the retry stored one.
        assertEquals(1, saved.length());
        assertEquals("The scan is slow", saved.getJSONObject(0).getString("content"));
        // The row also carries the device's Build.BRAND and Build.VERSION.RELEASE.
        assertEquals(android.os.Build.BRAND, saved.getJSONObject(0).getString("brand"));
        assertEquals(android.os.Build.VERSION.RELEASE, saved.getJSONObject(0).getString("version"));
    }

    @Test
    public void rateLeadsToFeedbackUpToFourStarsAndToTheStoreAtFive() {
        View settings = settings();
        // Four stars is the highest rating sent to feedback, and five is sent to the store, per
        // the two branches below.
        for (int stars = 4; stars <= 5; stars++) {
            settings.findViewById(R.id.tv_setting_rateus).performClick();
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            View ok = dialog.findViewById(R.id.btnFB);
            // OK stays disabled until a rating is set on the bar.
            assertFalse(ok.isEnabled());
            ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(stars);
            ok.performClick();
            assertFalse(dialog.isShowing());
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (stars == 4) {
                assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
            } else {
                assertEquals("market://details?id=com.batch.clean.jisu", intent.getDataString());
                // The store intent is limited to the store's package, so only that app can resolve
                // it.
                assertEquals("com.android.vending", intent.getPackage());
            }
        }
    }

    @Test
    public void browserLoadsAddressesSearchesWordsAndGoesBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The browser is reached the way the tools list reaches it, through a ToolListItem with
        // its title; the started intent is then built into the screen.
        new ToolListItem(app.getString(R.string.advance_browser), "advanced").launch(main);
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        WebView web = web(browser);
        TextView address = browser.findViewById(R.id.autoTvUrl);

        // Each page that loads enters the WebView's history (the host's part: nothing is fetched here).
        address.setText("example.com");
        address.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("http://example.com", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory("http://example.com");
        address.setText("fish & chips");
        address.onEditorAction(EditorInfo.IME_ACTION_GO);
        // Text that is not an address becomes a search query. Spaces turn into %20 and & into %26,
        // and the same query fills both q and oq.
        String search = "https://www.google.com/search?&q=fish%20%26%20chips&oq=fish%20%26%20chips";
        assertEquals(search, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(search);

        // The first back goes back in the WebView history, here to the first page, and keeps the
        // screen open. With nothing left to go back to, the second back closes it.
        browser.onBackPressed();
        assertEquals("http://example.com", web.getUrl());
        assertFalse(browser.isFinishing());
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void browserShowsSharedLinksAndTextGivenBeforeItsPageExists() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/a"));
        // A VIEW intent's data URI is loaded as given.
        WebView web = web(Robolectric.buildActivity(BrowserActivity.class, link).setup().get());
        assertEquals("https://example.org/a", shadowOf(web).getLastLoadedUrl());

        Intent text = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, "Note").putExtra(Intent.EXTRA_TEXT, "hello");
        // A shared text becomes an HTML page, loaded as data, whose title is the subject and whose
        // body is the text.
        String page = shadowOf(web(Robolectric.buildActivity(BrowserActivity.class, text).setup().get()))
                .getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<title>Note</title>") && page.contains("<body>hello</body>"));
    }
}
