/*
 * Abstract binding for a battery page that exposes the battery icon and text, the advanced and
 * exit rows and an ad container as non-null final fields, each set once in the constructor.
 */
package app.clean.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BatteryPageBinding extends ViewDataBinding {

    @NonNull
    public final ImageView batteryIcon;

    @NonNull
    public final LinearLayout adContainer;

    @NonNull
    public final LinearLayout advancedLayout;

    @NonNull
    public final LinearLayout exitLayout;

    @NonNull
    public final TextView batteryText;

    /**
     * The argument order differs from the mapped slot order; the Impl passes slots 1, 5, 4, 3 and
     * 2 in that order.
     */
    public BatteryPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              ImageView batteryIcon,
                              LinearLayout adRootLayout,
                              LinearLayout advancedLayout,
                              LinearLayout exitLayout,
                              TextView batteryText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.batteryIcon = batteryIcon;
        // The adRootLayout argument is exposed under the name adContainer.
        this.adContainer = adRootLayout;
        this.advancedLayout = advancedLayout;
        this.exitLayout = exitLayout;
        this.batteryText = batteryText;
    }
}
