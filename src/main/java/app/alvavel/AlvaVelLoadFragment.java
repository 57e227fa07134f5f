/*
 * Drives the similar-photo screen by turning the view model's scan and delete LiveData into
 * visibility, text and progress changes on the bound views. onActivityCreated binds the view
 * model, builds the list, wires clicks and observers, and only then asks for storage permission,
 * whose grant starts the scan. A delete press opens a confirm dialog, and the view model then
 * checks write access for the chosen files. That result either opens an external-storage access
 * dialog or goes to the host callback. The access dialog's answer returns through
 * onActivityResult, where the granted tree URI is saved.
 */
package app.alvavel;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;

import app.util.Logger;
import app.clean.databinding.AlvaVelLoadFragmentBinding;
import app.clean.ui.BaseFragment;
import app.melvimex.AppContextHolder;
import app.melvimex.ExternalStorageUtils;
import app.melvimex.FileSizeFormatter;
import app.similar.image.PhotoItem;

import com.batch.clean.jisu.MainApplication;
import com.batch.clean.jisu.R;
import com.batch.clean.jisu.activity.CleanActivity;
import com.batch.clean.jisu.clearlib.picture.SimilarPics;

import es.dmoral.toasty.Toasty;

import permissions.dispatcher.PermissionRequest;

import java.util.List;

/**
 * Shows the similar-photo scan and lets the user pick and delete photos. The host activity must
 * implement AlvaVelDeleteCallback, and the view model is shared through the host activity.
 */
public class AlvaVelLoadFragment extends BaseFragment implements AlvaVelAdapter.OnPhotoSelectListener {

  public static final String TAG = AlvaVelLoadFragment.class.getSimpleName();

  /**
   * Starts true to match the checked switch icon set in onActivityCreated; each tap on the switch
   * flips it and passes the new value to setAllSelected.
   */
  private boolean selectAll = true;

  private AlvaVelLoadViewModel viewModel;
  private AlvaVelAdapter adapter;
  private AlvaVelLoadFragmentBinding binding;
  private AlvaVelDeleteCallback callback;
  /**
   * Latest group list from the view model, kept so updateScanState can count photos once the scan
   * reports its result.
   */
  private List<SimilarPics> groups;
  /**
   * True while the empty result is on screen; showView reads it to decide whether a view it
   * receives can be attached right away.
   */
  private boolean emptyResultShown = false;
  private View adView;

