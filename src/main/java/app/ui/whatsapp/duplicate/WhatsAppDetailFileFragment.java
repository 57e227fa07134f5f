/*
 * Shows one category of WhatsApp junk files in a three-column grid and lets the user tick files,
 * delete them after a confirmation dialog, share them from the menu, open one by tapping it, and
 * re-sort the list. User actions go to WhatsAppDetailFileViewModel, and each visible change comes
 * back through the LiveData fields observed here. Arguments are read in onCreate, views bound in
 * onViewCreated, and the view model, adapter and observers set up in onActivityCreated. Deleted
 * sizes reach the host activity through DeleteSizeListener, and removal events arrive over
 * EventBus.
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

import app.clean.adapter2.WhatsAppJunkFileAdapter;
import app.clean.ui.BaseFragment;
import app.melvimex.AppContextHolder;
import app.melvimex.FileSizeFormatter;
import app.melvimex.Listener;
import app.melvimex.ResultCallback;
import app.melvimex.ShareUtils;
import app.melvimex.FileOpenUtil;
import app.pridato.event.DuplicateFilesRemovedEvent;
import app.ui.whatsapp.sort.SortDialogFragment;
import app.util.DimenUtil;
import app.util.Logger;

import com.android.common.whatsappclean.bean.WhatsAppJunkFile;
import com.batch.clean.jisu.R;

import es.dmoral.toasty.Toasty;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class WhatsAppDetailFileFragment extends BaseFragment
        implements ResultCallback<WhatsAppJunkFile>, Listener<WhatsAppJunkFile> {

    /**
     * Used as the log tag in the lifecycle callbacks.
     */
    public static final String TAG = WhatsAppDetailFileFragment.class.getSimpleName();

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARGS_FILE_LIST = "args_file_list";
    private static final String ARGS_FILE_TYPE = "args_file_type";
    private static final String ARGS_FILE_TITLE = "args_file_title";

    public RecyclerView fileRecyclerView;
    public Group emptyGroup;
    public CheckBox selectAllCheckBox;
    public Button deleteButton;
    /**
     * Looked up in onCreateOptionsMenu and shown or hidden in onPrepareOptionsMenu.
     */
    public MenuItem shareItem;

    /**
     * List taken from the arguments in onCreate and handed to the view model in onActivityCreated.
     */
    public List<WhatsAppJunkFile> files;
    public String fileType;
    public String fileTitle;
    public WhatsAppDetailFileViewModel viewModel;
    public WhatsAppJunkFileAdapter adapter;
    /**
     * Host activity cast in onAttach; it receives the byte count of each finished deletion.
     */
    public DeleteSizeListener listener;

    /**
     * Created once in initAdapter and reattached by setupRecyclerView.
     */
    public RecyclerView.ItemDecoration itemDecoration;

    /**
     * Holds the single adapter at position adapterIndex; initAdapter clears and refills it, so
     * index 0 is always the current adapter.
     */
    public List<RecyclerView.Adapter> adapters = new ArrayList<>();
    public int adapterIndex = 0;


    private void onFilesChanged(List<WhatsAppJunkFile> files) {
        // A null value is ignored, so the grid and the empty view keep their last state.
        if (files == null) {
            return;
        }
        Log.d("wzc", fileType + " " +fileTitle + " data changed");
        // An empty list hides the grid and shows the empty-state group instead of an empty grid.
        if (files.isEmpty()) {
            fileRecyclerView.setVisibility(View.GONE);
            emptyGroup.setVisibility(View.VISIBLE);
        } else {
            fileRecyclerView.setVisibility(View.VISIBLE);
            emptyGroup.setVisibility(View.GONE);
            // The adapter is told to redraw because the view model mutates and republishes the
            // same list instead of creating a new one.
            adapters.get(adapterIndex).notifyDataSetChanged();
        }
    }

    private void showDeletedSize(Long deleteSize) {
        Log.d("wzc", "deleteSize=" + deleteSize);
        // A null value or an activity that was never attached as a listener skips the report.
        if (deleteSize != null) {
            if (listener != null) {
                listener.onDeleted(deleteSize);
            }
        }
    }

    /**
     * The message is shown only when openFile returns false, and only while the fragment is still
     * attached.
     */
    private void openFile(String filePath) {
        // A null path does nothing, and a successful open returns before any message.
        if (filePath == null || FileOpenUtil.openFile(getActivity(), new File(filePath))) {
            return;
        }
        if (getActivity() != null && isAdded()) {
            Toasty.info(getActivity(), getActivity().getString(R.string.text_no_apps_can_perform_this_operation)).show();
        }
    }

    private void updateSelectAll(Boolean allChecked) {
        // The checkbox mirrors the view model's all-checked state; null leaves it as it is.
        if (allChecked != null) {
            selectAllCheckBox.setChecked(allChecked);
        }
    }

    private void updateDeleteButton(Long selectedSize) {
        if (selectedSize != null) {
            // Zero means nothing is selected: the button is disabled and shows the plain label
            // without a size.
            if (selectedSize == 0) {
                deleteButton.setEnabled(false);
                deleteButton.setText(getActivity().getString(R.string.whatsapp_clean_detail_delete));

            } else {
                deleteButton.setEnabled(true);
                // A non-zero size is formatted into the label, so the user sees how much will be
                // freed.
                String size = FileSizeFormatter.formatSizeString(selectedSize);
                deleteButton.setText(getActivity().getString(R.string.delete_size, size));
            }
            // Rebuilding the menu runs onPrepareOptionsMenu, which ties the share item's
            // visibility to the button state set just above.
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Called when an item's checkbox changes; the view model recomputes the selected size and the
     * select-all state from the files' checked flags.
     */
    @Override
    public void accept(WhatsAppJunkFile file) {
        viewModel.onFileSelectionChanged();
    }

    public static WhatsAppDetailFileFragment newInstance(List<WhatsAppJunkFile> files, String fileType, String fileTitle) {
        Bundle args = new Bundle();
        // The cast needs the caller to pass an ArrayList, otherwise a ClassCastException is
        // thrown; the list is stored as a Serializable argument.
        args.putSerializable(ARGS_FILE_LIST, (ArrayList<WhatsAppJunkFile>) files);
        args.putString(ARGS_FILE_TYPE, fileType);
        args.putString(ARGS_FILE_TITLE, fileTitle);
        WhatsAppDetailFileFragment fragment = new WhatsAppDetailFileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called when an item is tapped; the view model publishes the path, and the filePath observer
     * opens it through openFile.
     */
    @Override
    public void deliver(WhatsAppJunkFile file) {
        viewModel.viewFile(file);
    }

    @Override
    public String getPageName() {
        return "PridaToDetailFileFragment";
    }

    /**
     * Delivered on the main thread because the view model sets LiveData values, which must happen
     * there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWhatsAppDuplicateDeleteFileEvent(DuplicateFilesRemovedEvent event) {
        viewModel.onDeleteEvent(event);
    }

    public final void setupRecyclerView() {
        // Existing decorations are removed first so repeated calls do not stack the spacing
        // decoration several times.
        removeItemDecorations();
        fileRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        fileRecyclerView.addItemDecoration(itemDecoration);

        fileRecyclerView.setAdapter(adapters.get(adapterIndex));
    }

    private void onSelectAllClick(View view) {
        viewModel.toggleCheckAll();
    }

    private void onDeleteClick(View view) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        String title;
        // More than one checked file gets a title with the count; otherwise the title names the
        // first checked file.
        if (viewModel.countChecked() > 1) {
            title = getActivity().getString(R.string.whatsapp_clean_detail_delete_dialog_mutiple_title, viewModel.countChecked());
        } else {
            String fileName = viewModel.getCheckedFiles().get(0).getFileName();
            title = getActivity().getString(R.string.whatsapp_clean_detail_delete_dialog_one_title, fileName);
        }
        showDeleteDialog(title);
    }

    private void confirmDelete(DialogInterface dialog, int which) {
        // The fragment's fileType is passed on so the view model can include it in the removal
        // event it posts.
        dialog.dismiss();
        viewModel.deleteSelectedFiles(fileType);
    }

    public final void showSortDialog() {
        SortDialogFragment dialogFragment = new SortDialogFragment();
        dialogFragment.show(getChildFragmentManager(), "detail_file");
        // The chosen option is not used here; refreshFiles sorts again using the order read inside
        // the view model's sortFiles.
        dialogFragment.setListener(new SortDialogFragment.OnSortSelectedListener() {

            @Override
            public void onSortSelected(int option) {
                viewModel.refreshFiles();
            }
        });
    }

    public final void showDeleteDialog(String title) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // Only the OK button goes on to delete; cancel just closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(R.string.whatsapp_clean_detail_delete_dialog_message)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> confirmDelete(dialog, which))
                .show();
    }

    public final void observeFiles() {
        // Each observer is bound to the view lifecycle, so it stops when the view is destroyed and
        // is attached again when the view is recreated.
        viewModel.files.observe(getViewLifecycleOwner(), files -> onFilesChanged(files));
    }

    public final void observeDeletedSize() {
        viewModel.deletedSize.observe(getViewLifecycleOwner(), deleteSize -> showDeletedSize(deleteSize));
    }

    public final void observeFilePath() {
        viewModel.filePath.observe(getViewLifecycleOwner(), filePath -> openFile(filePath));
    }

    public final void observeSelectAll() {
        viewModel.allChecked.observe(getViewLifecycleOwner(), allChecked -> updateSelectAll(allChecked));
    }

    public final void observeTotalSize() {
        viewModel.selectedSize.observe(getViewLifecycleOwner(), selectedSize -> updateDeleteButton(selectedSize));
    }

    public final void observeShare() {
        // The application context is passed, not the activity, when sharing the published files.
        viewModel.shareFiles.observe(getViewLifecycleOwner(), files -> ShareUtils.shareFiles(AppContextHolder.getContext(), files));
    }

    public final void removeItemDecorations() {
        List<RecyclerView.ItemDecoration> itemDecorations = new ArrayList<>();
        // All decorations are collected first because removing them while indexing would shift the
        // remaining ones and skip some.
        for (int index = 0; index < fileRecyclerView.getItemDecorationCount(); index++) {
            itemDecorations.add(fileRecyclerView.getItemDecorationAt(index));
        }
        for (RecyclerView.ItemDecoration itemDecoration : itemDecorations) {
            fileRecyclerView.removeItemDecoration(itemDecoration);
        }
    }

    public void resetSelection() {
        // The menu can be torn down before onActivityCreated has created the view model, so a null
        // view model is skipped.
        if (viewModel == null) {
            return;
        }
        viewModel.refreshSelection();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, fileType + " " + fileTitle + " onActivityCreated()");

        // Setup runs only while the fragment is attached to its activity.
        if (!isAdded()) {
            return;
        }
        viewModel = ViewModelProviders.of(this).get(WhatsAppDetailFileViewModel.class);
        Logger.w(TAG, "type = " + fileType + ", viewModel = " + viewModel);
        // setFiles must run before initAdapter, because the adapter is built from the list the
        // view model has just published.
        viewModel.setFiles(files);
        initAdapter();
        setupRecyclerView();

        // Observers are registered after the adapter and grid exist, since onFilesChanged notifies
        // the adapter straight away.
        observeFiles();
        observeSelectAll();
        observeFilePath();
        observeShare();
        observeDeletedSize();
        observeTotalSize();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d(TAG, fileType + " " + fileTitle + " onAttach()");
        // context is Activity context
        listener = (DeleteSizeListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Registered here and unregistered in onDestroy, so events are received for the fragment's
        // whole lifetime, also while it has no view.
        EventBus.getDefault()
                .register(this);

        // Without arguments, files, fileType and fileTitle stay null.
        if (getArguments() != null) {
            files = (List<WhatsAppJunkFile>) getArguments().getSerializable(ARGS_FILE_LIST);
            fileType = getArguments().getString(ARGS_FILE_TYPE);
            fileTitle = getArguments().getString(ARGS_FILE_TITLE);
            for (WhatsAppJunkFile f : files) {
                Log.i(TAG, f.toString());
            }
        }
        Log.d(TAG, fileType + " " + fileTitle + " onCreate()");
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        Log.d(TAG, fileType + " " + fileTitle + " onCreateOptionsMenu()");
        shareItem = menu.findItem(R.id.itemWhatsAppShare);
        // Hidden at first; onPrepareOptionsMenu shows it once something is selected.
        shareItem.setVisible(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, fileType + " " + fileTitle + " onCreateView()");
        return inflater.inflate(R.layout.whatsapp_clean_detail_file_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault()
                .unregister(this);
        Log.d(TAG, fileType + " " + fileTitle + " onDestroy()");
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
        // Leaving the menu clears every tick, so another page does not start with this page's
        // selection.
        resetSelection();
        Log.d(TAG, fileType + " " + fileTitle + " onDestroyOptionsMenu()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, fileType + " " + fileTitle + " onDestroyView()");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, fileType + " " + fileTitle + " onDetach()");
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.itemWhatsAppSortby:
                showSortDialog();
                return true;
            case R.id.itemWhatsAppShare:
                viewModel.shareSelected();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, fileType + " " + fileTitle + " onPause()");
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        Log.d(TAG, fileType + " " + fileTitle + " onPrepareOptionsMenu()");
        // Share is offered exactly when the delete button is enabled, that is when the selected
        // size is non-zero.
        shareItem.setVisible(deleteButton.isEnabled());
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, fileType + " " + fileTitle + " onResume()");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, fileType + " " + fileTitle + " onStop()");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, fileType + " " + fileTitle + " onViewCreated()");
        // Views must be bound here, before onActivityCreated registers observers that write to
        // them.
        bindViews(view);
        bindClickListeners();
    }

    public final void initAdapter() {
        // The adapter and decoration are created only once and kept when the view is recreated.
        if (adapter == null) {
            adapter = new WhatsAppJunkFileAdapter(getActivity(), fileType, viewModel.files.getValue());
            adapter.setCheckListener(this);
            adapter.setItemListener(this);

            itemDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // Half the spacing on each side and the full spacing below: if dpToPx gives 8,
                    // each cell gets 4 left and 4 right, so two neighbouring cells are 8 apart.
                    int space = DimenUtil.dpToPx(4, getActivity());
                    outRect.right = outRect.left = space / 2;
                    outRect.bottom = space;
                }
            };
        }
        adapters.clear();
        adapters.add(0, adapter);
    }

    public final void bindClickListeners() {
        selectAllCheckBox.setOnClickListener(v -> onSelectAllClick(v));
        deleteButton.setOnClickListener(v -> onDeleteClick(v));
    }

    public final void bindViews(View view) {
        fileRecyclerView = view.findViewById(R.id.rvFile);
        emptyGroup = view.findViewById(R.id.group);
        selectAllCheckBox = view.findViewById(R.id.chkAll);
        deleteButton = view.findViewById(R.id.btnDelete);
    }
}
