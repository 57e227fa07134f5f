package app.clean.boost;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import app.common.ThreadPools;
import app.junk.JunkItem;
import app.melvimex.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone boost: lists the running apps with the memory their processes hold, and stops the ones
 * the user keeps checked. Callbacks arrive on the main thread.
 */
public class BoostManager {

    /** Time between two released apps; the release animation takes 480 ms. */
    private static final long RELEASE_INTERVAL = 500;

    private static final BoostManager INSTANCE = new BoostManager();

    public BoostCallback callback;

    public static BoostManager getInstance() {
        return INSTANCE;
    }

    /**
     * Reports each running process of an installed, non-system app other than this one as an
     * item (package name, icon, the process's memory in bytes), then onComplete(null): the items
     * already reported are the list.
     */
    public void scan(final BoostCallback scanCallback) {
        ThreadPools.getInstance().execute(() -> {
            for (JunkItem item : getRunningApps()) {
                ThreadPools.post(() -> scanCallback.onItem(item));
            }
            ThreadPools.post(() -> scanCallback.onComplete(null));
        });
    }

    private static List<JunkItem> getRunningApps() {
        Context context = AppContextHolder.getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();
        List<JunkItem> items = new ArrayList<>();
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return items;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pkgList == null) {
                continue;
            }
            for (String packageName : process.pkgList) {
                if (packageName.equals(context.getPackageName())) {
                    continue;
                }
                ApplicationInfo info;
                try {
                    info = pm.getApplicationInfo(packageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    continue;
                }
                if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }
                JunkItem item = new JunkItem();
                item.setPackageName(packageName);
                item.setLabel(pm.getApplicationLabel(info).toString());
                item.setIcon(pm.getApplicationIcon(info));
                Debug.MemoryInfo[] memory = am.getProcessMemoryInfo(new int[]{process.pid});
                if (memory != null && memory.length > 0 && memory[0] != null) {
                    item.setSize(memory[0].getTotalPss() * 1024L);
                }
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Stops the checked items one after another, each reported to the callback set by
     * setCallback, then reports the stopped ones.
     */
    public void boost(List<JunkItem> items) {
        final List<JunkItem> released = new ArrayList<>();
        for (JunkItem item : items) {
            if (item.isEnabled()) {
                released.add(item);
            }
        }
        final ActivityManager am = (ActivityManager) AppContextHolder.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        Handler handler = new Handler(Looper.getMainLooper());
        for (int i = 0; i < released.size(); i++) {
            final JunkItem item = released.get(i);
            handler.postDelayed(() -> {
                am.killBackgroundProcesses(item.getPackageName());
                if (callback != null) {
                    callback.onItemReleased(item);
                }
            }, (i + 1) * RELEASE_INTERVAL);
        }
        handler.postDelayed(() -> {
            if (callback != null) {
                callback.onComplete(released);
            }
        }, (released.size() + 1) * RELEASE_INTERVAL);
    }

    public void setCallback(BoostCallback callback) {
        this.callback = callback;
    }

    public static abstract class BoostCallback {
        public void onItem(JunkItem item) {
        }

        public void onItemReleased(JunkItem item) {
        }

        public void onComplete(List<JunkItem> items) {
        }
    }
}
