package com.batch.clean.jisu;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clean.databinding.ActivityDiskBinding;
import app.clean.databinding.AlvaVelDeleteBinding;
import app.clean.databinding.BatteryPageBindingImpl;
import app.clean.databinding.BravoBexListBindingImpl;
import app.clean.databinding.BravoBexWorkItemBindingImpl;
import app.clean.databinding.ClockPanelBinding;
import app.clean.databinding.ContactFormBinding;
import app.clean.databinding.FrameContainerBinding;
import app.clean.databinding.HomeFragmentBinding;
import app.clean.databinding.IconItemBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Finds the binding class of each bound layout of the app that com.android.common.filegadget.DataBinderMapperImpl
 * does not cover. To add a layout: a LAYOUT_ code, a layoutCodes entry, a case in getDataBinder that checks the
 * root tag "layout/<name>_0", and an InnerLayoutIdLookup entry with that tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    private static final int LAYOUT_ACTIVITYBATTERYMINITOR = 1;

    private static final int LAYOUT_ACTIVITYFEEDBACK = 2;

    private static final int LAYOUT_ACTIVITYKSCONTENT = 3;

    private static final int LAYOUT_ACTIVITYLOCK = 4;

    private static final int LAYOUT_FRAGMENTCHATCLEANLIST = 5;

    private static final int LAYOUT_RECYCLERTOOLSITEM = 6;

    private static final int LAYOUT_SIMILARPHOTODELETEFRAGMENT = 7;

    private static final int LAYOUT_ACTIVITYBOOSTHINT = 8;

    private static final int LAYOUT_ACTIVITYDISK = 9;

    private static final int LAYOUT_ACTIVITYNEWSLOCK = 10;

    /**
     * Layout resource id to a local code; 0 (absent) means the layout is not handled here.
     */
    public static final SparseIntArray layoutCodes = new SparseIntArray(7);

    static {
        layoutCodes.put(R.layout.activity_battery_minitor, LAYOUT_ACTIVITYBATTERYMINITOR);
        layoutCodes.put(R.layout.activity_feedback, LAYOUT_ACTIVITYFEEDBACK);
        layoutCodes.put(R.layout.activity_ks_content, LAYOUT_ACTIVITYKSCONTENT);
        layoutCodes.put(R.layout.activity_lock, LAYOUT_ACTIVITYLOCK);
        layoutCodes.put(R.layout.fragment_chat_clean_list, LAYOUT_FRAGMENTCHATCLEANLIST);
        layoutCodes.put(R.layout.recycler_tools_item, LAYOUT_RECYCLERTOOLSITEM);
        layoutCodes.put(R.layout.similar_photo_delete_fragment, LAYOUT_SIMILARPHOTODELETEFRAGMENT);
        layoutCodes.put(R.layout.activity_boost_hint, LAYOUT_ACTIVITYBOOSTHINT);
        layoutCodes.put(R.layout.activity_disk, LAYOUT_ACTIVITYDISK);
        layoutCodes.put(R.layout.activity_news_lock, LAYOUT_ACTIVITYNEWSLOCK);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = layoutCodes.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYBATTERYMINITOR: {
                    if ("layout/activity_battery_minitor_0".equals(tag)) {
                        return new BatteryPageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_battery_minitor is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYFEEDBACK: {
                    if ("layout/activity_feedback_0".equals(tag)) {
                        return new ContactFormBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYKSCONTENT: {
                    if ("layout/activity_ks_content_0".equals(tag)) {
                        return new FrameContainerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_ks_content is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYLOCK: {
                    if ("layout/activity_lock_0".equals(tag)) {
                        return new HomeFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_lock is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTCHATCLEANLIST: {
                    if ("layout/fragment_chat_clean_list_0".equals(tag)) {
                        return new BravoBexListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_chat_clean_list is invalid. Received: " + tag);
                }
                case LAYOUT_RECYCLERTOOLSITEM: {
                    if ("layout/recycler_tools_item_0".equals(tag)) {
                        return new IconItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for recycler_tools_item is invalid. Received: " + tag);
                }
                case LAYOUT_SIMILARPHOTODELETEFRAGMENT: {
                    if ("layout/similar_photo_delete_fragment_0".equals(tag)) {
                        return new AlvaVelDeleteBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for similar_photo_delete_fragment is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYBOOSTHINT: {
                    if ("layout/activity_boost_hint_0".equals(tag)) {
                        return new BravoBexWorkItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_boost_hint is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYDISK: {
                    if ("layout/activity_disk_0".equals(tag)) {
                        return new ActivityDiskBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_disk is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYNEWSLOCK: {
                    if ("layout/activity_news_lock_0".equals(tag)) {
                        return new ClockPanelBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_news_lock is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No layout here has a <merge> root, so none binds several root views.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The file-gadget mapper covers its nine layouts; both add the base adapters mapper.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new com.android.common.filegadget.DataBinderMapperImpl());
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Binding property names by id, in the order the bindings use them (BravoBexListBindingImpl: 2 is viewModel).
     */
    public static class InnerBrLookup {
        public static final SparseArray<String> sKeys = new SparseArray<String>(3);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "fileInfo");
            sKeys.put(2, "viewModel");
        }
    }

    public static class InnerLayoutIdLookup {
        /**
         * Root tag to layout resource id, the same keys getDataBinder checks.
         */
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

        static {
            sKeys.put("layout/activity_battery_minitor_0", R.layout.activity_battery_minitor);
            sKeys.put("layout/activity_feedback_0", R.layout.activity_feedback);
            sKeys.put("layout/activity_ks_content_0", R.layout.activity_ks_content);
            sKeys.put("layout/activity_lock_0", R.layout.activity_lock);
            sKeys.put("layout/fragment_chat_clean_list_0", R.layout.fragment_chat_clean_list);
            sKeys.put("layout/recycler_tools_item_0", R.layout.recycler_tools_item);
            sKeys.put("layout/similar_photo_delete_fragment_0", R.layout.similar_photo_delete_fragment);
            sKeys.put("layout/activity_boost_hint_0", R.layout.activity_boost_hint);
            sKeys.put("layout/activity_disk_0", R.layout.activity_disk);
            sKeys.put("layout/activity_news_lock_0", R.layout.activity_news_lock);
        }
    }
}
