/*
 * Base for activities typed by a ViewModel and a data-binding class. onCreate first turns on the
 * action bar's up button. Only when the subclass reports a nonzero layout id does it inflate that
 * layout through data binding and obtain the ViewModel matching the activity's type argument.
 * Pressing up is routed to onBackPressed.
 */
package com.batch.clean.jisu.common;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import app.common.GenericTypes;

public abstract class BaseActivity<VM extends ViewModel, SV extends ViewDataBinding> extends AppCompatActivity {

    public final void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            //显示返回按钮
            actionBar.setDisplayHomeAsUpEnabled(true);
            // 显示应用的图标
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    public final void initViewModel() {
        // GenericTypes resolves the VM class from this subclass's type arguments; a null result
        // means no ViewModel is obtained.
        Class<VM> vmCls = GenericTypes.findViewModelClass(this);
        if (vmCls != null) {
            ViewModelProviders.of(this).get(vmCls);
        }
    }

    public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupActionBar();
        // Zero means no layout, so both binding and ViewModel setup are skipped, as in
        // BaseCleanActivity.
        if (getLayoutId() != 0) {
            DataBindingUtil.setContentView(this, getLayoutId());
            initViewModel();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
