/*
 * Maps this module's data-binding layouts to their generated binding classes, and maps view tags
 * back to layout ids. layoutCodes turns a resource layout id into a local code from 1 to 9.
 * getDataBinder switches on that code, checks the root view's tag and builds the matching binding.
 * getLayoutId does the reverse, from a tag string to a layout id, through InnerLayoutIdLookup.
 * convertBrIdToString reads InnerBrLookup, and collectDependencies adds the base-adapters mapper
 * as this mapper's one dependency.
 */
package com.android.common.filegadget;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.batch.clean.jisu.R;
import app.file.gadget.core.binding.ActivityDuplicateFileBinding;
import app.file.gadget.core.binding.ActivityEmptyFileBinding;
import app.file.gadget.core.binding.ActivitySearchBinding;
import app.file.gadget.core.binding.DialogDuplicateFileScanBinding;
import app.file.gadget.core.binding.DialogLoadingBinding;
import app.file.gadget.core.binding.FragmentFileCleanBinding;
import app.file.gadget.core.binding.ItemDuplicateFileBinding;
import app.file.gadget.core.binding.ItemFileDetailBinding;
import app.file.gadget.core.binding.ItemSearchFileBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every table here is static and filled in static initializers, so each lookup is ready before the
 * first call and is shared by all instances.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    private static final int LAYOUT_ACTIVITYDUPLICATEFILE = 1;

    private static final int LAYOUT_ACTIVITYEMPTYFILE = 2;

    private static final int LAYOUT_ACTIVITYSEARCH = 3;

    private static final int LAYOUT_DIALOGDUPLICATEFILESCAN = 4;

    private static final int LAYOUT_DIALOGLOADING = 5;

    private static final int LAYOUT_FRAGMENTFILECLEAN = 6;

    private static final int LAYOUT_ITEMDUPLICATEFILE = 7;

    private static final int LAYOUT_ITEMFILEDETAIL = 8;

    private static final int LAYOUT_ITEMSEARCHFILE = 9;

    /**
     * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can mean
     * "not handled here".
     */
    public static final SparseIntArray layoutCodes = new SparseIntArray(9);

    static {
        // Each put pairs a layout resource with the local code its switch case below expects, so
        // the nine entries must stay in step with the nine cases.
        layoutCodes.put(R.layout.activity_duplicate_file, LAYOUT_ACTIVITYDUPLICATEFILE);
        layoutCodes.put(R.layout.activity_empty_file, LAYOUT_ACTIVITYEMPTYFILE);
        layoutCodes.put(R.layout.activity_search, LAYOUT_ACTIVITYSEARCH);
        layoutCodes.put(R.layout.dialog_duplicate_file_scan, LAYOUT_DIALOGDUPLICATEFILESCAN);
        layoutCodes.put(R.layout.dialog_loading, LAYOUT_DIALOGLOADING);
        layoutCodes.put(R.layout.fragment_file_clean, LAYOUT_FRAGMENTFILECLEAN);
        layoutCodes.put(R.layout.item_duplicate_file, LAYOUT_ITEMDUPLICATEFILE);
        layoutCodes.put(R.layout.item_file_detail, LAYOUT_ITEMFILEDETAIL);
        layoutCodes.put(R.layout.item_search_file, LAYOUT_ITEMSEARCHFILE);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Unknown layout ids read back as 0 here, skip the whole block and reach the null return.
        int localizedLayoutId = layoutCodes.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A handled layout's root view must carry a tag; without one, this throws a
            // RuntimeException before any case is tried.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only the tag "layout/<name>_0" for its own layout. For example,
            // R.layout.dialog_loading gives code 5, and the tag must equal
            // "layout/dialog_loading_0" or an IllegalArgumentException reports the tag it got.
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYDUPLICATEFILE: {
                    if ("layout/activity_duplicate_file_0".equals(tag)) {
                        return new ActivityDuplicateFileBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_duplicate_file is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYEMPTYFILE: {
                    if ("layout/activity_empty_file_0".equals(tag)) {
                        return new ActivityEmptyFileBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_empty_file is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSEARCH: {
                    if ("layout/activity_search_0".equals(tag)) {
                        return new ActivitySearchBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGDUPLICATEFILESCAN: {
                    if ("layout/dialog_duplicate_file_scan_0".equals(tag)) {
                        return new DialogDuplicateFileScanBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_duplicate_file_scan is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGLOADING: {
                    if ("layout/dialog_loading_0".equals(tag)) {
                        return new DialogLoadingBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_loading is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTFILECLEAN: {
                    if ("layout/fragment_file_clean_0".equals(tag)) {
                        return new FragmentFileCleanBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_file_clean is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMDUPLICATEFILE: {
                    if ("layout/item_duplicate_file_0".equals(tag)) {
                        return new ItemDuplicateFileBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_duplicate_file is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMFILEDETAIL: {
                    if ("layout/item_file_detail_0".equals(tag)) {
                        return new ItemFileDetailBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_file_detail is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMSEARCHFILE: {
                    if ("layout/item_search_file_0".equals(tag)) {
                        return new ItemSearchFileBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_search_file is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layouts not in layoutCodes; null tells the caller this mapper does not
        // bind that layout.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutCodes.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag maps to 0, the same value an unknown tag gets below.
        if (tag == null) {
            return 0;
        }
        // The HashMap returns null for a tag it does not hold, and that null becomes 0 rather than
        // being unboxed.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get yields null for any id other than 0 or 1, so callers get null for
        // unknown ids.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 1 fits the single dependency added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Holds the binding-variable ids this module knows: 0 maps to "_all" and 1 to "viewModel".
     */
    public static class InnerBrLookup {
        public static final SparseArray<String> sKeys = new SparseArray<String>(2);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "viewModel");
        }
    }

    /**
     * The nine keys are the same "layout/<name>_0" strings that getDataBinder accepts, so a tag
     * that passes the check there resolves to the same layout id here.
     */
    public static class InnerLayoutIdLookup {
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

        static {
            sKeys.put("layout/activity_duplicate_file_0", R.layout.activity_duplicate_file);
            sKeys.put("layout/activity_empty_file_0", R.layout.activity_empty_file);
            sKeys.put("layout/activity_search_0", R.layout.activity_search);
            sKeys.put("layout/dialog_duplicate_file_scan_0", R.layout.dialog_duplicate_file_scan);
            sKeys.put("layout/dialog_loading_0", R.layout.dialog_loading);
            sKeys.put("layout/fragment_file_clean_0", R.layout.fragment_file_clean);
            sKeys.put("layout/item_duplicate_file_0", R.layout.item_duplicate_file);
            sKeys.put("layout/item_file_detail_0", R.layout.item_file_detail);
            sKeys.put("layout/item_search_file_0", R.layout.item_search_file);
        }
    }
}
