/*
 * Keeps the chat clean list screen in step with a BravoBexViewModel. setViewModel and the six
 * observable callbacks only OR bits into dirtyFlags and request a rebind. executeBindings later
 * snapshots and clears those bits, re-reads just the observables whose bits are set, and
 * re-registers them with updateRegistration so future changes reach onFieldChange. It then writes
 * the results to the clean button and four text views. Bits 0x1 to 0x20 belong to local fields 0
 * to 5, 0x40 to the view model and 0x80 to invalidateAll; bits 0x100 to 0x800 exist only inside
 * one pass to record branch choices.
 */
package app.clean.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.clean.BravoBexViewModel;
import com.batch.clean.jisu.R;

public class BravoBexListBindingImpl extends BravoBexListBinding {
    @Nullable
    public static final IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    @NonNull
    public final ScrollView rootScrollView;
    public long dirtyFlags = -1L;

    static {
        // These ids map to slots 6 to 21; slots 1 to 5 are the bound views, found through their
        // layout tags, which the constructor clears with setTag(null).
        sViewsWithIds.put(R.id.clContent, 6);
        sViewsWithIds.put(R.id.viewBg, 7);
        sViewsWithIds.put(R.id.icon, 8);
        sViewsWithIds.put(R.id.tvCacheIgnore, 9);
        sViewsWithIds.put(R.id.viewProgress, 10);
        sViewsWithIds.put(R.id.clCache, 11);
        sViewsWithIds.put(R.id.title, 12);
        sViewsWithIds.put(R.id.viewCache, 13);
        sViewsWithIds.put(R.id.icon1, 14);
        sViewsWithIds.put(R.id.tvCacheFile, 15);
        sViewsWithIds.put(R.id.viewCacheDivider, 16);
        sViewsWithIds.put(R.id.groupCache, 17);
        sViewsWithIds.put(R.id.adLayout, 18);
        sViewsWithIds.put(R.id.viewButtonDivider, 19);
        sViewsWithIds.put(R.id.tvManualClean, 20);
        sViewsWithIds.put(R.id.recyclerCleanItem, 21);
    }

