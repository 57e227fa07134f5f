/*
 * A card that inflates view_function_item into itself, looks up its icon area, icon and three text
 * views once during construction, and fills them from an ItemData of resource ids in setData.
 * Every constructor ends in the three-argument one, so the child views are bound before setData
 * can be called.
 */
package com.batch.clean.jisu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.batch.clean.jisu.R;

public class FunctionItemView extends CardView {
    public FrameLayout iconArea;
    public ImageView icon;
    public TextView titleView;
    public TextView descriptionView;
    public TextView actionView;

    public FunctionItemView(@NonNull Context context) {
        this(context, null);
    }

    public FunctionItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FunctionItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_function_item, this);
        bindViews();
    }

    public final void bindViews() {
        iconArea = findViewById(R.id.fl_icon_area);
        icon = findViewById(R.id.iv_icon);
        titleView = findViewById(R.id.tv_title);
        descriptionView = findViewById(R.id.tv_description);
        actionView = findViewById(R.id.tv_action);
    }

    /**
     * Resolves each id against the view's context; the color fills the area behind the icon, and
     * the drawable is set as the icon's background rather than its image source.
     */
    public void setData(ItemData data) {
        iconArea.setBackgroundColor(ContextCompat.getColor(getContext(), data.backgroundColor));

        icon.setBackground(ContextCompat.getDrawable(getContext(), data.iconRes));
        titleView.setText(data.title);
        descriptionView.setText(data.description);
        actionView.setText(data.actionText);
    }

    /**
     * Holds resource ids only, not resolved values; the constructor takes them in the order
     * background color, title, description, action text, icon.
     */
    public static class ItemData {
        @ColorRes
        public int backgroundColor;

        @StringRes
        public int title;

        @StringRes
        public int description;

        @StringRes
        public int actionText;

        @DrawableRes
        public int iconRes;

        public ItemData(int bg, int title, int description, int actionText, int icon) {
            this.backgroundColor = bg;
            this.title = title;
            this.description = description;
            this.actionText = actionText;
            this.iconRes = icon;
        }
    }
}
