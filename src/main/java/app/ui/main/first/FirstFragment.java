/*
 * Builds the home grid of tool entries on a three-column GridLayoutManager, where each item's
 * getSpanSize sets its width. The list comes from CleanItemFactory, gets an optional placeholder
 * view at index 1 and, when the ad SDK delivers an entry element, one more item at the end. The
 * same items list feeds the adapter, the span lookup and the click handler, so any change to it
 * must be followed by an adapter notify. A click calls launch on the tapped item.
 */
package app.ui.main.first;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import app.clean.databinding.FirstFragmentBinding;
import app.clean.model.ToolListItem;
import app.clean.tracking.CleanItemFactory;
import app.clean.ui.BaseFragment;
import app.cleanup.stub.PlaceholderViews;
import app.util.Logger;

import app.ads.AdManager;

import com.batch.clean.jisu.R;
import com.batch.clean.jisu.activity.KsContentActivity;
import com.batch.clean.jisu.ui.main.first.FirstFunctionAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsEntryElement;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.List;

/**
 * Home grid of clean items, three spans wide. Entry views from ToolListItem share the same
 * list.
 */
public class FirstFragment extends BaseFragment {
    /**
     * Set in onCreateView and used by setupList to reach the recycler view.
     */
    public FirstFragmentBinding binding;
    /**
     * Shared by the adapter, the span lookup and onItemClick, so positions in all three stay in
     * step.
     */
    public List<ToolListItem> items;
    public FirstFunctionAdapter adapter;
    public static FirstFragment newInstance() {

        Bundle args = new Bundle();

        FirstFragment fragment = new FirstFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout through data binding and keeps the binding for later access to
        // views.
        this.binding = DataBindingUtil.inflate(inflater, R.layout.fragment_first, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public String getPageName() {
        return "FirstFragment";
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupList();

    }

    public final void setupList() {
        items = CleanItemFactory.createCleanItems();

        View view = PlaceholderViews.createEmptyView();
        // Added only when a view is returned. add(1, ...) needs the factory list to hold at least
        // one item already.
        if (view != null) {
            ToolListItem entryItem = new ToolListItem(view);
            items.add(1, entryItem);
        }
        final GridLayoutManager gridlayoutManager = new GridLayoutManager(activity, 3);
        gridlayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A span of 3 fills a whole row and a span of 1 takes one third of it.
                return items.get(position).getSpanSize();
            }
        });
        binding.recyclerView.setLayoutManager(gridlayoutManager);
        adapter = new FirstFunctionAdapter(items);
        adapter.setOnItemClickListener(this::onItemClick);
        binding.recyclerView.setAdapter(adapter);


        // Called after the adapter is set, so the load callback can append to the list and refresh
        // it.
        loadEntryAd();
    }

    public final void loadEntryAd() {
        AdManager adManager = AdManager.getInstance();
        // When ads are disabled, the grid keeps only the factory items and the placeholder.
        if (adManager.isAdDisabled()) {
            return;
        }
        KsScene scene = new KsScene.Builder(0L).build();
        KsAdSDK.getLoadManager().loadEntryElement(scene, new KsLoadManager.EntryElementListener<KsEntryElement>() {
            @Override
            public void onError(int code, String msg) {
                // Load errors are only logged; the grid is not changed.
                Logger.info("ks content " + " error:" + code + " msg:" + msg);
            }

            @Override
            public void onEntryLoad(@Nullable KsEntryElement entryElement) {
                if (entryElement != null) {

                    // A click in the entry view opens KsContentActivity.
                    View contentView = entryElement.getEntryView(activity, new KsEntryElement.OnFeedClickListener() {
                        @Override
                        public void handleFeedClick(int pageType, int elementType, View v) {
                            Intent intent = new Intent(activity, KsContentActivity.class);
                            startActivity(intent);
                        }
                    });

                    ToolListItem entryItem = new ToolListItem(contentView);

                    // Appended at the end, then the whole grid is refreshed because the list size
                    // changed.
                    items.add(entryItem);
                    adapter.notifyDataSetChanged();
                    Logger.info("ks content " + " load success");
                }
            }
        });
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter position indexes the shared items list directly.
        items.get(position).launch(activity);
    }


}
