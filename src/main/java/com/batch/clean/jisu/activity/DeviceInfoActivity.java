/*
 * Shows device details as a list of cards: basic info, storage, CPU and battery. Each card holds
 * its own nested key/value list. onCreate builds all sections once through buildSections, gives
 * each one its own InfoAdapter and hands them to SectionAdapter, which binds every card and plugs
 * that card's adapter into a nested, non-scrolling list. When the native ad arrives,
 * onNativeAdLoaded wraps it in a card and SectionAdapter shows it as a header row at position 1,
 * shifting the later cards down. DividerDecoration draws the lines between rows inside each card.
 */
package com.batch.clean.jisu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.clean.core.main.data.system.BoostDataProvider;
import device.battery.BatteryInfo;
import device.hardware.DeviceInfo;
import app.melvimex.FileSizeFormatter;
import app.melvimex.StorageUtil;
import app.melvimex.TimePair;

import com.batch.clean.jisu.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfoActivity extends BaseAdActivity {

    /**
     * Created in onCreate before the native ad is requested, because onNativeAdLoaded writes the
     * header into it and needs it to exist by then.
     */
    public SectionAdapter sectionAdapter;

    public static void start(Context context, String source) {
        Intent intent = new Intent(context, DeviceInfoActivity.class);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    @Override
    public void onNativeAdLoaded(View nativeAdView) {
        View v = View.inflate(this, R.layout.view_adcontainer, null);
        CardView cardViewRoot = v.findViewById(R.id.cardviewRoot);
        cardViewRoot.removeAllViews();
        cardViewRoot.addView(nativeAdView);
        sectionAdapter.setHeaderView(v);
    }

    /**
     * Reads each value once when called, so the screen shows a snapshot taken at creation and does
     * not refresh. The order of the sections fixes their list positions: basic info 0, storage 1,
     * CPU 2, battery 3, before any header is added.
     */
    public final List<InfoSection> buildSections() {
        // basic info
        List<InfoItem> basicInfoList = new ArrayList<>();
        // String.valueOf turns a null brand or model into the text "null" rather than failing.
        basicInfoList.add(new InfoItem(getString(R.string.device_info_brand), String.valueOf(DeviceInfo.getInstance().getBrand())));
        basicInfoList.add(new InfoItem(getString(R.string.device_info_model), String.valueOf(DeviceInfo.getInstance().getModel())));
        basicInfoList.add(new InfoItem(getString(R.string.device_info_android), String.valueOf(Build.VERSION.RELEASE)));
        basicInfoList.add(new InfoItem(getString(R.string.device_info_resolution), DeviceInfo.getInstance().getScreenResolution()));
        basicInfoList.add(new InfoItem(getString(R.string.device_info_screen_size), DeviceInfo.getInstance().getScreenSize()));

        InfoAdapter basicAdapter = new InfoAdapter();
        basicAdapter.setItems(basicInfoList);

        // storage
        List<InfoItem> storageList = new ArrayList<>();

        // ram
        String ramTotalText = FileSizeFormatter.formatSizeCeil(BoostDataProvider.getTotalMemory());
        String ramFreeText = FileSizeFormatter.formatSizeString(BoostDataProvider.getAvailableMemory());

        // Total and free share one row value, joined by a newline so they show on two lines under
        // the RAM label.
        storageList.add(new InfoItem(getString(R.string.device_info_ram), getString(R.string.device_info_storage_total_pre) + " " + ramTotalText + "\n" +
                getString(R.string.device_info_storage_free_pre) + " " + ramFreeText));

        // internal storage
        TimePair storageTimePair = StorageUtil.getStorageStats();
        // From the storage stats pair, endMillis is read as free space and startMillis as total
        // space.
        long freeSpace = storageTimePair.endMillis;
        long storageSpace = storageTimePair.startMillis;
        String storageTotalText = FileSizeFormatter.formatSizeCeil(storageSpace);
        String storageFreeText = FileSizeFormatter.formatSizeString(freeSpace);

        storageList.add(new InfoItem(getString(R.string.device_info_internal_storage), getString(R.string.device_info_storage_total_pre) + " " + storageTotalText + "\n" +
                getString(R.string.device_info_storage_free_pre) + " " + storageFreeText));

        InfoAdapter storageAdapter = new InfoAdapter();
        storageAdapter.setItems(storageList);

        // cpu info
        List<InfoItem> cpuInfoList = new ArrayList<>();
        cpuInfoList.add(new InfoItem(getString(R.string.device_info_cpu_model), DeviceInfo.getInstance().getCpuModel()));
        cpuInfoList.add(new InfoItem(getString(R.string.device_info_cores), String.valueOf(DeviceInfo.getInstance().getCpuCores())));
        cpuInfoList.add(new InfoItem(getString(R.string.device_info_clock_range), DeviceInfo.getInstance().getCpuFrequencyRange()));
        cpuInfoList.add(new InfoItem(getString(R.string.device_info_clock_speed), DeviceInfo.getInstance().getGpuClockText()));

        InfoAdapter cpuAdapter = new InfoAdapter();
        cpuAdapter.setItems(cpuInfoList);

        // battery info
        List<InfoItem> batteryInfoList = new ArrayList<>();

        // health
        int batteryHealth = BatteryInfo.getHealth();
        // Only a health value of exactly 1 shows the good text; every other value falls to the
        // having-issues text.
        String healthText = getString(R.string.device_info_battery_health_having_issues);
        if (batteryHealth == 1) {
            healthText = getString(R.string.device_info_battery_health_good);
        }

        batteryInfoList.add(new InfoItem(getString(R.string.device_info_battery_health_status), healthText));
        // total capacity
        int level = BatteryInfo.getLevelPercent();
        // The cast drops any fraction, so a capacity of 3000.7 is shown as 3000 in the mAh string.
        int batteryCapacity = (int) BatteryInfo.getPowerProfileCapacity();
        batteryInfoList.add(new InfoItem(getString(R.string.device_info_battery_total_capacity), getString(R.string.device_info_battery_mah_unit, String.valueOf(batteryCapacity))));
        // current capacity
        batteryInfoList.add(new InfoItem(getString(R.string.device_info_battery_current_capacity), level + "%"));
        // voltage
        int batteryVoltage = BatteryInfo.getVoltage();
        // Integer division drops the remainder: a reading of 4350 shows as "4V".
        batteryInfoList.add(new InfoItem(getString(R.string.device_info_battery_voltage), (batteryVoltage / 1000) + "V"));

        // temperature
        batteryInfoList.add(new InfoItem(getString(R.string.device_info_temperature), BatteryInfo.getTemperatureText()));
        // status
        boolean isCharging = BatteryInfo.isCharging();
        int statusResId = R.string.device_battery_status_uncharging;
        if (isCharging) {
            statusResId = R.string.device_battery_status_charging;
        }
        batteryInfoList.add(new InfoItem(getString(R.string.device_info_battery_status), getString(statusResId)));
        // current charging status
        int plugged = BatteryInfo.getPlugType();
        // Plug types 0, 1 and 2 choose the USB, AC and wireless strings; any other value keeps the
        // unknown-source text.
        int statusId = R.string.device_battery_charging_status_unknown_source;
        switch (plugged) {
            case 0:
                statusId = R.string.device_battery_charging_status_usb;
                break;
            case 1:
                statusId = R.string.device_battery_charging_status_ac;
                break;
            case 2:
                statusId = R.string.device_battery_charging_status_wireless;
                break;
        }
        batteryInfoList.add(new InfoItem(getString(R.string.device_info_battery_charging_status), getString(statusId)));

        InfoAdapter batteryAdapter = new InfoAdapter();
        batteryAdapter.setItems(batteryInfoList);

        List<InfoSection> infoSectionList = new ArrayList<>();
        infoSectionList.add(new InfoSection(R.mipmap.device_baseinfo, getString(R.string.device_info_basic_info), basicAdapter));
        infoSectionList.add(new InfoSection(R.mipmap.device_storage, getString(R.string.device_info_storage), storageAdapter));
        infoSectionList.add(new InfoSection(R.mipmap.device_cpu, getString(R.string.device_info_cpu), cpuAdapter));
        infoSectionList.add(new InfoSection(R.mipmap.device_battery, getString(R.string.device_info_battery), batteryAdapter));

        return infoSectionList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);

        RecyclerView rvDevice = findViewById(R.id.rvDevice);
        rvDevice.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        sectionAdapter = new SectionAdapter();
        // Sections are set before the adapter is attached, so the first layout needs no change
        // notification.
        sectionAdapter.setSections(buildSections());
        rvDevice.setAdapter(sectionAdapter);

        // native ad
        loadNativeAd("device_native");
    }

    @Override
    public String getPageName() {
        return "page_device";
    }

    /**
     * Outer list with one card per section and an optional header row that holds the ad. View type
     * 0 is the header and 1 is a section card; without a header, every row is a section.
     */
    public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionViewHolder> {

        public View headerView;
        public List<InfoSection> sections = new ArrayList<>();

        /**
         * Inserts at 1 because getItemViewType places the header there; with four sections the
         * count goes from 4 to 5.
         */
        public void setHeaderView(View headerView) {
            this.headerView = headerView;
            notifyItemInserted(1);
        }

        @Override
        public int getItemCount() {
            return headerView == null ? sections.size() : sections.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (headerView == null) {
                return 1;
            } else {
                // With four sections and a header, positions 0, 2, 3 and 4 are section cards and
                // position 1 is the header.
                if (position == 1) {
                    return 0;
                } else {
                    return 1;
                }
            }
        }

        public void setSections(List<InfoSection> sections) {
            this.sections.clear();
            this.sections.addAll(sections);
        }

        @Override
        public void onBindViewHolder(SectionViewHolder vh, int position) {
            // The header holder has no icon, title or sub-list, so there is nothing to bind.
            if (getItemViewType(position) == 0) {
                return;
            }

            int layoutPosition = vh.getLayoutPosition();
            // The row before the header at position 1 keeps its index; rows after it are one back.
            int pos = headerView == null || layoutPosition < 1 ? layoutPosition : layoutPosition - 1;
            // With the header present, position 3 reads sections.get(2), the CPU section, while
            // position 0 still reads the basic info section.
            InfoSection section = sections.get(pos);
            vh.icon.setImageResource(section.iconRes);
            vh.titleView.setText(section.title);
            // The nested list gets a layout manager that never scrolls vertically, so the outer
            // list does all the scrolling; a new manager is set on each bind.
            vh.subList.setLayoutManager(new LinearLayoutManager(DeviceInfoActivity.this) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // A recycled holder keeps the divider it was given at its first bind.
            if (vh.subList.getItemDecorationCount() == 0) {
                vh.subList.addItemDecoration(new DividerDecoration(DeviceInfoActivity.this, LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.app_list_divider_color)));
            }
            // Each section's adapter is reused across binds, so the refresh makes a recycled
            // sub-list redraw its rows.
            vh.subList.setAdapter(section.adapter);
            section.adapter.notifyDataSetChanged();
        }

        @Override
        public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The header holder wraps the single headerView instance itself, matching the one
            // extra row that getItemCount adds.
            if (headerView != null && viewType == 0) {
                return new SectionViewHolder(headerView);
            } else {
                // Inflating with a null parent means the layout params from the item's XML root
                // are not applied.
                return new SectionViewHolder(View.inflate(DeviceInfoActivity.this, R.layout.item_device_root, null));
            }
        }

        public class SectionViewHolder extends RecyclerView.ViewHolder {

            public AppCompatImageView icon;
            public TextView titleView;
            public RecyclerView subList;

            /**
             * The identity check against headerView tells the header holder apart; its view fields
             * stay null.
             */
            public SectionViewHolder(View itemView) {
                super(itemView);
                // the header view carries the ad and has no section views
                if (itemView == headerView) {
                    return;
                }
                icon = itemView.findViewById(R.id.item_device_info_root_icon);
                titleView = itemView.findViewById(R.id.item_device_info_root_title);
                subList = itemView.findViewById(R.id.rvSub);
            }
        }
    }

    /**
     * Flat key/value list for one section. setItems copies the given rows into the adapter's own
     * list without notifying, leaving the refresh to SectionAdapter's bind.
     */
    public class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.InfoViewHolder> {

        public List<InfoItem> items;

        public InfoAdapter() {
            this.items = new ArrayList<>();
        }

        public void setItems(List<InfoItem> items) {
            this.items.clear();
            this.items.addAll(items);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(InfoViewHolder vh, int position) {
            InfoItem item = items.get(position);
            vh.keyView.setText(item.key);
            vh.valueView.setText(item.value);
        }

        @Override
        public InfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new InfoViewHolder(View.inflate(DeviceInfoActivity.this, R.layout.item_device_sub, null));
        }

        public class InfoViewHolder extends RecyclerView.ViewHolder {
            public TextView keyView;
            public TextView valueView;

            public InfoViewHolder(View itemView) {
                super(itemView);
                keyView = itemView.findViewById(R.id.item_device_info_sub_key);
                valueView = itemView.findViewById(R.id.item_device_info_sub_value);
            }
        }

    }

    /**
     * One row: a label and its display text.
     */
    public class InfoItem {
        public String key;
        public String value;

        public InfoItem(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * Ties a section's icon resource, title and row adapter together; SectionAdapter reads all
     * three when it binds the card.
     */
    public class InfoSection {
        public int iconRes;
        public String title;
        public InfoAdapter adapter;

        public InfoSection(int iconRes, String title, InfoAdapter adapter) {
            this.iconRes = iconRes;
            this.title = title;
            this.adapter = adapter;
        }
    }

    /**
     * Draws a line between the rows of a nested list. It uses the theme's list divider drawable
     * and, when the four-argument constructor is used, also a filled rectangle in the given
     * colour, drawn after the drawable and covering it where they overlap.
     */
    public class DividerDecoration extends RecyclerView.ItemDecoration {
        public Drawable divider;
        /**
         * Thickness in pixels, and also the bottom gap that each non-last row gets.
         */
        public int dividerSize = 2;    //分割线大小，单位px
        //方向
        public int orientation;
        //自定义分割线
        public Paint paint;

        //默认分割线
        public final int[] ATTRS = new int[]{android.R.attr.listDivider};

        /**
         * Rejects any orientation other than LinearLayoutManager's VERTICAL or HORIZONTAL with an
         * IllegalArgumentException. It then reads the theme's listDivider drawable, which is null
         * if the theme defines none, and recycles the TypedArray.
         */
        public DividerDecoration(Context context, int orientation) {
            //检测当前布局方向
            if (orientation == LinearLayoutManager.VERTICAL || orientation == LinearLayoutManager.HORIZONTAL) {
                this.orientation = orientation;
            } else {
                throw new IllegalArgumentException("请输入正确的参数！");
            }

            //获取默认分割线
            TypedArray ta = context.obtainStyledAttributes(ATTRS);
            divider = ta.getDrawable(0);
            ta.recycle();
        }

        /**
         * Runs the two-argument constructor first, so the theme drawable is still loaded; size
         * replaces the 2 px default, and the paint adds a solid colour bar.
         */
        public DividerDecoration(Context context, int orientation, int size, int color) {
            this(context, orientation);

            //自定义分隔线大小和颜色
            dividerSize = size;
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            //判断是否是最后一个item，如果是则不需要绘制分割线
            int lastIndex = state.getItemCount() - 1;
            if (parent.getChildAdapterPosition(view) < lastIndex) {
                outRect.set(0, 0, 0, dividerSize);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            // Any orientation other than VERTICAL, which after the constructor check can only be
            // HORIZONTAL, draws lines under the rows.
            if (orientation == LinearLayoutManager.VERTICAL) {
                drawVertical(c, parent);
            } else {
                drawHorizontal(c, parent);
            }
        }

        //绘制横向 item 分割线
        public final void drawHorizontal(Canvas canvas, RecyclerView parent) {
            // Each line spans the list's width inside its padding and sits just below a child's
            // bottom margin. A child ending at y=120 with no margin and size 2 gets a bar from
            // y=120 to y=122.
            int left = parent.getPaddingLeft();
            int right = parent.getMeasuredWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + dividerSize;
                if (divider != null) {
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(canvas);
                }
                if (paint != null) {
                    canvas.drawRect(left, top, right, bottom, paint);
                }
            }
        }

        //绘制纵向 item 分割线
        public final void drawVertical(Canvas canvas, RecyclerView parent) {
            // Mirrors drawHorizontal: each bar runs the padded height of the list, starts just
            // right of a child's right margin and is dividerSize pixels wide.
            final int top = parent.getPaddingTop();
            final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int left = child.getRight() + params.rightMargin;
                final int right = left + dividerSize;
                if (divider != null) {
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(canvas);
                }
                if (paint != null) {
                    canvas.drawRect(left, top, right, bottom, paint);
                }
            }
        }
    }
}
