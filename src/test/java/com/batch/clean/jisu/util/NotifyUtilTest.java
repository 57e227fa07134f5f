/*
 * Drives the app's resident notification under Robolectric. One test turns it on and off from the
 * Settings toggle. The other brings it up with a boot-completed broadcast and presses its
 * flashlight button. Both tests read the notification posted under id 102 from the shadow
 * NotificationManager and inflate its content RemoteViews into real views, so clicks reach its
 * buttons. SpUtils preferences are written before the activity or broadcast starts because they
 * choose the starting state.
 */
package com.batch.clean.jisu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.util.SpUtils;

import com.android.common.filegadget.ui.search.SearchActivity;
import com.batch.clean.jisu.R;
import com.batch.clean.jisu.activity.BoostActivity;
import com.batch.clean.jisu.activity.CleanActivity;
import com.batch.clean.jisu.activity.CpuCoolerActivity;
import com.batch.clean.jisu.ui.main.MainActivity;
import com.batch.clean.jisu.views.MySettingView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowNotificationManager;

/** J25 resident notification (Settings toggle, start-up broadcast) and J26 its flashlight button. */
@RunWith(RobolectricTestRunner.class)
public class NotifyUtilTest {

    /**
     * Its system services are Robolectric shadows that record posted notifications, started
     * activities and torch state.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        notifications = shadowOf(app.getSystemService(NotificationManager.class));
    }

    /** The posted resident notification's views, as the status bar shows them. */
    private View resident() {
        // Fails the test when nothing is posted under id 102, so after the toggle is turned off
        // the shadow is queried directly instead.
        Notification notification = notifications.getNotification(102);
        assertNotNull(notification);
        // Builds a new view tree on each call, so callers must call again after a click to see the
        // notification as re-posted.
        return notification.contentView.apply(app, new FrameLayout(app));
    }

    private void assertOpens(int button, Class<?> screen) {
        resident().findViewById(button).performClick();
        // Idling runs what the click posted before the started activity is read;
        // getNextStartedActivity takes the oldest recorded start, so each call checks its own
        // click.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsToggleShowsTheResidentNotificationWithItsButtonsAndRemovesIt() {
        // Starting with the toggle off makes the first checkbox click post the notification and
        // the second remove it.
        SpUtils.getInstance().putBoolean("resident_state", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_notifications).performClick();
        // Lets the navigation change finish before the setting views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        MySettingView toggle = main.findViewById(R.id.setting_notification_toggle);
        assertEquals(app.getString(R.string.notification_toolbar), toggle.title.getText().toString());
        // Drops starts made while setting up MainActivity, so assertOpens sees only those caused
        // by notification buttons.
        shadowOf(app).clearNextStartedActivities();

        toggle.checkBox.performClick();
        assertOpens(R.id.layout_boost, BoostActivity.class);
        assertOpens(R.id.layout_clean, CleanActivity.class);
        assertOpens(R.id.layout_search, SearchActivity.class);
        assertOpens(R.id.layout_cpu, CpuCoolerActivity.class);

        toggle.checkBox.performClick();
        assertNull(notifications.getNotification(102));
    }

    @Test
    public void lightButtonSwitchesTheHostTorchOnAndOff() {
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        // A camera with a flash, registered under "0", gives the app a torch to switch;
        // getTorchMode reads back what it set.
        shadowOf(camera).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        ShadowCameraManager torch = shadowOf(app.getSystemService(CameraManager.class));
        torch.addCamera("0", camera);
        // After the first start, the resident notification comes up with the device.
        SpUtils.getInstance().putBoolean("is_started", true);
        // Idling runs the receivers of the boot broadcast, which post the notification that
        // resident() reads.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        resident().findViewById(R.id.layout_light).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first press turns the torch on and re-posts the notification with the on icon.
        assertTrue(torch.getTorchMode("0"));
        // Fetched again because the earlier tree was built from the notification before the press.
        ImageView light = resident().findViewById(R.id.imgLight);
        assertEquals(R.drawable.notify_light_on, shadowOf(light.getDrawable()).getCreatedFromResId());

        resident().findViewById(R.id.layout_light).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A second press turns the torch off and switches the icon back.
        assertFalse(torch.getTorchMode("0"));
        light = resident().findViewById(R.id.imgLight);
        assertEquals(R.drawable.notify_light_off, shadowOf(light.getDrawable()).getCreatedFromResId());
    }
}
