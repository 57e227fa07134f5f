package app.clean.power.stats;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.clean.power.model.PowerUsageItem;
import app.melvimex.AppContextHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the apps that used the battery since a given time (the last charge change): the apps
 * that came to or left the foreground since then, as UsageStatsManager records it (usage access
 * needed).
 * This app, system apps and apps no longer installed are left out; the most recently used come
 * first.
 */
public class PowerUsageCollector {

    public static List<PowerUsageItem> collectSince(long since) {
        Context context = AppContextHolder.getContext();
        List<PowerUsageItem> items = new ArrayList<>();
        UsageStatsManager usageStats = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usageStats == null) {
            return items;
        }
        final Map<String, Long> lastUsed = new HashMap<>();
        UsageEvents events = usageStats.queryEvents(since, System.currentTimeMillis());
        UsageEvents.Event event = new UsageEvents.Event();
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND
                    || event.getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND) {
                lastUsed.put(event.getPackageName(), event.getTimeStamp());
            }
        }
        List<String> packages = new ArrayList<>(lastUsed.keySet());
        Collections.sort(packages, (a, b) -> Long.compare(lastUsed.get(b), lastUsed.get(a)));

        PackageManager pm = context.getPackageManager();
        for (String pkg : packages) {
            if (pkg.equals(context.getPackageName())) {
                continue;
            }
            try {
                ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
                if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }
                items.add(new PowerUsageItem(pkg, String.valueOf(info.loadLabel(pm)), info.loadIcon(pm)));
            } catch (PackageManager.NameNotFoundException e) {
                // uninstalled since it was used
            }
        }
        return items;
    }
}
