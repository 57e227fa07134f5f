/*
 * Shows the scanning screen: size and unit text, the current scan path, a progress bar, three
 * rotating circles and a list of five fixed junk categories shown through LoadingAdapter. The
 * constructor inflates view_clean_loading, binds the views and then builds the list. That order
 * matters because initItems uses the recyclerView set by bindViews. Callers push progress, path
 * and size while scanning. They flag categories with markItemDone or markAllDone, passing an
 * Activity so the list refresh runs on the UI thread.
 */
package com.batch.clean.jisu.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.clean.adapter2.LoadingAdapter;
import app.junk.JunkEntry;
import app.melvimex.FileSizeFormatter;
import app.melvimex.StringResolver;

import com.batch.clean.jisu.R;

import java.util.ArrayList;
import java.util.List;

public class CleanLoadingLayout extends ConstraintLayout {
    public TextView sizeText, unitText,scanPathText;
    public RecyclerView recyclerView;
    /**
     * Holds five entries in the order built by initItems; each entry's count stores its row index
     * and its path stores the label text.
     */
    public List<JunkEntry> items;
    public LoadingAdapter adapter;
    public ProgressSeek progressSeek;
    public ImageView fCircle,iCircle,cCircle;

    public CleanLoadingLayout(Context context) {
        this(context, null);
    }


    public CleanLoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CleanLoadingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.view_clean_loading, this);
        // bindViews must run before initItems, which sets up the recyclerView found here.
        bindViews();
        initItems();
    }


    public final void initItems() {
        items = new ArrayList<JunkEntry>();
        // The row order fixed here defines the indexes that markItemDone expects, 0 through 4.
        items.add(createItem(0, StringResolver.getInstance(getContext()).getLocalizedString(R.string.text_stor_upt_at_rubb)));
        items.add(createItem(1, StringResolver.getInstance(getContext()).getLocalizedString(R.string.text_cac_rubb)));
        items.add(createItem(2, StringResolver.getInstance(getContext()).getLocalizedString(R.string.text_invalid_ap)));
        items.add(createItem(3, StringResolver.getInstance(getContext()).getLocalizedString(R.string.text_stor_upt_app_rubb)));
        items.add(createItem(4, StringResolver.getInstance(getContext()).getLocalizedString(R.string.en_th_big_tips_title)));
        adapter = new LoadingAdapter(getContext(), items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        // 设置分割线
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shap_divider_cleaning));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(adapter);
    }

    public final JunkEntry createItem(int index, String itemText) {
        JunkEntry item = new JunkEntry();
        item.count =  index;
        item.path = itemText;
        return item;
    }

    public final void bindViews() {
        sizeText = findViewById(R.id.tv_clean_loading_layout_size);
        unitText = findViewById(R.id.tv_clean_loading_layout_unit);
        recyclerView = findViewById(R.id.recyclerview_clean_loading_layout);
        progressSeek = findViewById(R.id.circleprogressbar_clean_loading);
        scanPathText= findViewById(R.id.tv_clean_loading_layout_scanning);
        fCircle= findViewById(R.id.f_circle);
        // Each circle gets its own Animation instance, so the three views do not share animation
        // state.
        Animation fRotation= AnimationUtils.loadAnimation(getContext(), R.anim.rotate_point_circle);
        fCircle.setAnimation(fRotation);
        Animation iRotation= AnimationUtils.loadAnimation(getContext(), R.anim.rotate_point_circle);
        iCircle= findViewById(R.id.i_circle);
        iCircle.setAnimation(iRotation);
        cCircle= findViewById(R.id.c_circle);
        Animation cRotation= AnimationUtils.loadAnimation(getContext(), R.anim.rotate_semi_circle);
        cCircle.setAnimation(cRotation);
    }
    
    public void setProgress(float value) {
        // The fraction is truncated, so 42.9 shows as 42.
        progressSeek.setProgress((int) value);
    }
    public void setScanPath(String scanPath) {
       scanPathText.setText(scanPath);
    }
    public void setText(long fileSize) {
        Pair<String, String> fileSizeWithUnit = FileSizeFormatter.formatSizeWithUnit(fileSize);
        // first holds the number text and second the unit.
        sizeText.setText(fileSizeWithUnit.first);
        unitText.setText(fileSizeWithUnit.second);
    }

    /**
     * Entries are changed on the calling thread, and only the adapter refresh is posted to the UI
     * thread.
     */
    public void markAllDone(Activity context){
        for (JunkEntry item : items) {
            item.selected = true;
        }
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });

    }
    public void markItemDone(Activity context,int index) {
        // The index must be 0 to 4; any other value makes List.get throw
        // IndexOutOfBoundsException.
        JunkEntry item = items.get(index);
        item.selected = true;
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The whole list is rebound even though only one row changed.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
