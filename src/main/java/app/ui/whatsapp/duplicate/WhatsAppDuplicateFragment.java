/*
 * Shows one file type's duplicate groups in a three-column grid and lets the user check groups,
 * open a file, re-sort and delete the checked groups. Arguments from newInstance are read in
 * onCreate and handed to WhatsAppDuplicateViewModel in onActivityCreated. The view model owns the
 * list and the check state, and LiveData observers push its results back into the grid, the
 * check-all box, the delete button and the host's DeleteSizeListener. Views are bound in
 * onViewCreated, which runs before onActivityCreated, so the observers find them already set.
 * Deletions made elsewhere arrive through EventBus and are forwarded to the view model.
 */
package app.ui.whatsapp.duplicate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.melvimex.FileOpenUtil;
import app.clean.adapter2.WhatsAppDuplicateAdapter;
import app.melvimex.FileSizeFormatter;
import app.melvimex.Listener;
import app.melvimex.ResultCallback;
import app.clean.ui.BaseFragment;
import app.util.DimenUtil;
import app.pridato.event.JunkFilesRemovedEvent;
import app.ui.whatsapp.sort.SortDialogFragment;

import com.batch.clean.jisu.R;
import com.batch.clean.jisu.ui.whatsapp.model.WhatsAppDuplicateJunkFile;

import es.dmoral.toasty.Toasty;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * The adapter is given this fragment as both its check listener and its item listener, so it can
 * call accept and deliver.
 */
public class WhatsAppDuplicateFragment extends BaseFragment implements Listener<WhatsAppDuplicateJunkFile>, ResultCallback<WhatsAppDuplicateJunkFile> {
    public static final String TAG = WhatsAppDuplicateFragment.class.getSimpleName();
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARGS_DUPLICATED_FILE_LIST = "args_duplicated_file_list";
    private static final String ARGS_DUPLICATED_TYPE = "args_duplicated_type";
    private static final String ARGS_DUPLICATED_TITLE = "args_duplicated_title";
    public WhatsAppDuplicateAdapter adapter;
    public RecyclerView recyclerView;
    public Group emptyGroup;
    public CheckBox checkAllBox;
    public Button deleteButton;
    public String fileType;
    public String title;
    public List<WhatsAppDuplicateJunkFile> fileList;
    /**
     * Set to the host context in onAttach and notified with the byte total of each completed
     * deletion.
     */
    public DeleteSizeListener callback; // 删除的文件的大小
    /**
     * Created in onActivityCreated and scoped to this fragment through
     * ViewModelProviders.of(this).
     */
    public WhatsAppDuplicateViewModel viewModel;

    public WhatsAppDuplicateFragment() {
    }

    /**
     * A null path is ignored. The toast appears only when FileOpenUtil reports that nothing could
     * open the file and the fragment is still attached.
     */
    private void openFile(String filePath) {
        if (filePath == null) {
            return;
        }
        if (!FileOpenUtil.openFile(getActivity(), new File(filePath))) {
            // Opening can fail after the fragment has been detached; getActivity would then be
            // null and the toast cannot be built.
            if (getActivity() == null || !isAdded()) {
                return;
            }
            Toasty.info(getActivity(), getActivity().getString(R.string.text_no_apps_can_perform_this_operation)).show();
        }
    }

