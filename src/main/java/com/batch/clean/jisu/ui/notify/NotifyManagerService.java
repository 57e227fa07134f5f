/*
 * Runs as a notification listener that captures clearable notifications from the packages in the
 * stored app set, removes them from the status bar, and keeps them in memory and in a database.
 * Each time the listener connects, it scans the active notifications, cancels them, appends them
 * to a static cache, inserts them into the database, and passes every stored record to
 * NotifyUtil.showObserverNotification. Each posted notification afterwards goes through the same
 * parse, cancel and insert steps on its own. All of this work runs on the RxJava io scheduler, and
 * the subscriptions are held in a CompositeDisposable that is cleared when the service is
 * destroyed.
 */
package com.batch.clean.jisu.ui.notify;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.RemoteViews;

import app.clean.model.NotificationBean;
import app.notification.db.NotificationDao;
import app.util.Logger;
import app.util.PackageUtils;
import app.util.SpUtils;

import com.batch.clean.jisu.db.SweeperDatabase;
import com.batch.clean.jisu.util.NotifyUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

public class NotifyManagerService extends NotificationListenerService {

    public static final String TAG = NotifyManagerService.class.getSimpleName();

    /**
     * Static, so ensureStarted can tell from outside the service whether any instance is currently
     * connected, and skip the rebind if one is.
     */
    public static boolean sListenerConnected = false;

    /**
     * Shared across instances; every scan appends its collected list to it. Copy-on-write, as
     * the scan appends on a pool thread while the organizer reads it.
     */
    public static List<NotificationBean> cachedNotifications = new CopyOnWriteArrayList<>();
    /**
     * Holds the subscriptions for each scan and posted notification, so onDestroy can drop the
     * ones still running.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public NotificationDao notificationDao = SweeperDatabase.getInstance().getRecordDao();

    /**
     * Per-instance copy of the connection state, checked by the scan before it calls
     * getActiveNotifications.
     */
    public boolean listenerConnected = false;

    /**
     * Copy-on-write, as posted notifications and the connect scan add to it on pool threads.
     */
    public List<NotificationBean> notifications = new CopyOnWriteArrayList<>();

    /**
     * Starts this listener service by forcing a rebind, unless the listener is already connected.
     */
    public static void ensureStarted(Context context) {
        Logger.log(TAG, "start()");
        // Connected already means a rebind would change nothing, so this returns early.
        if (sListenerConnected) {
            Logger.log(TAG, "start(): sListenerConnected=true");
            return;
        }
        forceRebind(context);
    }

