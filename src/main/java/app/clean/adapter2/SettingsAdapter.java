/*
 * Lists CategoryItem settings, each row with an icon loaded through ImageLoaders, a title and a
 * switch whose checked state mirrors the item's selected flag. bind sets the switch from the item
 * and attaches a click handler. When a toggle listener is set, that handler flips the item's
 * selected flag, forces the switch to match, and reports the position and item. Items are held by
 * reference, so the flips reach the list owner.
 */
package app.clean.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.imageloader.ImageLoaders;
import app.junk.CategoryItem;

import com.batch.clean.jisu.R;

import java.util.List;

public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.SettingsViewHolder> {

    public List<CategoryItem> items;
    public OnToggleListener toggleListener;
    public SettingsAdapter(List<CategoryItem> items){
        this.items = items;
    }

    @NonNull
    @Override
    public SettingsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_organizer_settings_recycle_item, parent, false);
        return new SettingsViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull SettingsViewHolder holder, int position) {
        holder.bind(items.get(position),position);
    }

    public void setToggleListener(OnToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class SettingsViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView name;
        public SwitchCompat toggle;

        public SettingsViewHolder(@NonNull View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.iv_icon);
            name = itemView.findViewById(R.id.tv_name);
            toggle = itemView.findViewById(R.id.switch_setting);
        }

        public void bind(CategoryItem item, int position) {
            ImageLoaders.with(itemView.getContext()).load(item.getIcon()).into(icon);
            name.setText(item.getTitle());
            setSwitchState(item);
            toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener the item's selected flag is left unchanged.
                    if(toggleListener != null){
                        item.setSelected(!item.isSelected());
                        // A SwitchCompat toggles itself when clicked; setting it from the flipped
                        // item afterwards keeps the switch and the item equal.
                        setSwitchState(item);
                        // The position is the one captured when the row was last bound.
                        toggleListener.onToggle(position,item);
                    }
                }
            });
        }

        public final void setSwitchState(CategoryItem item){
            toggle.setChecked(item.isSelected());
        }
    }

    public interface OnToggleListener{
        void onToggle(int position,CategoryItem item);
    }
}
