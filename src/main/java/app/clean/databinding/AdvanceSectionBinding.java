/*
 * Abstract view binding for a section layout with a title and a RecyclerView; its constructor only
 * passes the binding component, root view and local field count to ViewDataBinding.
 */
package app.clean.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AdvanceSectionBinding extends ViewDataBinding {

    public AdvanceSectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 RecyclerView rvAdvance, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