    public BravoBexListBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        // Twenty-two slots: the root, five bound views and sixteen id-mapped views.
        this(component, view, mapBindings(component, view, 22, includedLayouts, sViewsWithIds));
    }

    public BravoBexListBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // A local field count of 6 reserves the registration slots 0 to 5 used by
        // updateRegistration and onFieldChange.
        super(component, view, 6, (LinearLayout) bindings[18], (AppCompatButton) bindings[5],
                (ConstraintLayout) bindings[11], (ConstraintLayout) bindings[6],
                (Group) bindings[17], (AppCompatImageView) bindings[8], (AppCompatImageView) bindings[14],
                (RecyclerView) bindings[21], (AppCompatTextView) bindings[12], (AppCompatTextView) bindings[4],
                (AppCompatTextView) bindings[15], (AppCompatTextView) bindings[9],
                (AppCompatTextView) bindings[1], (AppCompatTextView) bindings[2],
                (AppCompatTextView) bindings[20], (AppCompatTextView) bindings[3], (View) bindings[7],
                (View) bindings[19], (View) bindings[13], (View) bindings[16], (ProgressBar) bindings[10]);
        // Bound views drop their layout tags once resolved; the root's tag is replaced by
        // setRootTag.
        this.cleanButton.setTag(null);
        this.rootScrollView = (ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.cacheTitleText.setTag(null);
        this.cacheFileText.setTag(null);
        this.cacheSizeText.setTag(null);
        this.manualCleanText.setTag(null);
        setRootTag(view);
        // Runs last, so the first pass sees every field assigned.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x80 lies inside every mask in executeBindings, so a full invalidation refreshes all
            // five bound views.
            dirtyFlags = 128L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean handled = true;
        // 2 is the view model's variable id, matching notifyPropertyChanged(2) in setViewModel;
        // any other id returns false.
        if (2 == variableId) {
            setViewModel((BravoBexViewModel) value);
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void setViewModel(@Nullable BravoBexViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // 0x40 is in every mask, so a new model, or null, re-reads and re-registers all six
            // observables on the next pass.
            dirtyFlags |= 0x40;
        }
        notifyPropertyChanged(2);
        // Schedules executeBindings rather than running it here.
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The id is the slot given to updateRegistration; for example, a change to the registered
        // isEmpty observable arrives as 2 and sets bit 0x4.
        switch (localFieldId) {
            case 0:
                return onCacheFileNameChanged((ObservableField<String>) object, fieldId);
            case 1:
                return onCleanEnabledChanged((ObservableBoolean) object, fieldId);
            case 2:
                return onIsEmptyChanged((ObservableBoolean) object, fieldId);
            case 3:
                return onCacheSizeChanged((ObservableField<String>) object, fieldId);
            case 4:
                return onCacheIgnoreTextChanged((ObservableField<String>) object, fieldId);
            case 5:
                return onManualCleanTextChanged((ObservableField<String>) object, fieldId);
        }
        // Unknown slots are reported as not handled, so no rebind follows.
        return false;
    }

    public final boolean onIsEmptyChanged(ObservableBoolean object, int fieldId) {
        // fieldId 0 is the whole-value change that ObservableBoolean and ObservableField send from
        // set; other ids are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4;
            }
            return true;
        }
        return false;
    }

    public final boolean onCacheIgnoreTextChanged(ObservableField<String> object, int fieldId) {
        // Slot 4 holds viewModel.sizeText, whose value goes to the cacheFileText view under bit
        // 0x10.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10;
            }
            return true;
        }
        return false;
    }

    public final boolean onCacheFileNameChanged(ObservableField<String> object, int fieldId) {
        // Slot 0 holds sizeTextWithUnit; its bit 0x1 sits in both 0xC1 and 0xC5, so both the title
        // text and the button text are rebuilt.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }

    public final boolean onCacheSizeChanged(ObservableField<String> object, int fieldId) {
        // Slot 3 holds unitText, which is shown through the cache size format string.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8;
            }
            return true;
        }
        return false;
    }

    public final boolean onCleanEnabledChanged(ObservableBoolean object, int fieldId) {
        // Bit 0x2 triggers only the button's background and enabled state.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2;
            }
            return true;
        }
        return false;
    }

    public final boolean onManualCleanTextChanged(ObservableField<String> object, int fieldId) {
        // Slot 5 holds pathText, which is shown in manualCleanText.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlagsLocal;
        synchronized (this) {
            // Copy and clear under the lock, so changes arriving during this pass set fresh bits
            // and cause another rebind instead of being lost.
            dirtyFlagsLocal = dirtyFlags;
            dirtyFlags = 0L;
        }

        // Read once, so the whole pass works against a single model reference.
        BravoBexViewModel viewModel = mViewModel;
        String cacheFileNameOrNull = null, cacheFileText = null, cacheSizeTextOrNull = null,
                cacheSizeFinal = null, manualCleanFinal = null;
        ObservableField<String> cacheFileNameObs = null, cacheSizeObs = null, manualCleanObs = null;
        Drawable cleanDrawable = null;
        boolean cleanEnabled = false, isEmpty = false;

        // 0xFF covers every input bit; when none is set, nothing is read, and the later checks
        // also find nothing to write.
        if ((dirtyFlagsLocal & 0xFFL) != 0L) {
            if ((dirtyFlagsLocal & 0xC1L) != 0L) {
                if (viewModel != null) {
                    cacheFileNameObs = viewModel.sizeTextWithUnit;
                }
                // Passing a null observable unregisters slot 0, so a null model stops change
                // callbacks for it.
                updateRegistration(0, cacheFileNameObs);

                String cacheFileObsValue = (cacheFileNameObs != null) ? cacheFileNameObs.get() : null;
                // Formatted with whatever the observable holds, null included, so a null model
                // still yields a title string.
                cacheFileText = String.format(this.cacheTitleText.getResources().getString(R.string.chat_clean_cache_file_desc), cacheFileObsValue);
            }

            if ((dirtyFlagsLocal & 0xC2L) != 0L) {
                ObservableBoolean cleanEnabledObs = null;
                if (viewModel != null) {
                    cleanEnabledObs = viewModel.hasCleanable;
                }
                updateRegistration(1, cleanEnabledObs);
                // A missing model or observable counts as disabled.
                cleanEnabled = cleanEnabledObs != null && cleanEnabledObs.get();

                if ((dirtyFlagsLocal & 0xC2L) != 0L) {
                    // Records the chosen branch in bit 0x200 (enabled) or bit 0x100 (disabled).
                    dirtyFlagsLocal |= cleanEnabled ? 0x200L : 0x100L;
                }
                // Enabled uses the selector drawable; disabled uses the dedicated disabled
                // drawable.
                cleanDrawable = cleanEnabled
                        ? AppCompatResources.getDrawable(cleanButton.getContext(), R.drawable.chat_clean_button_selector)
                        : AppCompatResources.getDrawable(cleanButton.getContext(), R.drawable.chat_clean_button_disable);
            }

            if ((dirtyFlagsLocal & 0xC5L) != 0L) {
                ObservableBoolean isEmptyObs = null;
                if (viewModel != null) {
                    isEmptyObs = viewModel.isEmpty;
                }
                updateRegistration(2, isEmptyObs);
                isEmpty = isEmptyObs != null && isEmptyObs.get();

                if ((dirtyFlagsLocal & 0xC5L) != 0) {
                    // 0x400 means not empty, and it is what allows the formatted button text to be
                    // built below.
                    dirtyFlagsLocal |= isEmpty ? 0x800L : 0x400L;
                }
            }

            if ((dirtyFlagsLocal & 0xC8L) != 0L) {
                if (viewModel != null) {
                    cacheSizeObs = viewModel.unitText;
                }
                updateRegistration(3, cacheSizeObs);
                String cacheSizeObsValue = (cacheSizeObs != null) ? cacheSizeObs.get() : null;
                cacheSizeTextOrNull = String.format(this.cacheSizeText.getResources().getString(R.string.chat_clean_cache_file_size), cacheSizeObsValue);
            }

            // cacheSizeObs is reused here for sizeText after any unitText read above; the unitText
            // value has already been copied into cacheSizeTextOrNull.
            if ((dirtyFlagsLocal & 0xD0L) != 0L) {
                if (viewModel != null) {
                    cacheSizeObs = viewModel.sizeText;
                }
                updateRegistration(4, cacheSizeObs);
                if (cacheSizeObs != null) cacheSizeFinal = cacheSizeObs.get();
            }

            if ((dirtyFlagsLocal & 0xE0L) != 0L) {
                if (viewModel != null) {
                    manualCleanObs = viewModel.pathText;
                }
                updateRegistration(5, manualCleanObs);
                if (manualCleanObs != null) manualCleanFinal = manualCleanObs.get();
            }
        }

        String cleanText = null;
        // The button text depends on both isEmpty and sizeTextWithUnit, hence the 0xC5 mask.
        if ((dirtyFlagsLocal & 0xC5L) != 0L) {
            // The size is formatted into the clean prompt only when the list is not empty; this
            // re-reads and re-registers slot 0 independently of the 0xC1 block.
            if ((dirtyFlagsLocal & 0x400L) != 0L) {
                if (viewModel != null) {
                    cacheFileNameObs = viewModel.sizeTextWithUnit;
                }
                updateRegistration(0, cacheFileNameObs);
                String cacheFileObsValue = (cacheFileNameObs != null) ? cacheFileNameObs.get() : cacheFileNameOrNull;
                cleanText = String.format(this.cleanButton.getResources().getString(R.string.chat_clean_to_clean), cacheFileObsValue);
            }

            // Example: isEmpty true gives the empty-state string and skips the formatted text;
            // isEmpty false keeps the formatted prompt.
            cleanText = isEmpty ? this.cleanButton.getResources().getString(R.string.chat_clean_to_clean_empty) : cleanText;
        }

        if ((dirtyFlagsLocal & 0xC2L) != 0L) {
            // Background and enabled state change together, from one cleanEnabled reading.
            ViewBindingAdapter.setBackground(this.cleanButton, cleanDrawable);
            this.cleanButton.setEnabled(cleanEnabled);
        }

        if ((dirtyFlagsLocal & 0xC5L) != 0L) {
            TextViewBindingAdapter.setText(this.cleanButton, cleanText);
        }

        // Each setter uses the mask of the block that computed its value, so a view whose inputs
        // did not change keeps its current text.
        if ((dirtyFlagsLocal & 0xC1L) != 0L) {
            TextViewBindingAdapter.setText(this.cacheTitleText, cacheFileText);
        }

        if ((dirtyFlagsLocal & 0xD0L) != 0L) {
            TextViewBindingAdapter.setText(this.cacheFileText, cacheSizeFinal);
        }

        if ((dirtyFlagsLocal & 0xC8L) != 0L) {
            TextViewBindingAdapter.setText(this.cacheSizeText, cacheSizeTextOrNull);
        }

        if ((dirtyFlagsLocal & 0xE0L) != 0L) {
            TextViewBindingAdapter.setText(this.manualCleanText, manualCleanFinal);
        }
    }
}
