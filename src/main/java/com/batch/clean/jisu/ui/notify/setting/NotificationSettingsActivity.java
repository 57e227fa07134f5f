/*
 * Lists apps with a toggle each, backed by a view model that owns the list, the loading flag and
 * the listener state. onCreate wires views and the toolbar, obtains the view model, builds the
 * adapter, and registers both observers before calling loadApps. That order means the first
 * loading and list updates are already observed. A toggle is passed to the view model and
 * confirmed with a toast.
 */
package com.batch.clean.jisu.ui.notify.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.clean.adapter2.SettingsAdapter;
import app.junk.CategoryItem;
import app.notification.listener.NotificationAppListViewModel;

import com.batch.clean.jisu.R;
import com.batch.clean.jisu.activity.BaseAppCompatActivity;

import app.util.ToastUtil;

import java.util.List;

public class NotificationSettingsActivity extends BaseAppCompatActivity implements SettingsAdapter.OnToggleListener {
    public ProgressBar progressBar;
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public SettingsAdapter adapter;
    public NotificationAppListViewModel settingsViewModel;

    public static void start(Activity context) {
        Intent intent = new Intent(context, NotificationSettingsActivity.class);
        // Request code 26 identifies this screen in the caller's onActivityResult.
        context.startActivityForResult(intent, 26);
    }

    public final void initViews() {
        progressBar = findViewById(R.id.pb);
        recyclerView = findViewById(R.id.recycler_view);
        toolbar = findViewById(R.id.toolbar);
    }

    /**
     * initialize recycler view
     */
    public void setupRecyclerView() {
        // The list object is handed over once. The list observer ignores the value it receives and
        // only calls notifyDataSetChanged, so the rows reflect whatever this list holds at that
        // moment.
        adapter = new SettingsAdapter(settingsViewModel.getAppList());
        adapter.setToggleListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    public final void setupToolbar() {
        toolbar.setTitle(R.string.notification_organizer_title);
        // setElevation exists only from API 21; zero removes the toolbar shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            toolbar.setElevation(0);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    public final void observeNotifications() {
        settingsViewModel.getAppListLiveData()
                .observe(this, new Observer<List<CategoryItem>>() {
                    @Override
                    public void onChanged(@Nullable List<CategoryItem> notificationList) {
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    public final void observeLoading() {
        settingsViewModel.getLoadingLiveData()
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean loading) {
                        // A null value leaves the progress bar as it was.
                        if (loading != null)
                            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_organizer_settings_activity);
        initViews();
        setupToolbar();

        // ViewModelProviders.of(this) returns the same view model across configuration changes. It
        // must be assigned before setupRecyclerView, which reads from it.
        settingsViewModel = ViewModelProviders.of(this).get(NotificationAppListViewModel.class);

        setupRecyclerView();
        observeNotifications();
        observeLoading();
        settingsViewModel.loadApps();
    }

    @Override
    public void onToggle(int position, CategoryItem item) {
        settingsViewModel.toggleAppListener(item);
        // isSelected is read after the toggle call. A selected item shows the "will be blocked"
        // message and an unselected one the "will not be blocked" message, with the app title
        // formatted in.
        ToastUtil.makeText(this, getResources().getString(item.isSelected() ?
                R.string.notification_organizer_setting_will_blocked :
                R.string.notification_organizer_setting_will_not_blocked, item.getTitle())).show();
    }

    @Override
    public String getPageName() {
        return "page_notify_setting";
    }
}
