/*
 * Lists NotificationBean items, each with an app icon, title, content, a relative receive time and
 * a check mark, and reports check toggles and row taps to optional listeners. onBindViewHolder
 * passes each item and its position to NotificationViewHolder.bind. bind fills the views and
 * attaches fresh click listeners that capture that item and position. The checked value is stored
 * as an int on the bean itself, so the list owner sees each toggle without any copying. setItems
 * swaps the contents of the held list in place.
 */
package app.clean.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.imageloader.ImageLoaders;
import app.clean.model.NotificationBean;
import app.util.DateUtils;
import app.util.PackageUtils;

import com.batch.clean.jisu.R;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    public List<NotificationBean> items;
    public OnCheckChangeListener checkListener;
    public OnItemClickListener itemClickListener;

    /**
     * The context argument is not kept; rows take their context from the parent view instead.
     */
    public NotificationAdapter(Context context, List<NotificationBean> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_organizer_load_recycle_item, parent, false);
        return new NotificationViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Clears and refills the same list object that was given to the constructor, so anyone else
     * holding that list sees the new contents. Nothing here tells RecyclerView to redraw, so the
     * caller must notify the adapter afterwards.
     */
    public void setItems(List<NotificationBean> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void setCheckListener(OnCheckChangeListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public interface OnCheckChangeListener {
        void onCheck(int position, NotificationBean item);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, NotificationBean item);
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView content;
        public TextView title;
        public TextView time;
        public ImageView checkBox;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.app_icon);
            content = itemView.findViewById(R.id.tv_content);
            title = itemView.findViewById(R.id.tv_title);
            time = itemView.findViewById(R.id.tvTime);
            checkBox = itemView.findViewById(R.id.iv_check);

        }

        public void bind(NotificationBean item, int position) {

            title.setText(item.getTitle());
            content.setText(item.getContent());

            // The icon is looked up from the notification's package name, and the default picture
            // is set as the loader's placeholder.
            ImageLoaders.with(itemView.getContext()).load(PackageUtils.getAppIcon(item.getPackageName())).placeholder(R.drawable.pic_default).into(icon);
            // The receive time is shown relative to now, not as a clock time.
            time.setText(DateUtils.formatTimeAgo(item.getReceiveTime()));
            // Only 1 counts as checked.
            updateCheck(item.getChecked() == 1);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips between 0 and 1: a value of 1 becomes 0, and any other value,
                    // including 0, becomes 1. The icon is redrawn at once, so the tap shows
                    // without a rebind.
                    item.setChecked(item.getChecked() == 1 ? 0 : 1);
                    updateCheck(item.getChecked() == 1);
                    if(checkListener!= null){
                        // The position reported here is the one captured when this row was last
                        // bound.
                        checkListener.onCheck(position,item);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener != null){
                        // Row taps only report the item; they change no state here.
                        itemClickListener.onItemClick(position,item);
                    }
                }
            });

        }


        /**
         * Used both when binding and after a tap, so the icon always matches the bean's checked
         * value as it stands at that moment.
         */
        public final void updateCheck(boolean isSelected) {
            checkBox.setImageResource(isSelected ? R.drawable.notification_organizer_load_checked : R.drawable.notification_organizer_load_unchecked);
        }
    }
}
