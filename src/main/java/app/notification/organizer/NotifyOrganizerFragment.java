/*
 * Shows the user's notifications as a swipeable, checkable list driven by
 * NotifyOrganizerViewModel. onViewCreated binds the views, then onActivityCreated gets the view
 * model, builds the adapter, swipe helper and click listeners, and subscribes to the view model's
 * LiveData. Each database emission goes into submitList, and the DiffResult it produces is applied
 * to the adapter here. Taps and swipes remove rows through the view model, and a tap also reopens
 * the app behind the notification. The order matters: views must be bound and the view model
 * created before setupRecyclerView reads both.
 */
package app.notification.organizer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.clean.adapter2.NotificationAdapter;
import app.clean.model.NotificationBean;
import app.clean.ui.BaseFragment;
import app.melvimex.AppContextHolder;
import app.util.Logger;

import com.batch.clean.jisu.R;
import com.batch.clean.jisu.ui.notify.setting.NotificationSettingsActivity;

import java.util.List;

/**
 * Allows user to:
 * - Clean notifications
 * - View notifications
 * - Start the app to see more details.
 * - swipe to delete
 */
public class NotifyOrganizerFragment extends BaseFragment implements NotificationAdapter.OnItemClickListener,
        NotificationAdapter.OnCheckChangeListener {

    /**
     * Log tag passed to every Logger call in this fragment.
     */
    public static final String TAG = NotifyOrganizerFragment.class.getSimpleName();
    /**
     * Assigned in onActivityCreated, so it is null until then and every observe and setup method
     * depends on it.
     */
    public NotifyOrganizerViewModel viewModel;

    /**
     * Created in setupRecyclerView. The diff and removal observers drive its change notifications.
     */
    public NotificationAdapter adapter;

    /**
     * The host activity, cast in onAttach. The clear button reports to it through onClean.
     */
    public NotifyOrganizerListener listener;

    /**
     * These view fields are filled by bindViews and stay null until onViewCreated has run.
     */
    public LinearLayout selectAllLayout;
    public ConstraintLayout contentLayout;
    public ImageView selectAllImage;
    public ScrollView emptyView;
    public ProgressBar progressBar;

    public RecyclerView recyclerView;

    public Button clearButton;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment NotifyOrganizerFragment.
     */
    public static NotifyOrganizerFragment newInstance() {
        // The arguments bundle is empty; the fragment reads no arguments.
        Bundle args = new Bundle();
        NotifyOrganizerFragment fragment = new NotifyOrganizerFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * 打开app
     */
    public final void launchApp(NotificationBean item) {
        // Queries every launcher activity on the device and takes the first one whose package
        // equals the notification's package. If nothing matches, className stays null and nothing
        // is started.
        PackageManager manager = AppContextHolder.getContext().getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> pkgAppsList = manager.queryIntentActivities(mainIntent, 0);
        String className = null;
        for (ResolveInfo info : pkgAppsList) {
            if (TextUtils.equals(info.activityInfo.packageName, item.getPackageName())) {
                className = info.activityInfo.name;
                break;
            }
        }

        if (className != null) {
            ComponentName cn = new ComponentName(item.getPackageName(), className);
            Intent intent = new Intent();
            intent.setComponent(cn);
            // NEW_TASK is needed because the start goes through the application context rather
            // than an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContextHolder.getContext().startActivity(intent);
        }
    }

    public final void observeCleanEnabled() {
        viewModel.getCleanEnabledLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean enable) {
                // A null value changes nothing. False makes the button unclickable and swaps in
                // the disabled background.
                if (enable != null) {
                    clearButton.setClickable(enable);
                    clearButton.setBackgroundResource(enable ? R.drawable.shape_btn_clean_bg
                            : R.drawable.notification_organizer_load_btn_unclickable_bg);
                }
            }
        });
    }

    public final void observeItemRemoved() {
        viewModel.getRemovedPosition().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer position) {
                // The position is emitted by removeItem after the row has already left the view
                // model's list, so the adapter animates a removal at that index.
                Logger.debug(TAG, "notifyItemRemoved " + position);
                adapter.notifyItemRemoved(position);
            }
        });
    }

    public final void observeContentVisibility() {
        viewModel.getContentVisibleLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean visible) {
                // Hides the whole list area when submitList reports no rows.
                contentLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    public final void observeEmptyVisibility() {

        viewModel.getEmptyLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean empty) {
                emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            }
        });
    }

    public final void observeLoading() {
        viewModel.getLoadingLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean loading) {
                progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
            }
        });
    }

    public final void observeSelectAllIcon() {
        viewModel.getCheckStateLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {

            @Override
            public void onChanged(@Nullable Integer state) {
                // The codes come from updateCheckState: 0 means none checked, 1 means some and 2
                // means all. Any other value leaves the icon unchanged.
                if (state != null) {
                    if (state == 0) {
                        selectAllImage.setImageResource(R.drawable.ic_circle_uncheck);
                    } else if (state == 1) {
                        selectAllImage.setImageResource(R.drawable.ic_radio_button_checked_black_24dp);
                    } else if (state == 2) {
                        selectAllImage.setImageResource(R.drawable.ic_checkbox_checked_24dp);
                    }
                }
            }
        });
    }

    public final void observeDiffResult() {
        viewModel.getDiffLiveData().observe(getViewLifecycleOwner(), new Observer<DiffUtil.DiffResult>() {
            @Override
            public void onChanged(@Nullable DiffUtil.DiffResult diffResult) {
                // The diff is dispatched first, then the adapter's list is replaced with the view
                // model's newItems. After that the select-all state is recomputed from the view
                // model's items.
                diffResult.dispatchUpdatesTo(adapter);
                adapter.setItems(viewModel.getNewItems());
                viewModel.updateCheckState();
            }
        });
    }

    @Override
    public void onCheck(int position, NotificationBean bean) {
        // The bean's own checked flag is not read here; the view model recounts its list and
        // persists the bean.
        viewModel.onItemChecked(position, bean);
    }

    @Override
    public void onItemClick(int position, NotificationBean item) {
        // Passing the item makes removeItem find the row by indexOf, so the position argument is
        // ignored. If the item is no longer listed, nothing is removed.
        viewModel.removeItem(position, item);// 移除该项
        // Runs after the removal, so the row is gone even if starting the app fails.
        startApp(item);// 启动该app
    }


    public final void setupViews() {

        // The recycler view gets its adapter before the swipe helper attaches to it.
        setupRecyclerView();
        setupSwipeToDelete();
        setupClickListeners();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        // Skips all setup when the fragment is not attached, leaving viewModel null.
        if (!isAdded()) {
            // fragment not ready
            return;
        }
        // Scoped to this fragment, so the same view model and its lists survive recreation of the
        // view.
        viewModel = ViewModelProviders.of(this).get(NotifyOrganizerViewModel.class);
        setupViews();
        // Runs after setupViews, because the observers use the adapter that setupRecyclerView
        // creates.
        observeViewModel();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement
        // NotifyOrganizerListener.
        listener = (NotifyOrganizerListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.notification_cleaner_loading, menu);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.notification_organizer_load_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "NotificationOrganizerLoadFragment";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the settings item is handled here; other ids go to the superclass.
        if (id == R.id.notification_cleaner_loading_settings) {
            // Start NotificationSettingsActivity
            NotificationSettingsActivity.start(getActivity());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound here so they exist by the time onActivityCreated runs setupViews.
        bindViews(view);
    }

    public final void bindViews(View view) {
        LinearLayout llAdContainer = view.findViewById(R.id.llAdContainer);
        LinearLayout llTip = view.findViewById(R.id.llTip);
        clearButton = view.findViewById(R.id.btn_clear);
        selectAllImage = view.findViewById(R.id.iv_select_all);
        contentLayout = view.findViewById(R.id.cl_content);
        emptyView = view.findViewById(R.id.empty_view);
        progressBar = view.findViewById(R.id.pb);
        selectAllLayout = view.findViewById(R.id.ll_select_all);
        recyclerView = view.findViewById(R.id.recyerView_notify);

    }

    private void onClearClick(View v) {
        // The null check only matters if a click arrives before onAttach has set the listener.
        if (listener != null) {
            listener.onClean();
        }

    }

    public final void observeViewModel() {
        observeLoading();
        observeEmptyVisibility();
        observeContentVisibility();
        observeDiffResult();
        observeItemRemoved();
        observeSelectAllIcon();
        observeCleanEnabled();


        // Every list the DAO emits is handed to submitList. The view model decides there whether
        // to diff, skip or show the empty state.
        viewModel.getItemsLiveData().observe(getViewLifecycleOwner(), data -> {
            viewModel.submitList(data);
        });


    }

    private void onSelectAllClick(View v) {
        // When any row is checked, this clears all checks; when none is, it checks all.
        viewModel.toggleCheckAll();

    }

    public final void setupRecyclerView() {
        // The adapter starts from the view model's items list, and observeDiffResult later swaps
        // in newItems.
        adapter = new NotificationAdapter(getActivity(), viewModel.getItemsList());
        adapter.setItemClickListener(this);
        adapter.setCheckListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // One-second add and remove animations make the removals signalled by observeItemRemoved
        // visible.
        recyclerView.getItemAnimator().setAddDuration(1000);
        recyclerView.getItemAnimator().setRemoveDuration(1000);
    }

    public final void setupSwipeToDelete() {
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public long getAnimationDuration(@NonNull RecyclerView recyclerView, int animationType,
                                             float animateDx, float animateDy) {
                // Halves the default settle animation after a swipe is released.
                final long duration = super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
                return duration / 2;
            }

            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                        @NonNull RecyclerView.ViewHolder viewHolder) {
                Logger.debug(TAG, "getMovementFlags");
                // Allows swiping in both horizontal directions and disables drag.
                return ItemTouchHelper.Callback.makeFlag(ItemTouchHelper.ACTION_STATE_SWIPE,
                        ItemTouchHelper.START | ItemTouchHelper.END);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView,
                                  @NonNull RecyclerView.ViewHolder viewHolder,
                                  @NonNull RecyclerView.ViewHolder target) {
                Logger.debug(TAG, "onMove");
                // Returning false rejects every drag-to-reorder attempt.
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                Logger.debug(TAG, "onSwiped");
                final int position = viewHolder.getAdapterPosition();
                // A null bean makes the view model take the bean at this position from its own
                // list.
                viewModel.removeItem(position, null);
            }
        }).attachToRecyclerView(recyclerView);
    }

    public final void setupClickListeners() {
        // Clear reports to the host activity; select-all toggles the checks in the view model.
        clearButton.setOnClickListener(this::onClearClick);
        selectAllLayout.setOnClickListener(this::onSelectAllClick);
    }


    public final void startApp(NotificationBean item) {

        try {
            // Fires the notification's own PendingIntent. Any exception, whether a cancelled
            // intent or a missing one, falls back to launchApp.
            item.getPendingIntent().send();
        } catch (Exception e) {
            Logger.error(TAG, "startApp, error: ", e);
            launchApp(item);
        }

    }
}
