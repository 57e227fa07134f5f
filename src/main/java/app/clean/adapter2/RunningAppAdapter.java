/*
 * Lists JunkItem entries, each showing a label, a formatted size, an icon, a process line built
 * from the item's priority, and a check box that mirrors the item's enabled flag. A tap anywhere
 * on the row flips enabled on the item itself, updates the box and reports the new value to the
 * listener. The adapter holds the caller's list by reference and reads it directly on every bind.
 */
package app.clean.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.melvimex.StorageUtil;
import app.junk.JunkItem;

import com.batch.clean.jisu.R;

import java.util.List;

public class RunningAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<JunkItem> items;
    public Context context;
    public OnCheckedListener listener;

    public RunningAppAdapter(Context context, List<JunkItem> items) {
        this.items = items;
        this.context = context;
    }

    public void setListener(OnCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RunningAppViewHolder viewHolder = (RunningAppViewHolder) holder;
        // Forced visible on every bind, so a row shows whatever visibility was left on the
        // recycled view.
        viewHolder.root.setVisibility(View.VISIBLE);
        final JunkItem item = items.get(position);
        viewHolder.name.setText(item.getLabel());
        viewHolder.cacheSize.setText(StorageUtil.formatSize(item.getSize()));
        viewHolder.icon.setImageDrawable(item.getIcon());
        // The running_process string receives the item's priority as its format argument.
        viewHolder.process.setText(context.getString(R.string.running_process, item.getPriority()));
        viewHolder.checkBox.setChecked(item.isEnabled());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips enabled on the shared item, so the list owner sees it. For example, false
                // becomes true, the box becomes checked and the listener gets true. The listener
                // is called without a null check, so setListener must run before any row can be
                // tapped.
                item.setEnabled(!item.isEnabled());
                viewHolder.checkBox.setChecked(item.isEnabled());
                listener.onCheckChanged(item.isEnabled());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_runningapp, parent, false);
        return new RunningAppViewHolder(inflate);
    }

    /**
     * Static because it needs no adapter state; it only looks up the row's views once.
     */
    public static class RunningAppViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout root;
        public ImageView icon;
        public TextView name;
        public TextView cacheSize;
        public CheckBox checkBox;
        public TextView process;

        public RunningAppViewHolder(View itemView) {
            super(itemView);

            this.root = itemView.findViewById(R.id.ll_root);
            this.icon = itemView.findViewById(R.id.app_icon);
            this.name = itemView.findViewById(R.id.tvAppName);
            this.cacheSize = itemView.findViewById(R.id.tvCacheSzie);
            this.process = itemView.findViewById(R.id.tvProcess);
            this.checkBox = itemView.findViewById(R.id.chbApp);
        }
    }

    public interface OnCheckedListener {
        void onCheckChanged(boolean isChecked);
    }


}
