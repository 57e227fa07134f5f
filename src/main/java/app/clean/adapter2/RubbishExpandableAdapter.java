/*
 * Drives an expandable list of junk scan results: each ScanCategory is a group row, and each of
 * its JunkScanResult items is a child row. Group rows show a title chosen by the category key, the
 * summed size of the selected items and a check icon derived from how many items are selected.
 * Child rows show a name, a size, a key-specific icon and, for apk results, an install status
 * line. Taps on the group or child check icons change the selection on the shared category or
 * result objects and are passed to the optional OnItemActionListener. Totals and group icons
 * change only when the list draws those views again.
 */
package app.clean.adapter2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.clean.main.core.archive.scan.JunkScanResult;
import app.clean.main.core.archive.scan.ScanCategory;
import app.melvimex.AppInfoUtil;
import app.melvimex.StorageUtil;

import com.batch.clean.jisu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RubbishExpandableAdapter extends BaseExpandableListAdapter {
    public OnItemActionListener listener;
    public Context context;
    public final LayoutInflater inflater;
    public final PackageManager packageManager;
    public List<ScanCategory> groups = new ArrayList<>();
    /**
     * Keeps the last view returned for each group position; each entry is overwritten every time
     * that group is drawn.
     */
    public final HashMap<Integer, View> viewCache;


    public RubbishExpandableAdapter(Context context, List<ScanCategory> groups) {
        this.context = context;
        this.packageManager = context.getPackageManager();
        this.groups.clear();
        // The groups are copied into this adapter's own list, so later adds or removes on the
        // caller's list do not reach the adapter, while the ScanCategory objects themselves are
        // shared.
        this.groups.addAll(groups);
        this.inflater = LayoutInflater.from(context);
        this.packageManager.getDefaultActivityIcon();
        this.viewCache = new HashMap<>();
    }

    public List<ScanCategory> getGroups() {
        return groups == null ? new ArrayList<>() : groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getItems().size();
    }

    @Override
    public ScanCategory getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are simply their positions.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pho_rubb_cr_list_cate_item, parent, false);
        }

        ImageView listItemViewIcon = convertView.findViewById(R.id.list_item_view_icon);
        TextView listItemViewTitle = convertView.findViewById(R.id.list_item_view_title);
        ImageView groupTitleChecked = convertView.findViewById(R.id.group_title_checked);
        TextView groupTitle = convertView.findViewById(R.id.group_title);
        final ScanCategory category = getGroup(groupPosition);
        // The click only toggles category.getState() between 2 and 0. A state of 2 becomes 0, and
        // 0 or any other value becomes 2. The icon drawn below is computed from the items'
        // selection, not from this state, so it is not changed by this click.
        groupTitleChecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2 = all selected, 0 = none selected
                if (category.getState() == 2) {
                    category.setState(0);
                } else {
                    category.setState(2);
                }
                if (listener != null) {
                    listener.onGroupAction(category);
                }
            }
        });
        String key = category.getKey();
        String title;
        // Unknown keys get an empty title here, whereas getChildView throws for them.
        switch (key) {
            case "app_cache":
                title = context.getString(R.string.text_cac_rubb);
                break;
            case "apk":
                title = context.getString(R.string.text_invalid_ap);
                break;
            case "big_file":
                title = context.getString(R.string.text_stor_upt_big_file_rubb);
                break;
            case "ad":
                title = context.getString(R.string.text_stor_upt_at_rubb);
                break;
            case "redisual":
                title = context.getString(R.string.text_stor_upt_app_rubb);
                break;
            default:
                title = "";
                break;
        }
        listItemViewTitle.setText(title);
        if (category.getKey() != null) {
            // Shows the total size of the selected items only, not of the whole group.
            groupTitle.setText(StorageUtil.formatSize(getSelectedSize(category)));
        }

        // Shows the checked image when all items are selected (0), the radio image when only some
        // are (1), and the unchecked image when none are (2).
        int checkState = getGroupCheckState(category.getItems());
        if (checkState == 0) {
            groupTitleChecked.setImageResource(R.drawable.ic_checkbox_checked_24dp);
        } else if (checkState == 1) {
            groupTitleChecked.setImageResource(R.drawable.ic_radio_button_checked_black_24dp);
        } else if (checkState == 2) {
            groupTitleChecked.setImageResource(R.drawable.ic_circle_uncheck);
        }

        // The arrow points up while the group is expanded and down while it is collapsed.
        if (isExpanded) {
            listItemViewIcon.setBackgroundResource(R.drawable.av_arrow_up_small);
        } else {
            listItemViewIcon.setBackgroundResource(R.drawable.av_arrow_bottom_small);
        }
        viewCache.put(groupPosition, convertView);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not used, so nothing from a
        // previous row carries over.
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.pho_rubb_cr_list_item, parent, false);
        View v = ll.findViewById(R.id.item_desc);
        ImageView iconView = v.findViewById(R.id.running_app_icon);
        TextView topTextView = v.findViewById(R.id.left_top_text);
        TextView bottomTextView = v.findViewById(R.id.left_bottom_text);
        TextView rightTextView = v.findViewById(R.id.right_text);
        ImageView checkedView = v.findViewById(R.id.checked_view);

        ScanCategory category = groups.get(groupPosition);
        final JunkScanResult result = category.getItems().get(childPosition);

        topTextView.setText(result.getName());
        // Hidden by default; only apk rows make it visible again below.
        bottomTextView.setVisibility(View.GONE);
        switch (category.getKey()) {
            case "app_cache":
                iconView.setImageDrawable(AppInfoUtil.getAppIcon(result.getPackageName(),packageManager));
                break;
            case "apk":
                int resId = 0;
                // 0 = installed, 1 = not installed, 2 = damaged
                switch (result.getErrorType()) {
                    case 0:
                        resId = R.string.apk_installed;
                        break;
                    case 1:
                        resId = R.string.apk_uninstalled;
                        break;
                    case 2:
                        resId = R.string.apk_damaged;
                        break;
                    default:
                        // An errorType outside 0 to 2 throws instead of showing a row.
                        throw new IllegalArgumentException("illegal type");
                }
                String desc = context.getResources().getString(resId);
                // apk_desc receives the status text and the version name as its format arguments.
                String versionFormat = context.getResources().getString(R.string.apk_desc, desc, result.getVersionName());
                bottomTextView.setText(versionFormat);
                bottomTextView.setVisibility(View.VISIBLE);
                // Falls back to the broken-apk drawable when the result carries no icon.
                iconView.setImageDrawable(result.getIcon() != null ? result.getIcon() : context.getResources().getDrawable(R.drawable.ic_apk_boken));
                break;
            case "big_file":
                iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_big_file));
                break;
            case "ad":
                iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_ad_file));
                break;
            case "redisual":
                iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_residual));
                break;
            default:
                // Any key other than the five handled here throws, so every category reaching a
                // child row must use one of them.
                throw new IllegalArgumentException("unknown type.");
        }

        rightTextView.setText(StorageUtil.formatSize(result.getSize()));

        final boolean checked = result.isSelected();
        checkedView.setImageResource(checked ? R.drawable.ic_checkbox_checked_24dp : R.drawable.ic_circle_uncheck);
        checkedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the shared result's selection and redraws only this icon. The group's size
                // and check icon update only when the group view is drawn again.
                result.setSelected(!result.isSelected());
                setCheckIcon(result.isSelected(), checkedView);
                if (listener != null) {
                    listener.onChildAction(result);
                }
            }
        });
        return ll;
    }

    public final void setCheckIcon(boolean curCheck, ImageView iconImageView) {
        if (curCheck) {
            iconImageView.setImageResource(R.drawable.ic_checkbox_checked_24dp);
        } else {
            iconImageView.setImageResource(R.drawable.ic_circle_uncheck);
        }
    }


    /**
     * Sums the sizes of the selected results only. For example, sizes 100, 250 and 50 with the
     * first two selected give 350, and an empty group gives 0.
     */
    public final long getSelectedSize(ScanCategory category) {
        long size = 0L;
        for (JunkScanResult result : category.getItems()) {
            if (result.isSelected()) {
                size += result.getSize();
            }
        }
        return size;
    }

    // Returns 0 when all results are selected, 1 when some are, 2 when none are.
    public int getGroupCheckState(List<JunkScanResult> results) {
        int num = 0;
        for (JunkScanResult result : results) {
            if (result.isSelected()) {
                num++;
            }
        }
        // An empty list has num 0, which equals its size 0, so it counts as all selected and
        // returns 0. With 3 results, 1 selected gives 1 and none selected gives 2.
        if (num == results.size()) {
            return 0;
        } else if (num > 0) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public interface OnItemActionListener {
        /**
         * Called after a group tap has toggled the category state; onChildAction is called after a
         * child tap has flipped that result's selection.
         */
        public void onGroupAction(ScanCategory groupData);

        public void onChildAction(JunkScanResult item);
    }
}