  /**
   * Runs once the scan reports whether it found anything; a null value, as before the first
   * report, changes nothing. The layout switches between the list with its delete bar and the
   * empty panel, and the header text changes from the scanned path to the photo total.
   */
  private void updateScanState(Boolean hasSimilar) {
    if (hasSimilar == null) {
      return;
    }
    emptyResultShown = !hasSimilar;
    binding.llDelete.setVisibility(hasSimilar ? View.VISIBLE : View.GONE);
    binding.svEmpty.setVisibility(hasSimilar ? View.GONE : View.VISIBLE);
    // With results the toolbar scrolls away and collapses with the list; without them it uses
    // enter-always. The params must be set back afterwards for the new flags to take effect.
    AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) binding.toolbarLayout.getLayoutParams();
    if (hasSimilar) {
      layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL|AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
    } else {
      layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
      if (adView != null) {
        // Attaches a view that showView stored before the empty panel appeared; removing first
        // keeps the container at one child.
        binding.llAdContainer.removeAllViews();
        binding.llAdContainer.addView(adView);
      }
    }
    binding.toolbarLayout.setLayoutParams(layoutParams);
    binding.rvAlvaVel.setVisibility(hasSimilar ? View.VISIBLE : View.GONE);
    // 顶部的总发现
    int total = 0;
    // Counts photos across all groups, not groups: groups of 3 and 2 photos show 5.
    if (groups != null && !groups.isEmpty()) {
      for (SimilarPics sp : groups) {
        total += sp.getSamePics().size();
      }
    }
    binding.tvFilePathOrTotalFound.setText(getString(R.string.similar_photo_load_total_found, total));
    binding.tvLoadKeepTheBest.setText(R.string.similar_photo_load_total);
    // The switch gets its listener only here, so tapping it does nothing until the scan has
    // reported its result.
    binding.ivKeepBest.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        selectAll = !selectAll;
        updateSwitchIcon();
        viewModel.setAllSelected(selectAll);
      }
    });
  }

  /**
   * Shows each path the scan reports in the header; updateScanState later reuses the same text
   * view for the total.
   */
  private void onFilePathChanged(String filePath) {
    if (filePath != null) {
      binding.tvFilePathOrTotalFound.setText(filePath);
    }
  }

  /**
   * Called for every group the scan adds and once with the initial empty list. The view model
   * inserts each new group at the front, so the adapter is told of an insert at position 0 and the
   * list scrolls back to show it.
   */
  private void onSimilarPicsChanged(List<SimilarPics> groups) {
    this.groups = groups;
    Logger.info(TAG, "subscribeSimilarPicsData observed");
    binding.tvLoadKeepTheBest.setText(R.string.similar_photo_load_scanning);
    adapter.notifyItemInserted(0);
    binding.rvAlvaVel.scrollToPosition(0);
    // Adds up getSize() of every group.
    long selectedSize = 0;
    if (!groups.isEmpty()) {
      for (SimilarPics sp : groups) {
        selectedSize += sp.getSize();
      }
    }
    // Unlike the delete button, whose text comes from the view model's totalSize of marked items,
    // this header sum is taken from the groups' own getSize values.
    Pair<String, String> formattedPair = FileSizeFormatter.formatSizeWithUnit(selectedSize);
    binding.tvSizeUnit.setText(formattedPair.second);
    binding.tvSizeTotal.setText(formattedPair.first);
  }

  public static AlvaVelLoadFragment newInstance() {
    Bundle args = new Bundle();
    AlvaVelLoadFragment fragment = new AlvaVelLoadFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Runs from the dialog's OK button with the list captured when the dialog opened; the view model
   * then checks folder access and reports through folderState.
   */
  private void onDeleteConfirmed(List<PhotoItem> items, DialogInterface dialog, int which) {
    dialog.dismiss();
    viewModel.loadFolderState(items);
  }

  /**
   * A first value of 2 opens the external-storage access dialog for the path in second; any other
   * value, including the (0, "") sent on error or when no file needs attention, goes straight to
   * the host callback.
   */
  private void handleFolderState(Pair<Integer, String> state) {
    if (state == null) {
      return;
    }
    if (state.first == 2) {
      ExternalStorageUtils.showAccessDialogWithFragment(getActivity(), this, state.second);
    } else {
      if (callback != null) {
        callback.onDeleteCancelled();
      }
    }
  }

  public void onPermissionGranted() {
    viewModel.startScan();
  }

  /**
   * The toast uses the application context because the activity is finished right after.
   */
  public void onPermissionNeverAskAgain() {
    Toast.makeText(MainApplication.getInstance(), R.string.permission_storage_never_ask_again, Toast.LENGTH_SHORT).show();
    getActivity().finish();
  }

  public void onPermissionDenied() {
    Toast.makeText(MainApplication.getInstance(), R.string.permission_storage_denied, Toast.LENGTH_SHORT).show();
    getActivity().finish();
  }

  /**
   * Must run after viewModel is set. The adapter is handed the same list object the view model
   * adds scanned groups to, so the fragment only notifies inserts instead of passing new data.
   */
  private void setupRecyclerView() {
    adapter = new AlvaVelAdapter(getActivity(), viewModel.getGroups().getValue());
    adapter.setSelectListener(this);
    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),
        DividerItemDecoration.VERTICAL);
    dividerItemDecoration.setDrawable(AppContextHolder.getContext().getResources().getDrawable(R.drawable.similar_photo_divider));
    binding.rvAlvaVel.addItemDecoration(dividerItemDecoration);
    binding.rvAlvaVel.setLayoutManager(new LinearLayoutManager(getActivity()));
    binding.rvAlvaVel.setAdapter(adapter);
  }

  private void updateSwitchIcon() {
    int resId = selectAll ? R.drawable.similar_photo_switch_checked : R.drawable.similar_photo_switch_normal;
    binding.ivKeepBest.setImageResource(resId);
  }

  private void setupClickListeners() {
    binding.btnDelete.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        showDeleteConfirm();
      }
    });
    binding.tvEmptyAction.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (getActivity() != null) {
          CleanActivity.start(getActivity(), "similar_photo_clean");
          getActivity().finish();
        }
      }
    });
  }

  /**
   * Returns without a dialog if the fragment is detached, since getString and the builder need an
   * attached activity.
   */
  private void showDeleteConfirm() {
    if (getActivity() == null || !isAdded()) {
      return;
    }
    // Marked items are collected once here; the title shows their count and the same list goes to
    // the delete flow even if marks change while the dialog is open.
    List<PhotoItem> items = viewModel.getSelectedItems();
    String title = getString(R.string.similar_photo_load_delete_title, items.size());
    new AlertDialog.Builder(getActivity())
        .setTitle(title)
        .setMessage(R.string.similar_photo_load_delete_message)
        .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
        .setPositiveButton(android.R.string.ok, (dialog, which) -> onDeleteConfirmed(items, dialog, which))
        .show();
  }

  /**
   * Not cancelable, so the dialog ends only in proceed or cancel, which the helper's request
   * object turns into a new permission request or the denied path.
   */
  public void showPermissionRationale(PermissionRequest request) {
    // 显示权限请求原因，之后继续或者取消权限请求
    new AlertDialog.Builder(getActivity()).setPositiveButton(R.string.permission_rationale_button_allow, (dialog, which) -> request.proceed())
                                          .setNegativeButton(R.string.permission_rationale_button_deny, (dialog, which) -> request.cancel())
                                          .setCancelable(false)
                                          .setMessage(R.string.permission_rationale_storage)
                                          .show();
  }

  private void observeFolderState() {
    viewModel.folderState.observe(this, state -> {
      handleFolderState(state);
    });
  }

  private void observeScanning() {
    viewModel.getLoading().observe(this, new Observer<Boolean>() {
      @Override public void onChanged(Boolean loading) {
        if (loading == null) {
          return;
        }
        binding.pbAlvaVel.setVisibility(loading ? View.VISIBLE : View.GONE);
      }
    });
  }

  private void observeScanResult() {
    viewModel.getScanResult().observe(this, hasSimilar -> {
      updateScanState(hasSimilar);
    });
  }

  private void observeFilePath() {
    viewModel.getFilePath().observe(this, filePath -> onFilePathChanged(filePath));
  }

  private void observeMax() {
    viewModel.maxProgress.observe(this, new Observer<Integer>() {
      @Override public void onChanged(Integer max) {
        // A total means the scan is counting, so the bar is shown with that maximum; a null value
        // hides it.
        if (max != null) {
          binding.pbLoadProgress.setVisibility(View.VISIBLE);
          binding.pbLoadProgress.setMax(max);
        } else {
          binding.pbLoadProgress.setVisibility(View.GONE);
        }
      }
    });
  }

  private void observeDataChanged() {
    viewModel.dataChanged.observe(this, new Observer<Boolean>() {
      @Override public void onChanged(Boolean changed) {
        // Only true triggers a full rebind; the view model sets it after select-all or
        // deselect-all changes marks on every item.
        if (changed != null && changed) {
          adapter.notifyDataSetChanged();
        }
      }
    });
  }

  private void observeProgress() {
    viewModel.progress.observe(this, new Observer<Integer>() {
      @Override public void onChanged(Integer progress) {
        if (progress != null) {
          binding.pbLoadProgress.setProgress(progress);
        }
      }
    });
  }

  private void observeTotalSize() {
    viewModel.totalSize.observe(this, new Observer<Long>() {
      @Override public void onChanged(Long size) {
        if (size == null) {
          return;
        }
        // A positive total enables the green button labelled with the formatted size; zero gives
        // the grey disabled button, so nothing can be deleted when no photo is marked.
        if (size > 0) {
          String formattedSize = FileSizeFormatter.formatSizeString(size);
          binding.btnDelete.setText(getString(R.string.similar_photo_load_delete, formattedSize));
          binding.btnDelete.setBackgroundResource(R.drawable.btn_green_ripple);
          binding.btnDelete.setEnabled(true);
        } else {
          binding.btnDelete.setText(R.string.similar_photo_load_cannot_delete);
          binding.btnDelete.setBackgroundResource(R.drawable.btn_gray);
          binding.btnDelete.setEnabled(false);
        }
      }
    });
  }

  private void observeSimilarPics() {
    viewModel.getGroups()
             .observe(this, groups -> onSimilarPicsChanged(groups));
  }

  /**
   * Adjusts the delete total by just this item's size instead of summing every group again.
   */
  @Override public void onItemSelected(PhotoItem item) {
    viewModel.updateSelectedSize(item);
  }

  /**
   * The view model must be bound before the adapter and observers are built. The permission
   * request comes last because a granted permission starts the scan at once, and the scan then
   * updates LiveData the observers are already watching.
   */
  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (!isAdded()) {
      return;
    }
    // Scoped to the host activity, so other fragments of the same activity get this instance and
    // its scan state.
    viewModel = ViewModelProviders.of(activity).get(AlvaVelLoadViewModel.class);
    updateSwitchIcon();
    setupRecyclerView();
    setupClickListeners();
    observeSimilarPics();
    observeDataChanged();
    observeScanning();
    observeScanResult();
    observeFilePath();
    observeMax();
    observeProgress();
    observeTotalSize();
    observeFolderState();
    PhotoPermissionHelper.requestStorage(this);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 34 with RESULT_OK is the return from the access dialog; the chosen tree URI is
    // saved and the host callback is called. Any other result, including other request codes,
    // shows the warning toast.
    if (requestCode == 34 && resultCode == Activity.RESULT_OK) {
      Uri treeUri = data.getData();
      ExternalStorageUtils.saveSdCardUri(treeUri);
      if (callback != null) {
        callback.onDeleteCancelled();
      }
    } else {
      Toasty.warning(AppContextHolder.getContext(), R.string.text_access_external_sdcard_permission_not_access).show();
    }
  }

  @Override public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // The cast throws ClassCastException if the host does not implement
    // AlvaVelDeleteCallback.
    callback = (AlvaVelDeleteCallback) context;
  }

  @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    binding = AlvaVelLoadFragmentBinding.inflate(inflater, container, false);
    return binding.getRoot();
  }

  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    PhotoPermissionHelper.handleResult(this, requestCode, grantResults);
  }

  /**
   * The view is always stored so updateScanState can attach it later. It is attached now only when
   * the empty result is shown and the fragment is added; a null view is stored but never attached.
   */
  public void showView(View view) {
    adView = view;
    if (!emptyResultShown || !isAdded()) {
      return;
    }
    if (view == null) {
      return;
    }
    binding.llAdContainer.removeAllViews();
    binding.llAdContainer.addView(view);
  }

  @Override public String getPageName() {
    return "AlvaVelLoadFragment";
  }

}
