/*
 * Searches storage for files matching typed keywords. A search starts only when the keyboard's
 * search action fires with non-blank text. The view model posts results to a LiveData, and
 * showResults pushes them into the adapter and shows or hides the empty view. A tap opens the
 * file. A long press asks for confirmation, then deletes the file and drops its row from the
 * adapter's own list, without searching again.
 */
package com.android.common.filegadget.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import app.clean.adapter.SearchFileAdapter;
import app.core.DuplicateFile;
import app.file.gadget.core.binding.ActivitySearchBinding;
import app.file.util.FileUtils;
import app.melvimex.FileOpenUtil;
import app.search.SearchViewModel;

import com.android.common.filegadget.common.BaseActivity;
import com.batch.clean.jisu.R;

import java.io.File;
import java.util.List;

/**
 * Finds files on storage by part of their name. A tap opens a result; a long press offers to
 * delete it.
 */
public class SearchActivity extends BaseActivity<SearchViewModel, ActivitySearchBinding> implements SearchFileAdapter.SearchFileListener {
    public SearchFileAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_search;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar(binding.toolbar);
        setTitle(R.string.advance_search_file);
        adapter = new SearchFileAdapter();
        adapter.setListener(this);
        binding.recyclerView.setAdapter(adapter);
        binding.etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Other editor actions return false, so the field keeps its default handling for them.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            // Keywords are trimmed. An all-blank entry still consumes the action (true) but starts
            // no search.
            String keywords = v.getText().toString().trim();
            if (!TextUtils.isEmpty(keywords)) {
                viewModel.search(getApplicationContext(), keywords);
            }
            return true;
        });
        viewModel.getResults().observe(this, this::showResults);
        requestStoragePermission();
    }

    private void showResults(List<DuplicateFile> files) {
        // A null list counts as empty, as does the list left after the last result is deleted.
        binding.emptyView.setVisibility(files == null || files.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.submitList(files);
    }

    @Override
    public void onPathClick(String path) {
        FileOpenUtil.openFile(this, new File(path));
    }

    @Override
    public void onFileLongClick(DuplicateFile item) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.whatsapp_clean_detail_delete_dialog_one_title, item.getName()))
                .setMessage(R.string.whatsapp_clean_detail_delete_dialog_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.whatsapp_clean_detail_delete, (dialog, which) -> {
                    // The row is removed after this call whatever deleteFile returns.
                    FileUtils.deleteFile(item.getPath());
                    adapter.files.remove(item);
                    // Passing the adapter's own list back through showResults re-checks the empty
                    // view once the item is gone.
                    showResults(adapter.files);
                })
                .show();
    }
}
