/*
 * Holds the views of one file row: background, divider, selection button, icon, name, path, size
 * and time. Each is looked up by id once. No variable or observable is bound, so the adapter sets
 * every value and the selection look itself, and every rebind hook does nothing.
 */
package app.file.gadget.core.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.batch.clean.jisu.R;

/**
 * Binds item_file_detail: one file row with its selection box.
 */
public class ItemFileDetailBinding extends ViewDataBinding {
    @NonNull
    public final View viewBg;
    @NonNull
    public final View viewDivider;
    @NonNull
    public final ImageButton ibSelect;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvPath;
    @NonNull
    public final TextView tvSize;
    @NonNull
    public final TextView tvTime;

    public ItemFileDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero local fields, so nothing in the row redraws on its own when selection changes; the
        // adapter must update ibSelect itself.
        super(bindingComponent, root, 0);
        // Each id must exist in item_file_detail, because findViewById returns null for a missing
        // one.
        viewBg = root.findViewById(R.id.viewBg);
        viewDivider = root.findViewById(R.id.viewDivider);
        ibSelect = root.findViewById(R.id.ibSelect);
        icon = root.findViewById(R.id.icon);
        tvName = root.findViewById(R.id.tvName);
        tvPath = root.findViewById(R.id.tvPath);
        tvSize = root.findViewById(R.id.tvSize);
        tvTime = root.findViewById(R.id.tvTime);
        // The root tag lets DataBindingUtil.getBinding return this binding for a recycled row.
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
