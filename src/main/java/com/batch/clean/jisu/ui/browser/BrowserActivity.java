/*
 * Shows web content in an activity that hosts a WebFragment in R.id.fl_content and feeds it from
 * the launching intent. onCreate creates the fragment and attaches it before reading the intent,
 * so the fragment exists when setHtml or setUrl is called on it. The back key goes to the fragment
 * first, and the menu can exit or share the fragment's current URL.
 */
package com.batch.clean.jisu.ui.browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.databinding.DataBindingUtil;

import app.web.WebFragment;
import app.melvimex.ShareUtils;

import com.batch.clean.jisu.R;
import com.batch.clean.jisu.activity.BaseAdActivity;

public class BrowserActivity extends BaseAdActivity {
    public WebFragment webFragment;
    public String currentUrl;

    public static void start(Context context) {
        Intent intent = new Intent(context, BrowserActivity.class);
        context.startActivity(intent);
    }

    /**
     * A text/plain type wins: EXTRA_SUBJECT and EXTRA_TEXT go to setHtml even if a data URI is
     * also present. Without that type and without data, the fragment is given nothing to show.
     */
    public final void loadIntentData() {

        Intent intent = getIntent();
        if (intent == null) return;
        String type = intent.getType();
        if ("text/plain".equals(type)) {
            String htmlString = intent.getStringExtra(Intent.EXTRA_TEXT);
            String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
            webFragment.setHtml(subject, htmlString);
        } else {
            Uri uri = intent.getData();
            if (uri != null) {
                String url = uri.toString();
                currentUrl = url;
                webFragment.setUrl(url);
            }

        }
    }

    /**
     * commitAllowingStateLoss lets the replace go through even after state has been saved, at the
     * risk of the transaction not being restored.
     */
    public final void attachFragment() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, webFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // A true result means the fragment used the key, for example to step back in its history,
        // so the activity stays open.
        if (webFragment.handleBackPress()) return;
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_browser);
        webFragment = WebFragment.newInstance();
        attachFragment();
        loadIntentData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_browser, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        switch (id) {
            case R.id.menu_exit:
                finish();
                return true;
            case R.id.menu_share:
                // A null or empty URL skips sharing, but the item still counts as handled.
                if (!TextUtils.isEmpty(webFragment.getUrl())) {
                    ShareUtils.shareText(this, getString(R.string.share_title), webFragment.getUrl());
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getPageName() {
        return "BrowserActivity";
    }
}
