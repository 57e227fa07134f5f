package com.batch.clean.jisu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start command (README, "Start"), not a test: surefire runs it only when named with
 * -Dtest=StartApp. Starts the activity of the manifest's launcher intent, follows the activities
 * the app starts, prints each screen's class and visible texts and writes its picture to
 * target/screens/. The device has the app's permissions granted. -Dclick=id,id... taps the views
 * with these id names, one each time the shown screen starts nothing more.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        shadowOf(app).grantPermissions(pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Deque<String> clicks = new ArrayDeque<>();
        for (String id : System.getProperty("click", "").split(",")) {
            if (!id.trim().isEmpty()) clicks.add(id.trim());
        }
        File dir = new File("target/screens");
        dir.mkdirs();

        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        int screen = 0;
        while (intent != null && screen < 20) {
            List<ResolveInfo> found = pm.queryIntentActivities(intent, 0);
            if (found.isEmpty() || !app.getPackageName().equals(found.get(0).activityInfo.packageName)) {
                System.out.println("-> handed to another app: " + intent);
                break;
            }
            Class<? extends Activity> cls = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            ShadowLooper.idleMainLooper();
            show(controller.get(), ++screen, dir);
            intent = waitForNext(app, controller);
            while (intent == null && !clicks.isEmpty() && !controller.get().isFinishing()) {
                String id = clicks.poll();
                View view = controller.get().findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()));
                System.out.println("-> click " + id + (view == null ? ": no such view" : ""));
                if (view != null) {
                    view.performClick();
                    intent = waitForNext(app, controller);
                    if (intent == null) show(controller.get(), ++screen, dir);
                }
            }
        }
    }

    /**
     * Runs the app's posted work for up to 6 s of its clock; the next activity it starts, or null.
     * A screen that finished is destroyed, as the system does.
     */
    private static Intent waitForNext(Application app, ActivityController<? extends Activity> controller) {
        Intent next = null;
        for (int i = 0; i < 60 && next == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            next = shadowOf(app).getNextStartedActivity();
        }
        if (controller.get().isFinishing()) {
            controller.pause().stop().destroy();
        }
        return next;
    }

    private static void show(Activity activity, int screen, File dir) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        // A first drawing lets scrolls and animations that wait for a frame end.
        root.draw(new Canvas(bitmap));
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== " + screen + " " + activity.getClass().getName());
        for (String text : texts) {
            System.out.println("   " + text);
        }
        bitmap.eraseColor(0);
        root.draw(new Canvas(bitmap));
        File png = new File(dir, String.format("%02d-%s.png", screen, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   [" + png.getPath() + "]");
    }

    private static void collectTexts(View view, List<String> out) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
