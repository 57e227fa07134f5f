/*
 * Abstract binding for a work list item that keeps two icons, a content layout and three text
 * views as non-null fields, each assigned once in the constructor. It declares no variables and no
 * inflate helpers, so its fields are filled by a subclass's constructor.
 */
package app.clean.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BravoBexWorkItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView countText;

    /**
     * Arguments are stored by parameter position, so a subclass must pass views in exactly this
     * order for each one to land in the right field.
     */
    public BravoBexWorkItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    ImageView leftIcon,
                                    ImageView rightIcon,
                                    LinearLayout contentLayout,
                                    LinearLayout contentLayout2,
                                    LinearLayout contentLayout3,
                                    TextView titleText,
                                    TextView subtitleText,
                                    TextView countText,
                                    TextView countText2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.countText = countText;
    }
}
