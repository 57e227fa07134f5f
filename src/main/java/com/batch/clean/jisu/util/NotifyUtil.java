/*
 * Builds and posts the app's status-bar notifications: a persistent resident notification (id 102)
 * with shortcut buttons and a flashlight toggle, one-off boost and clean alerts (ids 260 and 259),
 * and an observer notification (id 261) that summarizes other apps' notifications by icon. It also
 * holds helpers for the notification-listener permission and the stored on/off switch for the
 * resident notification. All methods share the static notificationManager.
 * showResidentNotification stores the built notification and its RemoteViews in static fields, and
 * NotificationReceiver reads them to redraw the flashlight icon, so the receiver only refreshes
 * the notification after the resident notification has been shown in the same process.
 */
package com.batch.clean.jisu.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.clean.core.main.data.system.BoostDataProvider;
import app.melvimex.AppContextHolder;
import app.melvimex.TimerManager;
import app.clean.model.NotificationBean;
import app.util.PackageUtils;
import app.util.SpUtils;
import app.util.WallpaperUtil;
import app.gadget.flashlight.Flashlight;

import com.android.common.filegadget.ui.search.SearchActivity;
import com.batch.clean.jisu.MainApplication;
import com.batch.clean.jisu.R;
import com.batch.clean.jisu.activity.BaseAdActivity;
import com.batch.clean.jisu.activity.BoostActivity;
import com.batch.clean.jisu.activity.CleanActivity;
import com.batch.clean.jisu.activity.CpuCoolerActivity;
import com.batch.clean.jisu.activity.PermissionGuideActivity;
import com.batch.clean.jisu.ui.main.MainActivity;
import com.batch.clean.jisu.ui.notify.NotificationManagerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class NotifyUtil {
    /**
     * Filled when the class loads and filled again lazily by several methods if it is still null.
     * Every post and cancel in this class goes through it.
     */
    public static NotificationManager notificationManager;
    /**
     * The last resident notification, set only by showResidentNotification. NotificationReceiver
     * reposts it under id 102 after changing the flashlight icon.
     */
    public static Notification notification;
    /**
     * The resident layout's views, replaced on each buildResidentNotification call. They stay null
     * until the first build, which tells the receiver there is nothing to update.
     */
    public static RemoteViews remoteViews;

    public static RemoteViews getRemoteViews() {
        return remoteViews;
    }

    public static Notification getNotification() {
        return notification;
    }

    public static NotificationManager getNotificationManager() {
        return notificationManager;
    }

    static {
        // Runs on first use of the class, so MainApplication.getInstance() must already return the
        // application by then.
        notificationManager = (NotificationManager) MainApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void cancelNotification() {
        if (notificationManager != null) {
            // 102 is the resident notification's id, the same one used by showResidentNotification
            // and NotificationReceiver.
            notificationManager.cancel(102);
        }
    }

    /**
     * Registers the quiet channel used by the resident and observer notifications. On API 26 and
     * up a channel must exist before anything is posted to it; below that the block is skipped and
     * the builders' channel id has no effect.
     */
    public static void createNotificationChannel() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) MainApplication.getInstance()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // 创建NotificationChannel
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // The same id string is passed to the builders in buildResidentNotification and
            // showObserverNotification, so changing it here means changing it there too.
            String channelId = "com.batch.clean.jisu_id";
            String channelName = AppContextHolder.getContext().getResources().getString(R.string.app_name);
            String channelDescription = AppContextHolder.getContext().getResources().getString(R.string.app_name);
            int channelImportance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, channelImportance);
            channel.enableVibration(false);
            channel.enableLights(false);
            // A null sound, together with vibration and lights turned off, keeps the persistent
            // notification silent when it is reposted.
            channel.setSound(null, null);
            channel.setDescription(channelDescription);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public static Bitmap loadIconBitmap(String packageName) {
        // When the package has no icon available, the bundled default icon is used, so the
        // observer row always has a bitmap to draw.
        Drawable drawable = PackageUtils.getAppIcon(packageName);
        if (drawable == null) {
            drawable = AppContextHolder.getContext().getResources().getDrawable(R.drawable.icon_default);
        }
        return WallpaperUtil.drawableToBitmap(drawable);
    }

    /**
     * Creates a fresh RemoteViews, stores it in the static field, wires a tap target for each
     * button and returns a notification without posting it. Callers post the result with id 102.
     */
    public static Notification buildResidentNotification(Context context) {
        createNotificationChannel();
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_view_layout);
        Intent intentBoost = new Intent(context, BoostActivity.class);
        // The used-memory percent is captured when the notification is built, so the boost screen
        // receives the value from the last rebuild, not the value at tap time.
        intentBoost.putExtra("progress", BoostDataProvider.getUsedMemoryPercent());
        intentBoost.putExtra("source", "resident_boost");

        Intent intentClean = new Intent(context, CleanActivity.class);
        intentClean.putExtra("source", "resident_clean");

        Intent intentSearch = new Intent(context, SearchActivity.class);
        // The intent names SearchActivity explicitly, so that activity is launched. The
        // listener-settings action only travels along as data the activity can read.
        intentSearch.setAction(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        intentSearch.putExtra("source", "resident_battery");

        Intent intentCpuCooler = new Intent(context, CpuCoolerActivity.class);
        intentCpuCooler.putExtra("source", "resident_cpu");

        // FLAG_UPDATE_CURRENT makes a rebuild replace the extras in an existing matching
        // PendingIntent, which keeps the progress extra current.
        PendingIntent boostPendingIntent = PendingIntent.getActivity(context, 2, intentBoost, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.layout_boost, boostPendingIntent);
        PendingIntent searchPendingIntent = PendingIntent.getActivity(context, 3, intentSearch, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.layout_search, searchPendingIntent);
        PendingIntent cleanPendingIntent = PendingIntent.getActivity(context, 4, intentClean, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.layout_clean, cleanPendingIntent);
        PendingIntent cpuCoolerPendingIntent = PendingIntent.getActivity(context, 5, intentCpuCooler, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.layout_cpu, cpuCoolerPendingIntent);

        boolean isFlashlightOn = Flashlight.getInstance().isFlashlightOn();
        // The bulb image shows the flashlight state at build time. Later toggles are redrawn by
        // NotificationReceiver.
        remoteViews.setImageViewResource(R.id.imgLight, isFlashlightOn ? R.drawable.notify_light_on : R.drawable.notify_light_off);
        Intent intentLight = new Intent("com.batch.clean.jisu.ACTION_TOGGLE_FLASHLIGHT");
        // Limiting the broadcast to this package means only receivers inside the app get the
        // toggle action.
        intentLight.setPackage("com.batch.clean.jisu");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intentLight, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.layout_light, pendingIntent);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                "com.batch.clean.jisu_id");
        builder.setSmallIcon(R.drawable.notification_small_icon);
        builder.setContent(remoteViews);
        builder.setAutoCancel(false);
        builder.setPriority(Notification.PRIORITY_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("com.batch.clean.jisu_id");
        }
        Notification notification = builder.build();
        // After these two lines the flags hold exactly FLAG_NO_CLEAR and FLAG_ONGOING_EVENT, so
        // clear-all and swiping leave the notification in place.
        notification.flags = Notification.FLAG_NO_CLEAR;
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        return notification;
    }

    public static boolean isResidentEnabled() {
        // If the preference was never written, the value is true, so the resident notification
        // counts as on by default.
        return SpUtils.getInstance().getBoolean("resident_state", true);
    }


    /**
     * Builds a launch intent that carries the "from" extra. NEW_TASK with CLEAR_TASK starts the
     * activity in a fresh task, which is needed when launching from the application context
     * outside any activity.
     */
    public static PendingIntent createActivityPendingIntent(int requestCode, Class<?> activityClass, String from) {
        Intent intent = new Intent(AppContextHolder.getContext(), activityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("from", from);
        return PendingIntent.getActivity(
                AppContextHolder.getContext(),
                requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 是否开启通知使用权限
     */
    public static boolean isNotificationListenerEnabled(Context context) {
        // Permission is granted exactly when this app's package appears in the set of enabled
        // notification listeners.
        Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(context);
        if (packageNames.contains(context.getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * Opens the notification-listener settings screen so the result returns to the activity under
     * BaseAdActivity.REQUEST_NOTIFY_ACCESS.
     */
    public static void requestNotificationAccess(final Activity activity) {
        try {
            final Intent intent;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            } else {
                intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            }
            activity.startActivityForResult(intent, BaseAdActivity.REQUEST_NOTIFY_ACCESS);
            // The guide is scheduled only after the settings screen has started. If
            // startActivityForResult throws, the catch block skips the scheduling.
            schedulePermissionGuide(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setResidentEnabled(final Context context, boolean state) {
        // The choice is saved before the notification is shown or removed, so isResidentEnabled
        // matches the new state even if posting fails.
        SpUtils.getInstance().putBoolean("resident_state", state);
        if (state) {
            showResidentNotification(context);
        } else {
            cancelNotification();
        }
    }

    public static void showBoostNotification()


    {
        // Posts a tappable alert, id 260, that opens BoostActivity.
        Intent resultIntent = new Intent(AppContextHolder.getContext(), BoostActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(AppContextHolder.getContext());
        // addParentStack reads MainActivity's parent chain from the manifest, so pressing back
        // from BoostActivity lands in the main screen instead of leaving the app.
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(1, PendingIntent.FLAG_UPDATE_CURRENT);
        NotifyUtil.showNotification(AppContextHolder.getContext(), resultPendingIntent, 260,
                AppContextHolder.getContext().getString(R.string.boost_title), AppContextHolder.getContext().getString(R.string.boost_notify));
    }

    public static void showCleanNotification() {
        // Same flow as showBoostNotification, but it opens CleanActivity under notification id
        // 259.
        Intent resultIntent = new Intent(AppContextHolder.getContext(), CleanActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(AppContextHolder.getContext());
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        NotifyUtil.showNotification(AppContextHolder.getContext(), resultPendingIntent, 259,
                AppContextHolder.getContext().getString(R.string.clean_title), AppContextHolder.getContext().getString(R.string.clean_notify));
    }

    public static void schedulePermissionGuide(final Context context){
        // Tick values are ignored; only completion matters.
        TimerManager.getInstance().startTimer(100L, 500L, 3L, new TimerManager.TickListener<Long>() {
            @Override
            public void onTick(Long value) {
                // do nothing
            }

            @Override
            public void onComplete() {
                // Opens the permission guide after the timer ends, which happens after
                // requestNotificationAccess has already sent the user to the settings screen.
                PermissionGuideActivity.startGuide(context, 1);
            }
        });
    }
    /**
     * 发通知
     */

    public static void showNotification(Context context, PendingIntent pendingIntent, int notifyId,
                                        String notifyTitle, String content) {
        // Posts a plain alert with a title, text and tap action on channel "101", which is
        // separate from the quiet resident channel and has green lights and a badge. Posting again
        // with the same notifyId replaces the earlier alert.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // 创建NotificationChannel
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String channelId = "101";
            String channelName = "Channel1";
            int channelImportance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, channelImportance);
            channel.enableLights(true);
            channel.setLightColor(Color.GREEN);
            channel.setShowBadge(true);
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "101");
        builder.setContentTitle(notifyTitle)
                .setContentText(content)
                .setTicker(notifyTitle)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.notification_small_icon);
        notificationManager.notify(notifyId, builder.build());
    }

    /**
     * observer storage info in status bar
     */

    public static void showObserverNotification(List<NotificationBean> beans) {
        // Shows up to five app icons for the given captured notifications in one persistent
        // notification, id 261, which opens NotificationManagerActivity when tapped.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) AppContextHolder.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // A null or empty list removes any observer notification already shown, instead of posting
        // an empty one.
        if (beans == null || beans.isEmpty()) {
            notificationManager.cancel(261);
            return;
        }
        createNotificationChannel();
        // Collapses the beans to distinct package names in first-seen order. For example, packages
        // A, B, A, C give [A, B, C], which fills three icon slots.
        List<String> pks = new ArrayList<>();
        for (NotificationBean bean : beans) {
            if (!pks.contains(bean.getPackageName())) {
                pks.add(bean.getPackageName());
            }
        }
        RemoteViews remoteView = new RemoteViews(PackageUtils.getPackageName(), R.layout.notification_observer);
        // All six slots start hidden because a new RemoteViews is built each time. Only the slots
        // filled below become visible.
        remoteView.setViewVisibility(R.id.iv_item_1, View.GONE);
        remoteView.setViewVisibility(R.id.iv_item_2, View.GONE);
        remoteView.setViewVisibility(R.id.iv_item_3, View.GONE);
        remoteView.setViewVisibility(R.id.iv_item_4, View.GONE);
        remoteView.setViewVisibility(R.id.iv_item_5, View.GONE);
        remoteView.setViewVisibility(R.id.iv_item_6, View.GONE);
        for (int i = 0; i < pks.size(); i++) {
            // Indexes 0 to 4 show the icon of the matching package. Index 5 shows the "more" image
            // instead of a sixth icon. Packages past the sixth fall through the switch, so 8
            // distinct packages give five icons plus "more".
            switch (i) {
                case 0:
                    remoteView.setImageViewBitmap(R.id.iv_item_1, loadIconBitmap(pks.get(i)));
                    remoteView.setViewVisibility(R.id.iv_item_1, View.VISIBLE);
                    break;
                case 1:
                    remoteView.setImageViewBitmap(R.id.iv_item_2, loadIconBitmap(pks.get(i)));
                    remoteView.setViewVisibility(R.id.iv_item_2, View.VISIBLE);
                    break;
                case 2:
                    remoteView.setImageViewBitmap(R.id.iv_item_3, loadIconBitmap(pks.get(i)));
                    remoteView.setViewVisibility(R.id.iv_item_3, View.VISIBLE);
                    break;
                case 3:
                    remoteView.setImageViewBitmap(R.id.iv_item_4, loadIconBitmap(pks.get(i)));
                    remoteView.setViewVisibility(R.id.iv_item_4, View.VISIBLE);
                    break;
                case 4:
                    remoteView.setImageViewBitmap(R.id.iv_item_5, loadIconBitmap(pks.get(i)));
                    remoteView.setViewVisibility(R.id.iv_item_5, View.VISIBLE);
                    break;
                case 5:
                    remoteView.setImageViewResource(R.id.iv_item_6, R.drawable.notification_observer_more);
                    remoteView.setViewVisibility(R.id.iv_item_6, View.VISIBLE);
                    break;
            }
        }

        // A title line appears only when every bean comes from one app. It shows the first bean's
        // title.
        if (pks.size() == 1) {
            remoteView.setTextViewText(R.id.tv_item_1, beans.get(0).getTitle());
            remoteView.setViewVisibility(R.id.tv_item_1, View.VISIBLE);
        } else {
            remoteView.setViewVisibility(R.id.tv_item_1, View.GONE);
        }
        // The count is the number of beans, not the number of apps. For example, three
        // notifications from two apps show "3". The formatted string goes through Html.fromHtml,
        // so markup in the resource is rendered.
        remoteView.setTextViewText(R.id.tv_title, Html.fromHtml(AppContextHolder.getContext().getResources().getString(R.string.notification_observer_title, String.valueOf(beans.size()))));
        remoteView.setTextViewText(R.id.tv_button, AppContextHolder.getContext().getResources().getString(R.string.notification_clean_action));
        Notification notification = new NotificationCompat.Builder(AppContextHolder.getContext(), "com.batch.clean.jisu_id")
                .setContent(remoteView)
                .setSmallIcon(R.drawable.notification_observer_small_icon)
                .setOngoing(true)
                .setContentIntent(createActivityPendingIntent(25, NotificationManagerActivity.class, "cleaner"))
                .setAutoCancel(false)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .build();
        // This sets the flags field to FLAG_NO_CLEAR alone, so clear-all does not remove the
        // observer notification.
        notification.flags = Notification.FLAG_NO_CLEAR;
        notificationManager.notify(261, notification);
    }


    /**
     * show resident notification in status bar
     */
    public static void showResidentNotification(Context context) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // The built notification is kept in the static field so NotificationReceiver can repost it
        // after a flashlight toggle.
        notification = buildResidentNotification(context);
        notificationManager.notify(102, notification);
    }

    /**
     * Handles the flashlight button broadcast from the resident notification.
     */
    public static class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // Any broadcast with a non-null action toggles the flashlight. The action string
            // itself is not compared.
            if (intent.getAction() == null) {
                return;
            }
            Flashlight.getInstance().toggleFlashlight();
            // Redraws only if the resident views exist in this process. The icon is updated on the
            // shared RemoteViews, and the stored notification is reposted under id 102 to replace
            // the one on screen.
            if (NotifyUtil.getRemoteViews() != null) {
                boolean isFlashlightOn = Flashlight.getInstance().isFlashlightOn();
                NotifyUtil.getRemoteViews().setImageViewResource(R.id.imgLight, isFlashlightOn ?
                        R.drawable.notify_light_on : R.drawable.notify_light_off);
                NotifyUtil.getNotificationManager().notify(102,
                        NotifyUtil.getNotification());
            }
        }
    }

}