    /**
     * The list is cast to ArrayList so the Bundle can serialize it, so callers must pass an
     * ArrayList or the cast throws ClassCastException.
     */
    public static WhatsAppDuplicateFragment newInstance(@NonNull List<WhatsAppDuplicateJunkFile> duplicateJunkFiles, @NonNull String duplicatedType, String title) {
        Bundle args = new Bundle();
        args.putSerializable(ARGS_DUPLICATED_FILE_LIST, (ArrayList<WhatsAppDuplicateJunkFile>) duplicateJunkFiles);
        args.putString(ARGS_DUPLICATED_TYPE, duplicatedType);
        args.putString(ARGS_DUPLICATED_TITLE, title);
        WhatsAppDuplicateFragment fragment = new WhatsAppDuplicateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A null value means the view model has not yet published a flag, so the box keeps its current
     * state.
     */
    private void updateCheckAll(Boolean isAllChecked) {
        if (isAllChecked != null) {
            checkAllBox.setChecked(isAllChecked);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.d(TAG, fileType + " " + title + " onActivityCreated()");

        // Returns without building the view model or adapter if the fragment has already been
        // removed.
        if (!isAdded()) {
            return;
        }

        viewModel = ViewModelProviders.of(this).get(WhatsAppDuplicateViewModel.class);
        viewModel.setFiles(fileList);

        initRecyclerView();
        observeFiles();
        observeAllChecked();
        observeSelectedPath();
        observeDeleteSize();
        observeCheckedSize();
    }

    private void onCheckAllClick(View view) {
        viewModel.toggleCheckAll();
    }

    private void onDeleteClick(View view) {
        showDeleteConfirm();
    }

    /**
     * Dismisses first, then deletes using the keep-one checkbox state as it is when OK is pressed.
     */
    private void deleteSelected(CheckBox checkBox, DialogInterface dialog, int which) {
        dialog.dismiss();
        viewModel.deleteSelected(fileType, checkBox.isChecked());
    }

    /**
     * Null means no list was published yet. An empty list swaps the grid for the empty-state
     * group. Otherwise the grid is refreshed in place, because the view model always publishes its
     * same files instance.
     */
    private void updateList(List<WhatsAppDuplicateJunkFile> list) {
        if (list == null) {
            return;
        }
        if (list.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyGroup.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyGroup.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A total of 0 disables the button and shows the plain delete label. Any other total enables
     * it, with the label built from FileSizeFormatter's string for that many bytes.
     */
    private void updateDeleteButton(Long totalSelectedSize) {
        if (totalSelectedSize != null) {
            if (totalSelectedSize == 0) {
                deleteButton.setEnabled(false);
                deleteButton.setText(getActivity().getString(R.string.whatsapp_clean_detail_delete));
            } else {
                deleteButton.setEnabled(true);
                String sizeString = FileSizeFormatter.formatSizeString(totalSelectedSize);
                deleteButton.setText(getActivity().getString(R.string.delete_size, sizeString));
            }
        }
    }

    /**
     * Forwards the byte total published after a successful deletion to the host.
     */
    private void onDeleteSizeChanged(Long deleteSize) {
        Log.d("kpm", "deleteSize=" + deleteSize);
        if (deleteSize != null) {
            if (callback != null) {
                callback.onDeleted(deleteSize);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d(TAG, fileType + " " + title + " onAttach()");
        callback = (DeleteSizeListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        EventBus.getDefault().register(this);
        Bundle args = getArguments();
        if (args != null) {
            // The unchecked cast relies on newInstance having stored an ArrayList of
            // WhatsAppDuplicateJunkFile under this key.
            fileList = (List<WhatsAppDuplicateJunkFile>) args.getSerializable(ARGS_DUPLICATED_FILE_LIST);
            fileType = args.getString(ARGS_DUPLICATED_TYPE);
            title = args.getString(ARGS_DUPLICATED_TITLE);
        }
        Log.d(TAG, fileType + " " + title + " onCreate()");
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        Log.d(TAG, fileType + " " + title + " onCreateOptionsMenu()");

        // The menu supplied by the host must already contain itemWhatsAppShare; findItem returns
        // null otherwise, and setVisible would then throw.
        MenuItem menuItem = menu.findItem(R.id.itemWhatsAppShare);
        menuItem.setVisible(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, fileType + " " + title + " onCreateView()");
        View contentView = inflater.inflate(R.layout.whatsapp_clean_detail_duplicate_fragment, container, false);
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        Log.d(TAG, fileType + " " + title + " onDestroy()");
    }

    @Override
    public void onDestroyOptionsMenu() {
        // Tearing down the options menu clears every check, so the total on the delete button and
        // the check-all box drop back to their unchecked state.
        super.onDestroyOptionsMenu();

        resetSelection();

        Log.d(TAG, fileType + " " + title + " onDestroyOptionsMenu()");
    }

    /**
     * Does nothing until onActivityCreated has created the view model.
     */
    public void resetSelection() {
        if (viewModel == null) {
            return;
        }
        viewModel.clearChecked();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, fileType + " " + title + " onDestroyView()");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, fileType + " " + title + " onDetach()");
    }

    public final void initRecyclerView() {
        // The adapter gets the list the view model has just published through setFiles.
        adapter = new WhatsAppDuplicateAdapter(getActivity(), fileType, viewModel.filesLiveData.getValue());
        adapter.setCheckListener(this);
        adapter.setItemListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // With 4 dp of spacing, each cell gets 2 dp on the left and right, so neighbouring
                // cells sit 4 dp apart, plus 4 dp below each row.
                int space = DimenUtil.dpToPx(4, getActivity());
                outRect.left = outRect.right = space / 2;
                outRect.bottom = space;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The sort item opens the sort sheet and consumes the event; every other item goes to the
        // superclass.
        int id = item.getItemId();
        switch (id) {
            case R.id.itemWhatsAppSortby:
                showSortDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public final void showSortDialog() {
        SortDialogFragment dialog = new SortDialogFragment();
        // sortAndPublish re-reads the sort index from preferences rather than taking the callback
        // argument. SortAdapter stores the index before the dialog calls this listener, so the new
        // order is applied.
        dialog.setListener(new SortDialogFragment.OnSortSelectedListener() {
            @Override
            public void onSortSelected(int sort) {
                viewModel.sortAndPublish();
            }
        });
        dialog.show(getChildFragmentManager(), "detail_duplicate");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, fileType + " " + title + " onPause()");
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        Log.d(TAG, fileType + " " + title + " onPrepareOptionsMenu()");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, fileType + " " + title + " onResume()");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, fileType + " " + title + " onStop()");
    }

    public final void showDeleteConfirm() {
        // Returns without a dialog if the fragment has no activity or is not added.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        // Counts every entry inside the checked groups, before the keep option is applied. For
        // example, checked groups with 3 and 2 entries give a title count of 5, even if keeping
        // one per group would delete only 3.
        int fileCount = 0;
        List<WhatsAppDuplicateJunkFile> checkedFiles = viewModel.getCheckedFiles();
        for (WhatsAppDuplicateJunkFile file : checkedFiles) {
            fileCount += file.getJunkFileList().size();
        }
        String title = getActivity().getString(R.string.whatsapp_clean_detail_delete_dialog_mutiple_title, fileCount);
        // The view is inflated with no parent because the AlertDialog hosts it; cbKeep is read
        // only when OK is pressed.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.whatsapp_clean_detail_delete_dialog_keep, null);
        CheckBox checkBox = contentView.findViewById(R.id.cbKeep);

        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(R.string.whatsapp_clean_detail_delete_dialog_message)
                .setView(contentView)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> deleteSelected(checkBox, dialog, which))
                .show();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Only views and click listeners are set up here; everything that depends on the view
        // model waits for onActivityCreated.
        super.onViewCreated(view, savedInstanceState);

        Log.d(TAG, fileType + " " + title + " onViewCreated()");

        bindViews(view);
        bindListeners();
    }

    public final void bindViews(View view) {
        recyclerView = view.findViewById(R.id.rvFile);
        emptyGroup = view.findViewById(R.id.group);
        checkAllBox = view.findViewById(R.id.chkAll);
        deleteButton = view.findViewById(R.id.btnDelete);
    }

    public final void observeFiles() {
        viewModel.filesLiveData.observe(this, files -> updateList(files));
    }

    public final void observeDeleteSize() {
        viewModel.deletedSizeLiveData.observe(this, deletedSize -> onDeleteSizeChanged(deletedSize));
    }

    public final void observeSelectedPath() {
        // Each path published by onFileSelected is opened through openFile.
        viewModel.selectedPathLiveData.observe(this, path -> openFile(path));
    }

    public final void observeAllChecked() {
        viewModel.allCheckedLiveData.observe(this, isAllChecked -> updateCheckAll(isAllChecked));
    }

    public final void observeCheckedSize() {
        // Each checked-size update relabels and enables or disables the delete button.
        viewModel.checkedSizeLiveData.observe(this, checkedSize -> updateDeleteButton(checkedSize));
    }

    /**
     * Runs on the main thread because onDeleteEvent updates LiveData with setValue, which requires
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWhatsAppDeleteFileEvent(JunkFilesRemovedEvent event) {
        viewModel.onDeleteEvent(event);
    }

    public final void bindListeners() {
        checkAllBox.setOnClickListener(this::onCheckAllClick);
        deleteButton.setOnClickListener(this::onDeleteClick);
    }

    @Override
    public void accept(WhatsAppDuplicateJunkFile file) {
        viewModel.onItemCheckChanged();
    }

    @Override
    public void deliver(WhatsAppDuplicateJunkFile duplicateJunkFile) {
        viewModel.onFileSelected(duplicateJunkFile);
    }

    @Override
    public String getPageName() {
        return "PridaToDetailDuplicatedFragment";
    }
}
