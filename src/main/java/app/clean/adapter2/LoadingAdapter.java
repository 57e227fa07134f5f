/*
 * Shows a list of JunkEntry steps as rows, each with an icon, a title and either a spinner or a
 * done mark. onCreateViewHolder inflates the loading item layout, and onBindViewHolder hands each
 * entry to LoadingViewHolder.bind. bind picks the icon from the entry's count and chooses the
 * spinner or the mark from its selected flag. The list is held by reference, so changes the caller
 * makes show only after the caller notifies the adapter.
 */
package app.clean.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.junk.JunkEntry;

import com.batch.clean.jisu.R;

import java.util.List;

public class LoadingAdapter extends RecyclerView.Adapter<LoadingAdapter.LoadingViewHolder> {
    public Context context;
    public List<JunkEntry> items;

    public LoadingAdapter(Context context, List<JunkEntry> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public LoadingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_clean_loading_item, parent, false);
        return new LoadingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LoadingViewHolder holder, int position) {
        holder.bind(items.get(position));
    }


    @Override
    public int getItemCount() {
        // A null list is shown as an empty list instead of failing.
        return items != null ? items.size() : 0;
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView title;
        public ImageView doneIcon;
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.loading_list_item_view_icon);
            title = itemView.findViewById(R.id.loading_list_item_view_title);
            doneIcon = itemView.findViewById(R.id.loading_ok);
            progressBar = itemView.findViewById(R.id.progressbar);
        }

        public void bind(JunkEntry entry) {
            // count picks one of five icons for the values 0 through 4. Any other value sets no
            // icon, so a recycled row keeps the icon of the entry it showed before.
            switch (entry.count) {
                case 0:
                    icon.setImageResource(R.drawable.th_at);
                    break;
                case 1:
                    icon.setImageResource(R.drawable.th_cac);
                    break;
                case 2:
                    icon.setImageResource(R.drawable.th_inva_ap);
                    break;
                case 3:
                    icon.setImageResource(R.drawable.th_uit);
                    break;
                case 4:
                    icon.setImageResource(R.drawable.th_bigfi);
                    break;
            }
            // The entry's path is what appears as the row title.
            title.setText(entry.path);


            // Selected means the step is finished, so the done mark replaces the spinner; a
            // recycled row of an unfinished step gets its spinner back.
            if (entry.selected) {
                doneIcon.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            } else {
                doneIcon.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }


        }
    }
}
