/*
 * Maps layout resource ids to data-binding classes for this app module. A layout id is first
 * turned into a small local code through layoutCodes. getDataBinder switches on that code and
 * builds the binding only when the root view carries the expected tag, otherwise it throws.
 * getLayoutId goes the other way, from tag to layout id, through InnerLayoutIdLookup, and
 * convertBrIdToString names binding properties through InnerBrLookup. Layouts not known here give
 * null or 0, and collectDependencies supplies the other mappers that handle them.
 */
package com.batch.clean.jisu;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.clean.databinding.ActivityDiskBinding;
import app.clean.databinding.AlvaVelDeleteBinding;
import app.clean.databinding.AlvaVelLoadFragmentBinding;
import app.clean.databinding.BatteryPageBindingImpl;
import app.clean.databinding.BoostProgressBinding;
import app.clean.databinding.BravoBexListBindingImpl;
import app.clean.databinding.BravoBexWorkBindingImpl;
import app.clean.databinding.ChatFileListBinding;
import app.clean.databinding.BrowserBinding;
import app.clean.databinding.BravoBexWorkItemBindingImpl;
import app.clean.databinding.ClockPanelBinding;
import app.clean.databinding.ContactFormBinding;
import app.clean.databinding.CpuCoolerBinding;
import app.clean.databinding.FileItemBinding;
import app.clean.databinding.FrameContainerBinding;
import app.clean.databinding.HomeFragmentBinding;
import app.clean.databinding.IconItemBinding;
import app.clean.databinding.ToolbarBinding;
import app.clean.databinding.FirstFragmentBinding;
import app.clean.databinding.RecommendBindingImpl;
import app.clean.databinding.SearchBarBinding;
import app.clean.databinding.WebSearchBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Finds the binding class of each bound layout of the app that com.android.common.filegadget.DataBinderMapperImpl
 * does not cover. To add a layout: a LAYOUT_ code, a layoutCodes entry, a case in getDataBinder that checks the
 * root tag "layout/<name>_0", and an InnerLayoutIdLookup entry with that tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Codes start at 1 so that none clashes with the 0 that SparseIntArray.get yields for an
     * unknown id. Each code appears once in layoutCodes and once as a switch case.
     */
    private static final int LAYOUT_ACTIVITYBATTERYMINITOR = 1;

    private static final int LAYOUT_ACTIVITYFEEDBACK = 2;

    private static final int LAYOUT_ACTIVITYKSCONTENT = 3;

    private static final int LAYOUT_ACTIVITYLOCK = 4;

    private static final int LAYOUT_FRAGMENTCHATCLEANLIST = 5;

    private static final int LAYOUT_RECYCLERTOOLSITEM = 6;

    private static final int LAYOUT_SIMILARPHOTODELETEFRAGMENT = 7;

    private static final int LAYOUT_ACTIVITYCPUCOOLER = 8;

    private static final int LAYOUT_ACTIVITYWECHATCLEANUP = 9;

    private static final int LAYOUT_FRAGMENTCHATCLEANWORK = 10;

    private static final int LAYOUT_FRAGMENTCHATFILELIST = 11;

    private static final int LAYOUT_VIEWITEMCHATCLEAN = 12;

    private static final int LAYOUT_SIMILARPHOTOLOADFRAGMENT = 13;

    private static final int LAYOUT_ACTIVITYSPLASH = 14;

    private static final int LAYOUT_FRAGMENTFIRST = 15;

    private static final int LAYOUT_FRAGMENTADVANCED = 16;

    private static final int LAYOUT_ACTIVITYBROWSER = 17;

    private static final int LAYOUT_FRAGMENTWEB = 18;

    private static final int LAYOUT_VIEWSEARCHBAR = 19;

    private static final int LAYOUT_ACTIVITYBOOSTHINT = 20;

    private static final int LAYOUT_ACTIVITYDISK = 21;

    /**
     * This is the highest code. A new layout would take 23 and needs both a layoutCodes entry and
     * a switch case. A code with no case falls out of the switch and makes getDataBinder return
     * null for that layout.
     */
    private static final int LAYOUT_ACTIVITYNEWSLOCK = 22;

    /**
     * Layout resource id to a local code; 0 (absent) means the layout is not handled here.
     */
    public static final SparseIntArray layoutCodes = new SparseIntArray(10);

    static {
        // The capacity of 10 given above is only a starting size; SparseIntArray grows as these 22
        // entries go in.
        layoutCodes.put(R.layout.activity_battery_minitor, LAYOUT_ACTIVITYBATTERYMINITOR);
        layoutCodes.put(R.layout.activity_feedback, LAYOUT_ACTIVITYFEEDBACK);
        layoutCodes.put(R.layout.activity_ks_content, LAYOUT_ACTIVITYKSCONTENT);
        layoutCodes.put(R.layout.activity_lock, LAYOUT_ACTIVITYLOCK);
        layoutCodes.put(R.layout.fragment_chat_clean_list, LAYOUT_FRAGMENTCHATCLEANLIST);
        layoutCodes.put(R.layout.recycler_tools_item, LAYOUT_RECYCLERTOOLSITEM);
        layoutCodes.put(R.layout.similar_photo_delete_fragment, LAYOUT_SIMILARPHOTODELETEFRAGMENT);
        layoutCodes.put(R.layout.activity_cpu_cooler, LAYOUT_ACTIVITYCPUCOOLER);
        layoutCodes.put(R.layout.activity_we_chat_cleanup, LAYOUT_ACTIVITYWECHATCLEANUP);
        layoutCodes.put(R.layout.fragment_chat_clean_work, LAYOUT_FRAGMENTCHATCLEANWORK);
        layoutCodes.put(R.layout.fragment_chat_file_list, LAYOUT_FRAGMENTCHATFILELIST);
        layoutCodes.put(R.layout.view_item_chat_clean, LAYOUT_VIEWITEMCHATCLEAN);
        layoutCodes.put(R.layout.similar_photo_load_fragment, LAYOUT_SIMILARPHOTOLOADFRAGMENT);
        layoutCodes.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
        layoutCodes.put(R.layout.fragment_first, LAYOUT_FRAGMENTFIRST);
        layoutCodes.put(R.layout.fragment_advanced, LAYOUT_FRAGMENTADVANCED);
        layoutCodes.put(R.layout.activity_browser, LAYOUT_ACTIVITYBROWSER);
        layoutCodes.put(R.layout.fragment_web, LAYOUT_FRAGMENTWEB);
        layoutCodes.put(R.layout.view_search_bar, LAYOUT_VIEWSEARCHBAR);
        layoutCodes.put(R.layout.activity_boost_hint, LAYOUT_ACTIVITYBOOSTHINT);
        layoutCodes.put(R.layout.activity_disk, LAYOUT_ACTIVITYDISK);
        layoutCodes.put(R.layout.activity_news_lock, LAYOUT_ACTIVITYNEWSLOCK);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An id never put into layoutCodes yields 0, skips the whole block and ends at return
        // null, so another registered mapper can answer for it.
        int localizedLayoutId = layoutCodes.get(layoutId);
        if (localizedLayoutId > 0) {
            // The root tag confirms the view was inflated from the expected layout. Once the id is
            // claimed here, a missing or wrong tag is an error rather than a null result.
            final Object tag = view.getTag();
            if (tag == null) {
                // This is checked before the switch, so a root with no tag fails the same way for
                // all 22 layouts.
                throw new RuntimeException("view must have a tag");
            }
            // Every case compares the tag with one exact string. On a match it returns a new
            // binding; on a mismatch it throws IllegalArgumentException naming the layout and the
            // tag it received.
            switch (localizedLayoutId) {
                // Example: layoutId R.layout.activity_battery_minitor maps to code 1 and lands
                // here. With tag "layout/activity_battery_minitor_0" it yields a
                // BatteryPageBindingImpl; with any other tag it throws.
                case LAYOUT_ACTIVITYBATTERYMINITOR: {
                    if ("layout/activity_battery_minitor_0".equals(tag)) {
                        return new BatteryPageBindingImpl(component, view);
                    }
                    // Reached when the id is known but the tag differs, for instance
                    // "layout/activity_feedback_0". The message carries the tag actually found.
                    throw new IllegalArgumentException("The tag for activity_battery_minitor is invalid. Received: " + tag);
                }
                // The class each layout gets is fixed only by its case, so changing the class here
                // changes what DataBindingUtil hands back for that layout.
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
                case LAYOUT_ACTIVITYCPUCOOLER: {
                    if ("layout/activity_cpu_cooler_0".equals(tag)) {
                        return new CpuCoolerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_cpu_cooler is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYWECHATCLEANUP: {
                    if ("layout/activity_we_chat_cleanup_0".equals(tag)) {
                        return new ToolbarBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_we_chat_cleanup is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTCHATCLEANWORK: {
                    if ("layout/fragment_chat_clean_work_0".equals(tag)) {
                        return new BravoBexWorkBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_chat_clean_work is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTCHATFILELIST: {
                    if ("layout/fragment_chat_file_list_0".equals(tag)) {
                        return new ChatFileListBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_chat_file_list is invalid. Received: " + tag);
                }
                case LAYOUT_VIEWITEMCHATCLEAN: {
                    if ("layout/view_item_chat_clean_0".equals(tag)) {
                        return new FileItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_item_chat_clean is invalid. Received: " + tag);
                }
                case LAYOUT_SIMILARPHOTOLOADFRAGMENT: {
                    if ("layout/similar_photo_load_fragment_0".equals(tag)) {
                        return new AlvaVelLoadFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for similar_photo_load_fragment is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYSPLASH: {
                    if ("layout/activity_splash_0".equals(tag)) {
                        return new BoostProgressBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTFIRST: {
                    if ("layout/fragment_first_0".equals(tag)) {
                        return new FirstFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_first is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTADVANCED: {
                    if ("layout/fragment_advanced_0".equals(tag)) {
                        return new RecommendBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_advanced is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYBROWSER: {
                    if ("layout/activity_browser_0".equals(tag)) {
                        return new BrowserBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_browser is invalid. Received: " + tag);
                }
                // WebFragment inflates fragment_web through DataBindingUtil.inflate, and that call
                // arrives at this case.
                case LAYOUT_FRAGMENTWEB: {
                    if ("layout/fragment_web_0".equals(tag)) {
                        return new WebSearchBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_web is invalid. Received: " + tag);
                }
                case LAYOUT_VIEWSEARCHBAR: {
                    if ("layout/view_search_bar_0".equals(tag)) {
                        return new SearchBarBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_search_bar is invalid. Received: " + tag);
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
        // Reached only for ids missing from layoutCodes, because every code from 1 to 22 returns
        // or throws inside its case.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No layout here has a <merge> root, so none binds several root views.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag gives 0 without a map lookup, the same result as an unknown tag.
        if (tag == null) {
            return 0;
        }
        // HashMap.get gives null for an unlisted tag. That null becomes 0 here instead of being
        // unboxed, which would throw a NullPointerException.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get yields null for any id other than 0, 1 or 2.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The file-gadget mapper covers its nine layouts; both add the base adapters mapper.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        // Each call builds new mapper instances. The data-binding runtime reads this list when it
        // registers this mapper, so layouts of the file-gadget package and of the library's base
        // adapters are found through them.
        result.add(new com.android.common.filegadget.DataBinderMapperImpl());
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Binding property names by id, in the order the bindings use them (BravoBexListBindingImpl: 2 is viewModel).
     */
    public static class InnerBrLookup {
        /**
         * Id 0, "_all", is the data-binding name for a change notice that covers every property of
         * a binding.
         */
        public static final SparseArray<String> sKeys = new SparseArray<String>(3);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "fileInfo");
            sKeys.put(2, "viewModel");
        }
    }

    /**
     * The capacity of 10 given to sKeys below is only a starting size; the HashMap resizes as the
     * 22 tags go in.
     */
    public static class InnerLayoutIdLookup {
        /**
         * Root tag to layout resource id, the same keys getDataBinder checks.
         */
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

        static {
            // Example: getLayoutId("layout/fragment_web_0") returns R.layout.fragment_web.
            // getDataBinder with that id and tag then reaches the LAYOUT_FRAGMENTWEB case. The
            // round trip holds only while both tables list the same 22 layouts with the same
            // strings.
            sKeys.put("layout/activity_battery_minitor_0", R.layout.activity_battery_minitor);
            sKeys.put("layout/activity_feedback_0", R.layout.activity_feedback);
            sKeys.put("layout/activity_ks_content_0", R.layout.activity_ks_content);
            sKeys.put("layout/activity_lock_0", R.layout.activity_lock);
            sKeys.put("layout/fragment_chat_clean_list_0", R.layout.fragment_chat_clean_list);
            sKeys.put("layout/recycler_tools_item_0", R.layout.recycler_tools_item);
            sKeys.put("layout/similar_photo_delete_fragment_0", R.layout.similar_photo_delete_fragment);
            sKeys.put("layout/activity_cpu_cooler_0", R.layout.activity_cpu_cooler);
            sKeys.put("layout/activity_we_chat_cleanup_0", R.layout.activity_we_chat_cleanup);
            sKeys.put("layout/fragment_chat_clean_work_0", R.layout.fragment_chat_clean_work);
            sKeys.put("layout/fragment_chat_file_list_0", R.layout.fragment_chat_file_list);
            sKeys.put("layout/view_item_chat_clean_0", R.layout.view_item_chat_clean);
            sKeys.put("layout/similar_photo_load_fragment_0", R.layout.similar_photo_load_fragment);
            sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
            sKeys.put("layout/fragment_first_0", R.layout.fragment_first);
            sKeys.put("layout/fragment_advanced_0", R.layout.fragment_advanced);
            sKeys.put("layout/activity_browser_0", R.layout.activity_browser);
            sKeys.put("layout/fragment_web_0", R.layout.fragment_web);
            sKeys.put("layout/view_search_bar_0", R.layout.view_search_bar);
            sKeys.put("layout/activity_boost_hint_0", R.layout.activity_boost_hint);
            sKeys.put("layout/activity_disk_0", R.layout.activity_disk);
            sKeys.put("layout/activity_news_lock_0", R.layout.activity_news_lock);
        }
    }
}
