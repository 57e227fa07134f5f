/*
 * A detail screen for one file type, passed as "argument_type", that shows that type's files from
 * the shared view model in a three-column grouped grid. It has select-all, group and item checks,
 * a clean button and a banner ad. Each check change goes to the view model; the adapter is then
 * refreshed and the select-all icon is recomputed from the view model. Cleaning calls
 * removeSelected, and the clean status drives a loading dialog: 201 shows it and 202 refreshes the
 * grid and dismisses it. When the view is destroyed, the type's state is reset in the view model
 * and the dialog and ad presenter are released.
 */
package app.bravobex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;

import shared.ads.sdk.config.AdConfig;
import app.ads.presenter.AdPresenter;
import app.chat.clean.BravoBexViewModel;
import app.clean.dialog.LoadingDialog;
import app.clean.databinding.ChatFileListBinding;
import app.melvimex.AppContextHolder;
import app.melvimex.FileOpenUtil;
import app.util.Logger;

import com.batch.clean.jisu.R;
import com.batch.clean.jisu.activity.wechat.adapter.BaseExpandableAdapter;
import com.batch.clean.jisu.activity.wechat.adapter.ExpandableFileAdapter;
import com.batch.clean.jisu.activity.wechat.adapter.ExpandableMediaAdapter;

public class ChatFileListFragment extends BaseViewModelFragment<BravoBexViewModel> {

    public ChatFileListBinding binding;
    public BaseExpandableAdapter adapter;

    public AdPresenter presenter;
    public LoadingDialog dialog;
    /**
     * Stays 0 without arguments. In that case setupTitle uses the image strings and createAdapter
     * uses the file adapter.
     */
    public int type;

    public static ChatFileListFragment newInstance(int fileType) {
        ChatFileListFragment fragment = new ChatFileListFragment();
        Bundle args = new Bundle();
        args.putInt("argument_type", fileType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Read in onCreate, which runs before onViewCreated, so setupRecycler sees the right
            // type.
            type = getArguments().getInt("argument_type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ChatFileListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // The view model is scoped to the activity and outlives this fragment, so this type's
        // selection and state are cleared before leaving.
        viewModel.reset();
        viewModel.unselectType(type);

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (presenter != null) {
            presenter.destroy();
        }

        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupRecycler();

        // Observed with the fragment itself as owner, so these observers live until the fragment
        // is destroyed, not just the view.
        viewModel.getStatusData().observe(this, this::onDataChanged);
        viewModel.getCleanStatusData().observe(this, this::onStateChanged);

        setupBanner();
    }

    public final void setupTitle() {
        // The image strings are the default, used for type 1 and for any type the switch does not
        // list.
        int hint = R.string.chat_clean_detail_hint_image;
        int title = R.string.chat_clean_title_chat_image;

        switch (type) {
            case 2:
                title = R.string.chat_clean_title_chat_video;
                hint = R.string.chat_clean_detail_hint_video;
                break;
            case 3:
                title = R.string.chat_clean_title_chat_voice;
                hint = R.string.chat_clean_detail_hint_voice;
                break;
            case 4:
                title = R.string.chat_clean_title_chat_emoji;
                hint = R.string.chat_clean_detail_hint_emoji;
                break;
            case 5:
                title = R.string.chat_clean_title_collection;
                hint = R.string.chat_clean_detail_hint_collection;
                break;
            case 6:
                title = R.string.chat_clean_title_download_file;
                hint = R.string.chat_clean_detail_hint_download_file;
                break;
            case 7:
                title = R.string.chat_clean_title_saved_image;
                hint = R.string.chat_clean_detail_hint_saved_image;
                break;
            case 8:
                title = R.string.chat_clean_title_saved_video;
                hint = R.string.chat_clean_detail_hint_saved_video;
                break;
        }

        // The title reaches the user only through the host's MessageListener, and only if the host
        // implements one.
        showToast(title);
        binding.hintText.setText(hint);
    }

    public final void setupRecycler() {
        setupTitle();

        binding.setViewModel(viewModel);
        adapter = createAdapter();
        binding.recyclerView.setAdapter(adapter);

        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        // The adapter decides each position's span out of the grid's 3 columns.
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getSpanSize(layoutManager, position);
            }
        };
        layoutManager.setSpanSizeLookup(spanSizeLookup);

        binding.recyclerView.setLayoutManager(layoutManager);

        adapter.expandAll();
        adapter.setOnActionListener(new BaseExpandableAdapter.OnActionListener() {
            @Override
            public void onGroupSelected(int groupPosition, String filePath, boolean selectAll) {
                // The adapter reports the current state, and the view model gets its inverse:
                // selectAll true unchecks the group.
                viewModel.setGroupChecked(type, filePath, !selectAll);
                adapter.notifyDataSetChanged();
                updateCheckbox(type);
            }

            @Override
            public void onItemSelected(int childPosition, String filePath, boolean selected) {
                // Passes the inverse of the current state and redraws only that child position
                // before the select-all icon is recomputed.
                viewModel.setItemChecked(type, filePath, childPosition, !selected);
                adapter.notifyItemChanged(childPosition);
                updateCheckbox(type);
            }

            @Override
            public void onPathClicked(String path) {
                if (TextUtils.isEmpty(path)) {
                    return;
                }

                Logger.log("MediaFragment", "onOpenFile filePath = " + path);
                Intent intent = FileOpenUtil.getOpenFileIntent(path);
                // A null intent or a failed launch leaves the screen unchanged.
                if (intent == null) {
                    return;
                }
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    // do nothing
                }
            }
        });

