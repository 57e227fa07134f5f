/*
 * Builds the tool list of clean items from three parallel resource arrays, one item per index,
 * resolving titles and summaries through the application instance.
 */
package app.clean.tracking;

import app.clean.model.ToolListItem;
import com.batch.clean.jisu.MainApplication;
import com.batch.clean.jisu.R;

import java.util.ArrayList;
import java.util.List;

public class CleanItemFactory {
    /**
     * The loop bound comes from this array, so listTitles and listSubtitles need at least as many
     * entries, or the loop throws ArrayIndexOutOfBoundsException.
     */
    public static int[] gridIcons = {
            R.drawable.main_content_grid_memory_boost,
            R.drawable.main_content_grid_cpu_cooler,
            R.drawable.main_content_grid_battery_saver,
            R.drawable.main_content_grid_wechat_clean,
            R.drawable.main_content_list_notification_cleaner
    };

    public static int[] listTitles = {
            R.string.list_boost,
            R.string.list_cpu_cooler,
            R.string.list_battery_saver,
            R.string.chat_clean_label,
            R.string.list_notification_clean
    };

    public static int[] listSubtitles = {
            R.string.list_boost,
            R.string.list_cpu_cooler,
            R.string.list_battery_saver,
            R.string.wechat_subtitle,
            R.string.notify_subtitle
    };

    public static List<ToolListItem> createCleanItems() {
        List<ToolListItem> items = new ArrayList<>();

        for (int i = 0; i < gridIcons.length; i++) {
            // Resolves strings through MainApplication.getInstance(), which must return a live
            // instance at call time.
            String title = MainApplication.getInstance().getString(listTitles[i]);
            ToolListItem item = new ToolListItem(title, "first");
            item.setBadge(gridIcons[i]);
            item.setSummary(MainApplication.getInstance().getString(listSubtitles[i]));

            // Example: indices 0 to 2 get span size 1, and indices 3 and 4 get span size 3.
            if (i > 2) {
                item.setSpanSize(3);
            } else {
                item.setSpanSize(1);
            }

            items.add(item);
        }
        return items;
    }
}
