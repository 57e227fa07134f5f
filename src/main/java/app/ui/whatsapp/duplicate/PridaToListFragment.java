/*
 * Shows the scanned junk categories as a list, lets the user check categories, and deletes the
 * checked ones after a confirmation dialog. All data lives in a PridaToViewModel taken from the
 * host activity. The fragment observes its selection, loading and delete-done LiveData, and sends
 * checkbox changes, the confirmed delete and EventBus file-removal events back to it.
 * onViewCreated binds the views before onActivityCreated fetches the ViewModel and attaches the
 * observers, since the observers touch both. The host activity must implement DeleteActionListener
 * and is handed the deleted size after each delete-done emission.
 */
package app.ui.whatsapp.duplicate;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.clean.adapter2.WhatsAppJunkCategoryAdapter;
import app.clean.ui.BaseFragment;
import app.clean.ui.DeleteDialogFragment;
import app.melvimex.AppContextHolder;
import app.melvimex.FileSizeFormatter;
import app.pridato.event.DuplicateFilesRemovedEvent;
import app.pridato.event.JunkFilesRemovedEvent;
import app.util.DimenUtil;
import app.util.Logger;

import com.android.common.whatsappclean.bean.WhatsAppJunkCategory;
import com.android.common.whatsappclean.bean.WhatsAppJunkFile;
import com.batch.clean.jisu.R;
import com.batch.clean.jisu.ui.whatsapp.PridaToDetailActivity;

import es.dmoral.toasty.Toasty;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as click listener for the delete button and as the adapter's arrow and checkbox listener,
 * so row taps and checkbox changes from the list arrive in the methods below.
 */
