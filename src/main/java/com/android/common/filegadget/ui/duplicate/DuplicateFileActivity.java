/*
 * Runs the duplicate-file screen. It binds the view model to the layout, asks for storage
 * permission, and only once permission is granted starts the view model behind a scan dialog. Four
 * LiveData streams then drive the screen: scan progress moves or closes the dialog, the group list
 * fills the adapter and toggles the empty view, a selected position refreshes one row's check
 * mark, and the delete signal hides the loading dialog. Adapter taps come back through the
 * listener methods, which open a file or ask the view model to flip one file's selection.
 */
package com.android.common.filegadget.ui.duplicate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.clean.adapter.DuplicateFileAdapter;
import app.clean.dialog.ScanProgressDialog;
import app.core.DuplicateFile;
import app.duplicate.DuplicateGroup;
import app.duplicate.DuplicateViewModel;
import app.file.gadget.core.binding.ActivityDuplicateFileBinding;
import app.melvimex.FileOpenUtil;

import com.android.common.filegadget.common.BaseActivity;
import com.batch.clean.jisu.R;

import java.io.File;
import java.util.List;

/**
 * Finds groups of same-content files on storage. In each group all but the suggested keeper come
 * selected; delete removes the selected files.
 */
public class DuplicateFileActivity extends BaseActivity<DuplicateViewModel, ActivityDuplicateFileBinding> implements DuplicateFileAdapter.DuplicateFileListener {
    /**
     * Created only in onStoragePermissionGranted, so progress posted before permission is given
     * finds it null and is ignored.
     */
    public ScanProgressDialog scanDialog;
    public DuplicateFileAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, DuplicateFileActivity.class));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_duplicate_file;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar(binding.toolbar);
        setTitle(R.string.list_duplicate_file);
        binding.setViewModel(viewModel);
        adapter = new DuplicateFileAdapter();
        adapter.setListener(this);
        binding.recyclerView.setAdapter(adapter);
        // The loading dialog is shown before deleting and hidden only when the view model posts to
        // getDeleteFinished, whatever value it carries.
        binding.deleteButton.setOnClickListener(v -> {
            showLoadingDialog();
            viewModel.deleteSelected();
        });
        viewModel.getScanProgress().observe(this, this::onProgressUpdate);
        viewModel.getGroups().observe(this, this::onGroupsChanged);
        // Only the changed row is notified, with the payload "refreshSelectState" rather than a
        // full rebind of the list.
        viewModel.getSelectedPosition().observe(this, position -> adapter.notifyItemChanged(position, "refreshSelectState"));
        viewModel.getDeleteFinished().observe(this, finished -> dismissLoadingDialog());
        requestStoragePermission();
    }

    @Override
    public void onStoragePermissionGranted() {
        // The view model is given the application context, not this activity, before the dialog
        // opens.
        viewModel.initialize(getApplicationContext());
        // Stop closes the whole screen.
        scanDialog = new ScanProgressDialog(this, this::finish);
        scanDialog.show();
    }

    /**
     * Null ends the scan and closes the dialog.
     */
    private void onProgressUpdate(int[] progress) {
        if (scanDialog == null) {
            return;
        }
        if (progress == null) {
            scanDialog.dismiss();
        } else {
            // The array must hold at least two entries; they are passed to the dialog in this
            // order.
            scanDialog.updateProgress(progress[0], progress[1]);
        }
    }

    private void onGroupsChanged(List<DuplicateGroup> groups) {
        // A null list counts as empty, so the empty view shows for it as well.
        binding.emptyView.setVisibility(groups == null || groups.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.submitList(groups);
    }

    @Override
    public void onPathClick(String path) {
        FileOpenUtil.openFile(this, new File(path));
    }

    @Override
    public void onFileSelect(int groupIndex, int fileIndex) {
        viewModel.toggleFile(groupIndex, fileIndex);
    }

    @Override
    public void onGroupLongClick(DuplicateFile item) {
        // A long press has no action of its own here; the tap opens the file.
    }
}