        binding.checkBox.setOnClickListener(this::onCheckClick);
        binding.cleanButton.setOnClickListener(this::onCleanClick);
    }

    public final void updateCheckbox(int type) {
        // The icon follows the view model's state rather than the last click.
        if (viewModel.isTypeAllChecked(type)) {
            binding.checkBox.setImageResource(R.drawable.similar_photo_checkbox_checked);
        } else {
            binding.checkBox.setImageResource(R.drawable.similar_photo_checkbox_unchecked);
        }
    }

    public final BaseExpandableAdapter createAdapter() {
        BaseExpandableAdapter newFileAdapter;
        switch (type) {
            // image, video, emoji, saved image, saved video
            case 1:
            case 2:
            case 4:
            case 7:
            case 8:
                // Types 1, 2, 4, 7 and 8 use the media adapter; every other value, including 3, 5
                // and 6, uses the file adapter.
                newFileAdapter = new ExpandableMediaAdapter(viewModel.getItems(type));
                break;
            // voice, collection, download file
            case 3:
            case 5:
            case 6:
                newFileAdapter = new ExpandableFileAdapter(viewModel.getItems(type));
                break;
            default:
                newFileAdapter = new ExpandableFileAdapter(viewModel.getItems(type));
                break;
        }
        return newFileAdapter;
    }

    private void onCleanClick(View view) {
        viewModel.removeSelected(type);
    }

    private void onDataChanged(Integer status) {
        if (status == null) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    private void onCheckClick(View view) {
        // Toggles the whole type: if everything is checked it is all unchecked, otherwise it is
        // all checked.
        viewModel.selectType(type, !viewModel.isTypeAllChecked(type));
        adapter.notifyDataSetChanged();
        updateCheckbox(type);
    }

    @Override
    public BravoBexViewModel createViewModel() {
        return ViewModelProviders.of(activity).get(BravoBexViewModel.class);
    }

    // 201: deleting in progress, 202: deleting finished
    private void onStateChanged(Integer state) {
        if (state == null) {
            return;
        }

        if (state == 201) {
            if (dialog == null) {
                // One dialog is created on first use and reused for later 201 states.
                // onDestroyView dismisses and releases it.
                dialog = new LoadingDialog(activity);
            }
            dialog.show();
        } else if (state == 202) {
            adapter.notifyDataSetChanged();

            if (dialog != null)
                dialog.dismiss();
        }
    }

    public final void setupBanner() {
        AdConfig.AdConfigBuilder builder = new AdConfig.AdConfigBuilder();
        builder.setPlacement("wechat_banner");
        builder.setSize(new int[] {
                AppContextHolder.getScreenWidth(), 0
        });
        builder.setActivity(activity);
        builder.setContainer(binding.bannerContainer);
        AdConfig config = builder.build();

        // The presenter is kept so onDestroyView can destroy it along with the view.
        presenter = new AdPresenter(config);
        presenter.load();
    }
}