public class PridaToListFragment extends BaseFragment
    implements View.OnClickListener, WhatsAppJunkCategoryAdapter.OnCategoryArrowListener,
    WhatsAppJunkCategoryAdapter.OnCategoryCheckedListener {
  public static final String TAG = PridaToListFragment.class.getSimpleName();
  private RecyclerView recyclerView;
  private TextView selectedInfo;
  private Button deleteButton;
  private WhatsAppJunkCategoryAdapter adapter;
  /**
   * The host activity, cast in onAttach; a host that does not implement DeleteActionListener fails
   * there with ClassCastException.
   */
  private DeleteActionListener callback;
  /**
   * Built on the first show of the delete button, reused on later shows, and dropped in
   * onDestroyView.
   */
  private ObjectAnimator deleteAnimator;
  /**
   * Scoped to the host activity, so any fragment of that activity that asks for PridaToViewModel
   * gets this same instance.
   */
  private PridaToViewModel viewModel;

  public PridaToListFragment() {
    // Required empty public constructor
  }

  public static PridaToListFragment newInstance() {
    Bundle args = new Bundle();
    PridaToListFragment fragment = new PridaToListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Bound to the view lifecycle owner, so the observer goes away with the view and a recreated
   * view registers exactly one new observer.
   */
  private void observeJunkCategories() {

    viewModel.getSelectedLiveData().observe(getViewLifecycleOwner(), new Observer<List<WhatsAppJunkCategory>>() {
      @Override public void onChanged(@Nullable List<WhatsAppJunkCategory> categories) {
        Activity activity = getActivity();
        if (activity == null) {
          return;
        }

        long size = 0;
        long count = 0;
        // Sums file count and bytes over the selected categories. For example, categories with 3
        // and 2 files of 1048576 and 524288 bytes give count 5 and size 1572864.
        for (WhatsAppJunkCategory category : categories) {
          count += category.getJunkFileList().size();
          size += category.getSize();
        }
        // The formatter returns number and unit separately; they fill the first two format
        // arguments and the file count fills the third, and the result is parsed as HTML so markup
        // in the string resource is rendered.
        Pair<String, String> sizeAndUnit = FileSizeFormatter.formatSizeWithUnit(size);
        selectedInfo.setText(Html.fromHtml(getActivity().getString(R.string.whatsapp_clean_selected_info, sizeAndUnit.first,
            sizeAndUnit.second, count)));
        // Only a switch between VISIBLE and GONE acts, so repeated emissions with the same
        // emptiness neither hide the button again nor restart its bounce.
        if (categories.isEmpty() && deleteButton.getVisibility() == View.VISIBLE) {
          deleteButton.setVisibility(View.GONE);
        } else if (!categories.isEmpty() && deleteButton.getVisibility() == View.GONE) {
          deleteButton.setVisibility(View.VISIBLE);
          //Animate delete button
          startDeleteButtonAnimation();
        }
      }
    });
  }

  /**
   * The success toast needs a true result and an attached fragment, but the host is told the
   * deleted size on every emission, including false or null.
   */
  private void onDeleteFinished(Boolean done) {
    if (done != null && done && getActivity() != null && isAdded()) {
      Toasty.success(getActivity(), getActivity().getString(R.string.delete_success)).show();
    }
    callback.onDeleted(viewModel.deletedSize);
  }

  /**
   * Asking the ViewModel to republish the selection re-runs the selection observer, which
   * refreshes the summary text and the delete button.
   */
  @Override public void onCategoryChecked(WhatsAppJunkCategory category) {
    Logger.w(TAG, "onCheckBoxCheckedChanged: category=" + category.getType());
    viewModel.publishSelectedCategories();
  }

  /**
   * Category type decides the tap: "cache" does nothing, "databases" only shows an info toast, any
   * other type opens the detail screen for that category.
   */
  @Override public void onCategoryClick(WhatsAppJunkCategory category) {
    if (getActivity() == null || !isAdded()) {
      return;
    }
    if (TextUtils.equals(category.getType(), "cache")) {
      // the cache category has no detail page
    } else if (TextUtils.equals(category.getType(), "databases")) {
      Toasty.info(getActivity(), getActivity().getString(R.string.whatsapp_clean_category_no_details_to_display)).show();
    } else {
      PridaToDetailActivity.start(getActivity(), category);
    }
  }

  /**
   * The ViewModel is fetched first because every setup step below reads it, and publishCategories
   * runs last so whatever it pushes reaches observers that are already attached.
   */
  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Log.d(TAG, "onActivityCreated");

    if (isAdded()) {
      viewModel = ViewModelProviders.of(getActivity()).get(PridaToViewModel.class);
      setupRecyclerView();
      setupPlaceholder();
      observeJunkCategories();
      observeLoadingState();
      observeDeleteResult();
      viewModel.publishCategories();
    }
  }


  @Override public void onAttach(Context context) {
    super.onAttach(context);
    Log.d(TAG, "onAttach");
    callback = (DeleteActionListener) context;
  }

  /**
   * Only the delete button is registered with this listener.
   */
  @Override public void onClick(View v) {
    if (v == deleteButton) {
      showDeleteConfirmDialog();
    }
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.d(TAG, "onCreate");
    // Registered in onCreate and unregistered in onDestroy, so file-removal events are received
    // for the whole fragment lifetime, including while its view is gone.
    EventBus.getDefault().register(this);
  }

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    Log.d(TAG, "onCreateView");
    return inflater.inflate(R.layout.whatsapp_clean_list_fragment, container, false);
  }

  /**
   * ThreadMode.MAIN delivers on the main thread whatever thread posted the event, so the ViewModel
   * is updated on the main thread.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onDeleteDuplicateFileEvent(DuplicateFilesRemovedEvent event) {
    viewModel.onCategoryFilesChanged(event);
  }

  /**
   * Removal from a detail screen goes to the same ViewModel method as duplicate removal.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onDeleteFileEvent(JunkFilesRemovedEvent event) {
    viewModel.onCategoryFilesChanged(event);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    Log.d(TAG, "onDestroy");
    EventBus.getDefault().unregister(this);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    Log.d(TAG, "onDestroyView");
    // Stops the bounce so it does not keep animating a button from a destroyed view, and drops it
    // so that a new view builds one for its own button.
    cancelAnimator(deleteAnimator);
    deleteAnimator = null;
  }

  @Override public void onDetach() {
    super.onDetach();
    Log.d(TAG, "onDetach");
  }

  @Override public void onPause() {
    super.onPause();
    Log.d(TAG, "onPause");
  }

  @Override public void onStop() {
    super.onStop();
    Log.d(TAG, "onStop");
  }

  /**
   * Views are bound before listeners are set, because setClickListeners needs deleteButton.
   */
  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Log.d(TAG, "onViewCreated");
    bindViews(view);
    setClickListeners();
  }

  @Override public String getPageName() {
    return "PridaToListFragment";
  }

  private void setupPlaceholder() {
  }

  private void setClickListeners() {
    deleteButton.setOnClickListener(this);
  }

  private void bindViews(View view) {
    recyclerView = view.findViewById(R.id.rvPridaTo);

    TextView totalSize = view.findViewById(R.id.tvTotalSize);
    TextView totalUnit = view.findViewById(R.id.tvTotalSizeUnit);
    TextView totalCount = view.findViewById(R.id.tvTotalCount);
    selectedInfo = view.findViewById(R.id.tvSelectedInfo);
    deleteButton = view.findViewById(R.id.btnWhatsAppDelete);
  }

  private void setupRecyclerView() {
    // The adapter is built on the list current in the ViewModel at setup time, not on an observer
    // of it.
    List<WhatsAppJunkCategory> categories = viewModel.getCategoriesLiveData().getValue();
    adapter = new WhatsAppJunkCategoryAdapter(getActivity(), categories);
    adapter.setArrowListener(this);
    adapter.setCategoryListener(this);

    LinearLayoutManager manager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(manager);
    DividerItemDecoration decoration =
        new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
    // The divider drawable is loaded through the application context's resources.
    decoration.setDrawable(AppContextHolder.getAppContext().getResources().getDrawable(R.drawable.app_list_divider_shape));
    recyclerView.addItemDecoration(decoration);
    recyclerView.setAdapter(adapter);
  }

  /**
   * Slides the button up from 100 dp below its place with a bounce over 1500 ms; when the animator
   * already exists it is cancelled and started again from the beginning.
   */
  private void startDeleteButtonAnimation() {
    if (deleteAnimator == null) {
      deleteAnimator =
          ObjectAnimator.ofFloat(deleteButton, "translationY", DimenUtil.dpToPx(getActivity().getResources(), 100), 0);
      deleteAnimator.setInterpolator(new BounceInterpolator());
      deleteAnimator.setDuration(1500);
    } else {
      deleteAnimator.cancel();
    }
    deleteAnimator.start();
  }

  private void showDeleteConfirmDialog() {
    if (getActivity() == null) {
      return;
    }
    List<WhatsAppJunkCategory> categories = viewModel.getSelectedLiveData().getValue();
    List<WhatsAppJunkCategory> selectedCategories = new ArrayList<>();
    // Only checked categories with a positive size are kept; if none remain a warning toast is
    // shown and no dialog opens.
    for (WhatsAppJunkCategory category : categories) {
      // 跳过未选中或为空的种类
      if (!category.isChecked() || category.getSize() <= 0) {
        continue;
      }
      selectedCategories.add(category);
    }
    int selectedCount = selectedCategories.size();
    if (selectedCount == 0) {
      Toasty.warning(AppContextHolder.getAppContext(), R.string.whatsapp_clean_no_item_selected).show();
      return;
    }
    String title;
    // With more than one category the title carries the count, for example 2; with exactly one it
    // names the first file of that category.
    if (selectedCount > 1) {
      title = getActivity().getString(R.string.whatsapp_clean_detail_delete_dialog_mutiple_title,
          selectedCount);
    } else {
      WhatsAppJunkCategory category = selectedCategories.get(0);
      WhatsAppJunkFile junkFile = category.getJunkFileList().get(0);
      final String fileName = junkFile.getFileName();
      title = getActivity().getString(R.string.whatsapp_clean_detail_delete_dialog_one_title,
          fileName);
    }
    // Both buttons dismiss the dialog; any button other than the negative one also starts
    // deletion.
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_NEGATIVE) {
          dialog.dismiss();
        } else {
          dialog.dismiss();
          //开始删除
          viewModel.deleteSelectedJunk();
        }
      }
    };
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

    AlertDialog dialog =
        builder.setTitle(title).setMessage(R.string.whatsapp_clean_detail_delete_dialog_message)
            .setNegativeButton(android.R.string.cancel, listener)
            .setPositiveButton(android.R.string.ok, listener)
            .show();
  }

  private void observeLoadingState() {

    // True shows the blocking progress dialog in the child fragment manager, false dismisses it,
    // and null is ignored.
    viewModel.loadingLiveData.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
      @Override public void onChanged(@Nullable Boolean isLoading) {
        if (isLoading == null) {
          return;
        }
        if (isLoading) {
          DeleteDialogFragment.showDialog(getChildFragmentManager());
        } else {
          DeleteDialogFragment.dismissDialog(getChildFragmentManager());
        }
      }
    });
  }

  private void observeDeleteResult() {
    // Each delete-done emission is passed on to onDeleteFinished.
    viewModel.deleteDoneLiveData.observe(getViewLifecycleOwner(), (Boolean result) -> {
      onDeleteFinished(result);
    });
  }
}
