/*
 * Stand-in for AndroidX data binding's adapters (androidx.databinding.adapters), which no registry serves:
 * sets a view's background drawable.
 */
package androidx.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewBindingAdapter {

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
