/*
 * Fills one chat-clean file row from an adapter item. setFileInfo, or setVariable with id 1,
 * stores the item and requests a rebind. executeBindings then copies the item's title and
 * description into the two text views. The item is read once per pass and not observed, so later
 * changes to its fields show only after another setFileInfo or invalidateAll.
 */
package app.clean.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.bravobex.adapter.BravoBexAdapter;
import com.batch.clean.jisu.R;

/**
 * Binding for view_item_chat_clean. The root row is slot 0; the variable fileInfo (id 1) fills the
 * title and description, and the adapter sets icon and size itself.
 */
public class FileItemBinding extends ViewDataBinding {
    /**
     * Slots 1 to 4 are for the row's views; slot 0 is the root row.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.fileIcon, 1);
        sViewsWithIds.put(R.id.fileTitle, 2);
        sViewsWithIds.put(R.id.fileDesc, 3);
        sViewsWithIds.put(R.id.fileSize, 4);
    }

    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final ImageView fileIcon;
    @NonNull
    public final TextView fileTitle;
    @NonNull
    public final TextView fileDesc;
    @NonNull
    public final TextView fileSize;
    @Bindable
    public BravoBexAdapter.BravoBexItem mFileInfo;
    /**
     * Starts true, so the first pass runs even before an item is set.
     */
    public boolean dirty = true;

    public FileItemBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Five slots: the root plus four views.
        this(component, view, mapBindings(component, view, 5, null, sViewsWithIds));
    }

    public FileItemBinding(DataBindingComponent component, View view, Object[] bindings) {
        // Zero local fields, because no observable is registered.
        super(component, view, 0);
        // Slot 0 holds the row itself, the same view that setRootTag tags a few lines below.
        this.rootLayout = (LinearLayout) bindings[0];
        this.fileIcon = (ImageView) bindings[1];
        this.fileTitle = (TextView) bindings[2];
        this.fileDesc = (TextView) bindings[3];
        this.fileSize = (TextView) bindings[4];
        setRootTag(view);
        invalidateAll();
    }

    public void setFileInfo(@Nullable BravoBexAdapter.BravoBexItem fileInfo) {
        this.mFileInfo = fileInfo;
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Any other id returns false.
        if (1 == variableId) {
            setFileInfo((BravoBexAdapter.BravoBexItem) value);
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change can mark this binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Cleared before mFileInfo is read, so a setFileInfo call during the pass queues
            // another pass.
            dirty = false;
        }
        BravoBexAdapter.BravoBexItem fileInfo = mFileInfo;
        // A null item clears both texts.
        fileTitle.setText(fileInfo == null ? null : fileInfo.title);
        fileDesc.setText(fileInfo == null ? null : fileInfo.desc);
    }
}
