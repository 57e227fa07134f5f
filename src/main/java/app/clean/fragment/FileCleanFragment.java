/*
 * Lists one category of scan results in a RecyclerView and forwards row taps to a shared view
 * model. The host must be an AppCompatActivity, because onCreate uses it to get the
 * activity-scoped FileCleanViewModel, so sibling category fragments share one view model and
 * repository. The list type and category key come from the arguments that newInstance sets.
 * onViewCreated builds the adapter in setupList before observeViewModel subscribes, because both
 * observers call into the adapter.
 */
package app.clean.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.batch.clean.jisu.R;
import app.clean.adapter.FileDetailAdapter;
import app.melvimex.FileOpenUtil;
import app.file.gadget.core.binding.FragmentFileCleanBinding;
import app.core.DuplicateFile;

import java.util.List;

public class FileCleanFragment extends Fragment {

    private static final String ARG_TYPE = "argument_clean_type";
    private static final String ARG_FILE_TYPE = "argument_file_type";
    public AppCompatActivity activity;
    public FileCleanViewModel viewModel;
    public FileDetailAdapter adapter;
    public FragmentFileCleanBinding binding;
    public String fileType;
    public DeleteListener listener;

    /**
     * type sets the adapter's display mode and the click behaviour; fileType is the category key,
     * such as "file_type_image", that picks this fragment's list from the view model.
     */
    public static FileCleanFragment newInstance(int type, String fileType) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_TYPE, type);
        bundle.putString(ARG_FILE_TYPE, fileType);
        FileCleanFragment fragment = new FileCleanFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // onCreate needs this field set, so the host has to be an AppCompatActivity.
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
        }
        // Optional: a host that does not implement DeleteListener simply hears nothing about
        // long-press deletes.
        if (context instanceof DeleteListener) {
            listener = (DeleteListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so every category fragment sees the same scan results and
        // selection counts.
        viewModel = ViewModelProviders.of(activity).get(FileCleanViewModel.class);
        if (getArguments() != null) {
            fileType = getArguments().getString(ARG_FILE_TYPE);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        binding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_file_clean,
                container,
                false
        );
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupList();
        observeViewModel();
    }

    public final void setupList() {
        if (getArguments() == null) {
            return;
        }
        adapter = new FileDetailAdapter(getArguments().getInt(ARG_TYPE));
        binding.recyclerView.setAdapter(adapter);
        adapter.setListener(new FileDetailAdapter.FileDetailListener() {

            @Override
            public void onFileLongClick(DuplicateFile file) {
                // The host is told before the confirmation dialog opens, so it hears of the
                // request even if the user then cancels.
                if (listener != null) {
                    listener.onDeleteRequested();
                }
                viewModel.handleFileClick(activity, file);
            }

            @Override
            public void onFileClick(int type, String path) {
                // Type 1000 lists empty files and folders, which never open.
                if (type == 1000) {
                    return;
                }
                // Empty paths, and paths for which no open intent is built, are ignored without
                // feedback.
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                Intent intent = FileOpenUtil.getOpenFileIntent(path);
                if (intent == null) {
                    return;
                }
                // Any failure to launch, such as no app handling the intent, is swallowed so that
                // a tap cannot crash the list.
                try {
                    startActivity(intent);
                } catch (Exception ignore) {
                }
            }

            @Override
            public void onSelectClick(int position) {
                // position indexes this fragment's category list, which the view model looks up by
                // the same fileType key.
                viewModel.toggleSelection(fileType, position);
            }
        });
    }

    public final void observeViewModel() {
        // Each call to filesOfCategory builds a new mapped LiveData tied to this fragment's
        // lifecycle. Before any result arrives, or if this category is absent, the list arrives as
        // null.
        viewModel.filesOfCategory(fileType).observe(this, files -> updateFileList(files));
        viewModel.getSelectionChanges().observe(this, pair -> onSelectionChanged(pair));
    }

    private void onSelectionChanged(Pair<String, Integer> pair) {
        // A change in another category, or one without a position, refreshes the whole list. A
        // change in this category redraws only that row, with a "refreshSelectState" payload for a
        // partial bind.
        if (pair == null || !TextUtils.equals(pair.first, fileType) || pair.second == null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemChanged(pair.second, "refreshSelectState");
        }
    }

    private void updateFileList(List<DuplicateFile> files) {
        // submitList still runs afterwards, so a null or empty result also clears the rows.
        if (files == null || files.isEmpty()) {
            showEmptyState();
        }
        adapter.submitList(files);
    }

    public final void showEmptyState() {
        binding.emptyView.setVisibility(View.VISIBLE);
    }

    public interface DeleteListener {

        void onDeleteRequested();
    }
}
