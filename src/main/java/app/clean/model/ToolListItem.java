/*
 * Entry for a multi-type list adapter, implementing the library's MultiItemEntity so that
 * getItemType chooses the layout. An entry either wraps a ready-made View (type 1, span 3) or
 * describes a tool by title and extra (type 2, span 1), and setSpanSize can move a tool entry to
 * type 3. When tapped, launch compares the title against localized string resources and starts the
 * matching screen. Most screens receive extra unchanged.
 */
package app.clean.model;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import app.melvimex.AppContextHolder;

import com.android.common.filegadget.ui.clean.FileCleanActivity;
import com.android.common.filegadget.ui.duplicate.DuplicateFileActivity;
import com.android.common.filegadget.ui.search.SearchActivity;
import com.batch.clean.jisu.R;
import com.batch.clean.jisu.activity.BatterySaverActivity;
import com.batch.clean.jisu.activity.BoostActivity;
import com.batch.clean.jisu.activity.CpuCoolerActivity;
import com.batch.clean.jisu.activity.DeviceInfoActivity;
import com.batch.clean.jisu.activity.VideoActivity;
import com.batch.clean.jisu.activity.wechat.WeChatCleanupActivity;
import com.batch.clean.jisu.ui.applist.AppListActivity;
import com.batch.clean.jisu.ui.browser.BrowserActivity;
import com.batch.clean.jisu.ui.notify.NotificationManagerActivity;
import com.batch.clean.jisu.ui.alvavel.AlvaVelActivity;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ToolListItem implements MultiItemEntity {
    public int viewType;
    public String title;
    /**
     * The default of 1 is always overwritten, because both constructors set spanSize themselves.
     */
    public int spanSize = 1;
    public String summary;
    public int badge;
    /**
     * Forwarded unchanged to the battery, CPU, boost, notification, duplicate-photo, video,
     * app-list and device-info screens; the other targets ignore it.
     */
    public String extra;
    public View view;

    /**
     * 视图
     */
    public ToolListItem(View v) {
        this.view = v;
        this.viewType = 1;
        this.spanSize = 3;
    }

    /**
     * 工具列表项
     */
    public ToolListItem(String title, String extra) {
        this.viewType = 2;
        this.title = title;
        this.spanSize = 1;
        this.extra = extra;
    }

    public View getView() {
        return view;
    }

    public int getBadge() {
        return badge;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Matching is by exact equality between the title and the resource text in the current locale.
     * The first equal branch wins, and a title that equals none of them, including a null title
     * (TextUtils.equals returns false), starts nothing.
     */
    public void launch(Activity activity) {
        // Only type 1 is skipped. An entry whose type was changed to 2 or 3 by setSpanSize goes
        // through the title match.
        if (getItemType() == 1) {
            return;
        }
        if (TextUtils.equals(this.title, AppContextHolder.getString(R.string.list_battery_saver))) {
            BatterySaverActivity.start(activity, this.extra);
        } else if (TextUtils.equals(this.title, AppContextHolder.getString(R.string.list_cpu_cooler))) {
            CpuCoolerActivity.start(activity, this.extra);
        } else if (TextUtils.equals(this.title, AppContextHolder.getString(R.string.list_boost))) {
            BoostActivity.start(activity, 0, this.extra);
        } else if (TextUtils.equals(this.title, AppContextHolder.getString(R.string.list_notification_clean))) {
            NotificationManagerActivity.launch(activity, this.extra);
        } else if (TextUtils.equals(this.title, AppContextHolder.getString(R.string.list_empty_files))) {
            FileCleanActivity.start(activity, 1000);
        } else if (TextUtils.equals(this.title, AppContextHolder.getString(R.string.list_duplicate_file))) {
            DuplicateFileActivity.start(activity);
        } else if (TextUtils.equals(this.title, AppContextHolder.getString(R.string.chat_clean_label))) {
            WeChatCleanupActivity.start(activity);
        } else if (TextUtils.equals(this.title, AppContextHolder.getString(R.string.advance_dup_photos))) {
            AlvaVelActivity.start(activity, this.extra);
        } else if (TextUtils.equals(this.title, AppContextHolder.getString(R.string.advance_videos))) {
            VideoActivity.launch(activity, this.extra);
        } else if (TextUtils.equals(this.title, AppContextHolder.getString(R.string.advance_app_manager))) {
            AppListActivity.start(activity, this.extra);
        } else if (TextUtils.equals(this.title, AppContextHolder.getString(R.string.advance_device_info))) {
            DeviceInfoActivity.start(activity, this.extra);
        } else if (TextUtils.equals(this.title, AppContextHolder.getString(R.string.advance_browser))) {
            BrowserActivity.start(activity);
        } else if (TextUtils.equals(this.title, AppContextHolder.getString(R.string.advance_search_file))) {
            SearchActivity.start(activity);
        } else if (TextUtils.equals(this.title, AppContextHolder.getString(R.string.empty_file))) {
            FileCleanActivity.start(activity, 1000);
        }
    }

    @Override
    public int getItemType() {
        return this.viewType;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    /**
     * Span 1 gives type 3 and any other span gives type 2. For example, setSpanSize(3) on a View
     * entry changes its type from 1 to 2, after which launch no longer returns early for it.
     */
    public void setSpanSize(int spanSize) {
        if (spanSize == 1) {
            this.viewType = 3;
        } else {
            this.viewType = 2;
        }
        this.spanSize = spanSize;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