    /**
     * Asks the system to rebind this listener.
     */
    public static void forceRebind(Context context) {
        try {
            Logger.log(TAG, "forceStart()");
            // From Android N, requestRebind asks the system to bind the listener again. Older
            // versions instead disable and then re-enable the component, and DONT_KILL_APP keeps
            // the app process alive through both calls.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                requestRebind(new ComponentName(context, NotifyManagerService.class));
            } else {
                PackageManager pm = context.getPackageManager();
                pm.setComponentEnabledSetting(
                        new ComponentName(context, NotifyManagerService.class),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);
                pm.setComponentEnabledSetting(
                        new ComponentName(context, NotifyManagerService.class),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);
            }
        } catch (Exception e) {
            // Failures are only logged, so the caller carries on as if the request had been made.
            Logger.warn(TAG, e);
        }
    }

    public static List<NotificationBean> getCachedNotifications() {
        return cachedNotifications;
    }

    public final void dismissNotification(NotificationBean notificationBean) {
        try {
            // The cancel call matches the fields parseNotification fills in: the key from Lollipop
            // on, and package, tag and id before it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cancelNotification(notificationBean.getKey());
            } else {
                cancelNotification(notificationBean.getPackageName(),
                        notificationBean.getTag(),
                        notificationBean.getNotifyId());
            }
        } catch (Exception e) {
            Logger.warn(TAG, e);
        }
    }

    /**
     * Returns null in two cases: when shouldIgnore rejects the notification, or when no title can
     * be read. Callers skip null, so neither kind is stored or cancelled.
     */
    public final NotificationBean parseNotification(StatusBarNotification sbn) {
        if (shouldIgnore(sbn)) {
            return null;
        }

        NotificationBean bean = new NotificationBean();
        bean.setNotifyId(sbn.getId());


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bean.setKey(sbn.getKey());
        } else {
            bean.setTag(sbn.getTag());
        }
        bean.setPackageName(sbn.getPackageName());
        bean.setReceiveTime(sbn.getPostTime());
        bean.setPendingIntent(sbn.getNotification().contentIntent);
        Pair<String, String> pair = extractTitleAndText(sbn);
        // For example, notifications whose extras have no EXTRA_TITLE get an empty title from
        // extractTitleAndText and are dropped here.
        if (TextUtils.isEmpty(pair.first)) {
            // Title is unkown, ignore the notification.
            return null;
        }
        bean.setTitle(pair.first);
        bean.setContent(pair.second);
        bean.setChecked(1);
        return bean;
    }

    /**
     * Notifications with a contentView are read through reflection, and all others through their
     * extras. If nothing sets the content, it falls back to the app label, but the title can still
     * come back null or empty.
     */
    public final Pair<String, String> extractTitleAndText(StatusBarNotification sbn) {
        android.app.Notification notify = sbn.getNotification();
        String content = null;
        String title = null;
        if (notify.contentView != null) {
            // Extract from RemoteViews.
            try {
                // Reads the private list of actions recorded on the RemoteViews and keeps only
                // ReflectionAction entries whose method name is setText.
                Field actionsField = RemoteViews.class.getDeclaredField("mActions");
                actionsField.setAccessible(true);
                ArrayList actions = (ArrayList) actionsField.get(notify.contentView);
                for (Object action : actions) {
                    if (!action.getClass().getName().equals(
                            "android.widget.RemoteViews$ReflectionAction")) {
                        continue;
                    }
                    Class<?> aClass = Class.forName("android.widget.RemoteViews$ReflectionAction");
                    Field methodNameField = aClass.getDeclaredField("methodName");
                    methodNameField.setAccessible(true);
                    String methodNameStr = (String) methodNameField.get(action);
                    if (!TextUtils.equals("setText", methodNameStr)) {
                        continue;
                    }
                    Field valueField = aClass.getDeclaredField("value");
                    valueField.setAccessible(true);

                    // The first text found is the title, the second one the content.
                    String value = (String) valueField.get(action);
                    if (value != null && title == null) {
                        title = value;
                    } else if (value != null && content == null) {
                        content = value;
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        } else {
            // Extra from extras.
            try {
                Bundle bundle = notify.extras;
                // Missing or null entries fall back to "", so this path gives an empty title
                // rather than null. A null bundle leaves both title and content null.
                if (bundle != null) {
                    // 提取通知标题
                    title = String.valueOf(bundle.getCharSequence(android.app.Notification.EXTRA_TITLE, ""));
                    // 提取通知内容
                    content = String.valueOf(bundle.getCharSequence(android.app.Notification.EXTRA_TEXT, ""));
                    Logger.log(TAG, "title=" + title + ", content=" + content
                            + ", tickerText=" + notify.tickerText);
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }

        // The content is only still null on the RemoteViews path when fewer than two texts were
        // found, or when reading failed before a second text.
        if (content == null) {
            // Read failed. use default label.
            content = PackageUtils.getAppLabel(sbn.getPackageName());
        }
        return new Pair<>(title, content);
    }

    /**
     * Posted notifications are parsed, added to the in-memory list, cancelled and stored here.
     */
    public final void handleNewNotification(final StatusBarNotification sbn) {
        // The notification is added to the in-memory list before it is cancelled, and cancelled
        // before it is inserted as a single database record.
        disposables.add(
                Observable.fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        NotificationBean bean = parseNotification(sbn);
                        if (bean != null) {
                            notifications.add(bean);
                            dismissNotification(bean);
                            notificationDao.insertAll(Collections.singletonList(bean));
                            Logger.log(TAG, "insert info db: " + bean);
                        }
                        // The result value is unused. Errors thrown by parse, cancel or insert go
                        // to the error consumer and are only logged.
                        return true;
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable ex) throws Exception {
                                Logger.error(TAG, "handleNewNotification, error:", ex);
                            }
                        }));
    }

    public final void scanActiveNotifications() {
        disposables.add(
                Observable.fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        // getActiveNotifications needs a connected listener, so the scan does
                        // nothing if the connection has already dropped.
                        if (!listenerConnected) {
                            return true;
                        }
                        StatusBarNotification[] sbns = getActiveNotifications();
                        NotificationBean bean;
                        for (StatusBarNotification sbn : sbns) {
                            bean = parseNotification(sbn);
                            if (bean != null) {
                                notifications.add(bean);
                            }
                        }
                        // This loop goes over the whole instance list, so it also cancels entries
                        // that posted notifications added earlier.
                        for (NotificationBean notificationBean : notifications) {
                            dismissNotification(notificationBean);
                        }
                        // The whole instance list is appended to the shared static cache, and then
                        // the same list is inserted into the database.
                        cachedNotifications.addAll(notifications);
                        notificationDao.insertAll(notifications);
                        // Every stored record, and not only the ones from this scan, is handed to
                        // showObserverNotification. The size logged is 0 when the query returns
                        // null.
                        List<NotificationBean> storedNotifications = notificationDao.getAll();

                        Logger.log(TAG, "query db: size=" + (storedNotifications == null ? 0 : storedNotifications.size()));
                        NotifyUtil.showObserverNotification(storedNotifications);
                        return true;
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable ex) throws Exception {
                                Logger.error(TAG, ex);
                            }
                        }));


    }

    public final boolean shouldIgnore(StatusBarNotification sbn) {
        // The stored set is read again on every call, so a change written by the activity applies
        // to the next notification.
        Set<String> listenerApps = new HashSet<>(
                SpUtils.getInstance().getStringSet("key_notification_cleaner_listener_app_list", new HashSet<String>()));

        // A notification is kept only when it comes from a listed package that is neither the
        // system nor this app, can be cleared, and carries a Notification object.
        return sbn == null
                || TextUtils.isEmpty(sbn.getPackageName())
                || !listenerApps.contains(sbn.getPackageName())

                || sbn.getPackageName().startsWith("com.android")
                || TextUtils.equals(sbn.getPackageName(), "android")
                || TextUtils.equals(sbn.getPackageName(), getPackageName())

                || !sbn.isClearable()
                || sbn.getNotification() == null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.log(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the disposables drops any scan or insert that is still running when the service
        // is destroyed.
        if (disposables != null) {
            disposables.clear();
        }
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        Logger.log(TAG, "onListenerConnected");
        // Both flags are set before the scan starts, because the scan returns early while
        // listenerConnected is false.
        sListenerConnected = true;
        listenerConnected = true;
        scanActiveNotifications();
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        Logger.log(TAG, "onListenerDisconnected");
        // After a disconnect, ensureStarted will force a rebind again.
        sListenerConnected = false;
        listenerConnected = false;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        Logger.log(TAG, "onNotificationPosted: currThread=" + Thread.currentThread().getName());
        handleNewNotification(sbn);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
        // Removals are only logged, so the lists and database records are left unchanged.
        Logger.log(TAG, "18 onNotificationRemoved: currThread=" + Thread.currentThread().getName());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }
}
