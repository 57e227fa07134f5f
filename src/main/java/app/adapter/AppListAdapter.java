/*
 * Shows installed apps in a RecyclerView: each row is inflated from item_app_list, and bind fills
 * its icon, name and formatted size from one AppInfo and makes a tap open an AppDetailDialog for
 * that app. The context and list sit in public fields, so the row count follows whatever list is
 * there at the time.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.AppDetailDialog;
import app.melvimex.StorageUtil;

import com.batch.clean.jisu.R;
import com.batch.clean.jisu.bean.AppInfo;

import java.util.List;

/**
 * Lists installed apps (icon, name, size); a tap opens the app's detail dialog with its uninstall button.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {

    public Context context;
    public List<AppInfo> items;

    public AppListAdapter(Context context, List<AppInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    @NonNull
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are read.
        return new AppViewHolder(LayoutInflater.from(context).inflate(R.layout.item_app_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {

        public final ImageView iconView;
        public final TextView nameView;
        public final TextView sizeView;

        public AppViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.img_appicon);
            nameView = itemView.findViewById(R.id.tvAppName);
            sizeView = itemView.findViewById(R.id.tvSize);
        }

        public void bind(final AppInfo info) {
            iconView.setImageDrawable(info.getAppIcon());
            nameView.setText(info.getAppName());
            showSize(info.getPkgSize());
            // The listener is set again on every bind because holders are reused, so a tap opens
            // the app bound last, not an earlier one.
            itemView.setOnClickListener(v -> new AppDetailDialog(context, info).show());
        }

        public void showSize(long size) {
            sizeView.setText(StorageUtil.formatSize(size));
        }
    }
}
