/*
 * Binding adapters that pick drawables from bound values. Enabled buttons take the current theme's
 * enabled background from the AppTheme singleton, and disabled buttons use a fixed disabled
 * drawable. Check icons map a selection state to unchecked, partly checked or checked.
 */
package app.common;

import android.widget.Button;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import app.ui.drawable.AppTheme;
import app.ui.drawable.DrawableIds;

public class BindingAdapters {
    @BindingAdapter({"bindBackground"})
    public static void setButtonBackground(Button button, boolean enabled) {
        if (enabled) {
            button.setBackgroundResource(AppTheme.getInstance().getButtonStyle().enabledBackground);
        } else {
            button.setBackgroundResource(DrawableIds.gadget_button_disable_bg);
        }

    }

    // 0: none selected, 1: partly selected, otherwise all selected
    @BindingAdapter({"bindState"})
    public static void setCheckState(ImageView imageView, int state) {
        if (state == 0) {
            imageView.setImageResource(DrawableIds.ic_checkbox_unchecked);
        } else if (state == 1) {
            imageView.setImageResource(DrawableIds.ic_checkbox_partialchecked);
        } else {
            imageView.setImageResource(DrawableIds.ic_checkbox_checked);
        }

    }
}
