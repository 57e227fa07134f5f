/*
 * Shows the about layout and fills its version text with this package's versionName, read from the
 * package manager and formatted through the about_version string. start() opens the screen from
 * any activity.
 */
package com.batch.clean.jisu.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.batch.clean.jisu.R;

/**
 * About screen: the app's name and the installed version.
 */
public class AboutusActivity extends BaseAppCompatActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AboutusActivity.class));
    }

    @Override
    public String getPageName() {
        // This is the analytics page name that the base screen reports in onResume and onPause.
        return "AboutusActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        TextView versionText = findViewById(R.id.tvVersion);
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionText.setText(getString(R.string.about_version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
