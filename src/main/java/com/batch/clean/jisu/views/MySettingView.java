/*
 * Builds a settings row by inflating a shared layout and filling its icon, title and description
 * from styled XML attributes. It then shows either a trailing arrow or a switch, depending on
 * settingIsArrow, which defaults to arrow mode. In switch mode, a tap runs toggle. Toggle flips
 * the checked field, pushes the new value onto the switch and notifies an optional CheckListener.
 */
package com.batch.clean.jisu.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;


import com.batch.clean.jisu.R;

/**
 * 封装的设置条目
 * 支持图标、标题、描述，以及开关或箭头两种模式
 */
public class MySettingView extends RelativeLayout {
    /**
     * Only toggle and setCheked change this field, and setToggleState copies it onto the switch;
     * toggle inverts it, so it must already match the switch before the first tap.
     */
    public boolean checked = true;
    public ImageView arrow;
    public TextView description;
    public ImageView icon;
    public TextView title;
    public SwitchCompat checkBox;
    public CheckListener checkListener;

    public MySettingView(Context context) {
        this(context, null);
    }

    public MySettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public final void init(AttributeSet attrs) {
        inflate(getContext(), R.layout.setting_item_view, this);
        icon = findViewById(R.id.setting_item_img_id);
        title = findViewById(R.id.setting_item_title);
        description = findViewById(R.id.setting_item_description);
        checkBox = findViewById(R.id.setting_item_checkbox);
        arrow = findViewById(R.id.iv_arrow);

        // After a tap, toggle sets the switch from the inverted checked field, so the field
        // decides the shown state, not the widget's own click handling.
        checkBox.setOnClickListener(view -> toggle());

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MySettingView);
        // A missing icon attribute yields resource id 0, which is passed straight to
        // setImageResource.
        int img = ta.getResourceId(R.styleable.MySettingView_settingIcon, 0);
        String titleText = ta.getString(R.styleable.MySettingView_settingTitle);
        String descriptionText = ta.getString(R.styleable.MySettingView_settingDescription);
        boolean isArrowMode = ta.getBoolean(R.styleable.MySettingView_settingIsArrow, true);
        icon.setImageResource(img);
        title.setText(titleText);
        description.setText(descriptionText);
        //切换模式
        arrow.setVisibility(isArrowMode ? VISIBLE : GONE);
        checkBox.setVisibility(isArrowMode ? GONE : VISIBLE);
        // Recycling comes after every read, so the TypedArray must not be touched past this point.
        ta.recycle();
    }

    public void toggle() {
        checked = !checked;
        setToggleState(checked);
        if (checkListener != null) {
            checkListener.onCheckChanged(checked);
        }
    }

    public void setCheckListener(CheckListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * 外部设置选中状态
     */
    public void setCheked(boolean checked) {
        this.checked = checked;
        setToggleState(checked);
    }

    public void setToggleState(boolean open) {
        checkBox.setChecked(open);
    }


    public interface CheckListener {
        void onCheckChanged(boolean isChecked);
    }
}
