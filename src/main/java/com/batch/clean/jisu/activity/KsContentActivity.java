/*
 * Hosts a content page from the KsAdSDK load manager as a fragment inside an immersive window with
 * transparent system bars. onCreate applies the window flags, sets the layout and then loads the
 * page, whose fragment replaces whatever the fl_content container holds.
 */
package com.batch.clean.jisu.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;


import com.batch.clean.jisu.R;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;

public class KsContentActivity extends BaseAppCompatActivity {

    /**
     * Both branches lay out behind the status and navigation bars with sticky immersion. A false
     * fullScreen also adds SYSTEM_UI_FLAG_FULLSCREEN, and a false softInputAdjustResizeFlag adds
     * HIDE_NAVIGATION, so onCreate's call with false, false hides both bars.
     */
    public void setFullScreen(boolean fullScreen, boolean softInputAdjustResizeFlag) {
        int flag;
        if (!fullScreen) {
            flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        if (!softInputAdjustResizeFlag) {
            flag = flag | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        getWindow().getDecorView().setSystemUiVisibility(flag);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setSystemBarColor(Color.TRANSPARENT);
    }

    /**
     * Bar colors can only be set from API 21, and they take effect only once the window draws the
     * system bar backgrounds.
     */
    public void setSystemBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setNavigationBarColor(color);
            getWindow().setStatusBarColor(color);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setFullScreen(false, false);
        super.onCreate(savedInstanceState);

        DataBindingUtil.setContentView(this, R.layout.activity_ks_content);

        loadContentPage();
    }

    public final void loadContentPage() {
        final KsScene scene = new KsScene.Builder(6955000014L).promoteId("1001").setBackUrl("ksad://returnback").build();
        final KsContentPage contentPage = KsAdSDK.getLoadManager().loadContentPage(scene);

        // commitAllowingStateLoss lets the replace go through even after the activity state has
        // been saved, at the cost of the fragment not being restored with that state.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, contentPage.getFragment())
                .commitAllowingStateLoss();
    }


    @Override
    public String getPageName() {
        return "ks_content";
    }
}
