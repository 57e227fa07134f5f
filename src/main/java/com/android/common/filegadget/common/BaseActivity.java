/*
 * Base for screens that inflate a data-binding layout and get a ViewModel found from the
 * subclass's type arguments. onCreate sets the content view from getLayoutResId, stores the
 * binding, then resolves viewModel, so subclasses can use both after calling super.onCreate. It
 * also offers a lazily created vibrator and loading dialog, toolbar setup with Up navigation, and
 * a storage-permission request. That request ends in onStoragePermissionGranted on success and
 * closes the activity on denial.
 */
package com.android.common.filegadget.common;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import app.clean.dialog.LoadingDialog;
import app.common.GenericTypes;

public abstract class BaseActivity<VM extends ViewModel, SV extends ViewDataBinding> extends AppCompatActivity {
    /**
     * Set in onCreate; null before super.onCreate has run.
     */
    public SV binding;
    /**
     * Stays null when initViewModel finds no ViewModel class.
     */
    public VM viewModel;
    public LoadingDialog loadingDialog;
    public Vibrator vibrator;

    /**
     * Must name a layout that data binding can inflate, because DataBindingUtil.setContentView
     * uses it directly.
     */
    public abstract int getLayoutResId();

    public void onStoragePermissionGranted() {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("BaseActivity", "onCreate");

        binding = DataBindingUtil.setContentView(this, getLayoutResId());
        // Runs after the binding exists, so a subclass can hand viewModel to the binding right
        // after super.onCreate.
        initViewModel();
    }

    public void vibrate() {
        // The system service is fetched once and cached; a device with no vibrator skips the 100
        // ms pulse without error.
        if (vibrator == null) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        }

        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(100);
        }
    }

    public void showLoadingDialog() {
        // One dialog instance is created on first use and reused by later show calls.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        // Guarded so that calling dismiss before any show, or twice, does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // Without an action bar, the title and Up settings are skipped.
        if (actionBar == null) {
            return;
        }
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionBar.setElevation(0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's Up arrow, enabled in setupToolbar, arrives as android.R.id.home and acts
        // like the back button.
        if (id == android.R.id.home) {
            onBackPressed();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public final void initViewModel() {
        Class<? extends ViewModel> viewModelClass = GenericTypes.findViewModelClass(this);
        if (viewModelClass != null) {
            //noinspection unchecked
            viewModel = (VM) ViewModelProviders.of(this).get(viewModelClass);
        }
    }

    public void requestStoragePermission() {
        // When permission is already held, the callback runs at once inside this call; otherwise
        // the answer arrives later in onRequestPermissionsResult under request code 200.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
        } else {
            onStoragePermissionGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 200) {
            // Only the first result is read, since just one permission is asked for; an empty or
            // denied result closes the activity.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onStoragePermissionGranted();
            } else {
                finish();
            }
        }
    }
}
