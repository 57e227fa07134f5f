/*
 * Shows the first-run consent screen: a description in which the privacy policy and user agreement
 * names are clickable links, plus start and cancel buttons. Start stores the started flag and then
 * requests permissions; whether they are granted or denied, the app initializer runs and the
 * splash screen is relaunched, which now sees the flag and goes on to ads. Cancel only closes the
 * screen and leaves the flag unset, so the next launch shows this screen again.
 */
package com.batch.clean.jisu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.imageloader.AppInitializer;
import app.melvimex.AppContextHolder;
import app.imageloader.permission.PermissionHelper;
import app.util.SpUtils;

import com.batch.clean.jisu.MainApplication;
import com.batch.clean.jisu.R;
import com.batch.clean.jisu.util.URLSpanEx;

public class StartActivity extends BaseAppCompatActivity {

    public TextView startText;
    public Button startButton;
    public TextView cancelButton;

    /**
     * Opens the page in the in-app web screen, titled with the same string that the span is
     * matched on.
     */
    private void openPrivacyPolicy() {
        CommonWebActivity.start(this,
                getString(R.string.privacypolicy),
                "http://i.appsite.example/js/private_policy.html");
    }

    private void openUserAgreement() {
        CommonWebActivity.start(this,
                getString(R.string.user_agreement),
                "http://i.appsite.example/js/user_private.html"
        );
    }

    private void onStartClick(View view) {

        // The flag is saved before permissions are asked, so a later launch skips this screen even
        // if the permission step never reports back.
        SpUtils.getInstance().putBoolean("is_started",true);
        // Disabling the button keeps repeated taps from requesting permissions again.
        startButton.setEnabled(false);
        PermissionHelper.requestPermissions(this);

    }

    public static void launch(Context context) {
        Intent intent = new Intent(context,StartActivity.class);
        context.startActivity(intent);
    }

    /**
     * Initializes app-wide components against the application instance before relaunching the
     * splash screen, then closes this screen.
     */
    public final void enterMainAndFinish() {
        AppInitializer.initialize(MainApplication.getInstance());
        SplashActivity.launch(this);
        finish();
    }



    public final void bindViews() {
        startText = findViewById(R.id.tv_start_text);
        startButton = findViewById(R.id.btn_start);
        cancelButton = findViewById(R.id.btn_cancel);

    }

    /**
     * Granted and denied lead to the same path, so the app continues either way.
     */
    public void onPermissionsAccepted() {
        enterMainAndFinish();
    }

    public void onPermissionsDenied() {
        enterMainAndFinish();
    }

    /**
     * Each span starts at the first occurrence of the link name in the description and runs for
     * its length: a name found at index 12 with 14 characters covers 12 to 26. The description
     * must contain both names, since indexOf returns -1 otherwise and setSpan rejects a negative
     * start.
     */
    public final void setupText() {
        String content = AppContextHolder.getContext().getString(R.string.splash_desc_content);
        String privacyPolicy = AppContextHolder.getContext().getString(R.string.privacypolicy);
        String userAgreement = AppContextHolder.getContext().getString(R.string.user_agreement);
        SpannableString style = new SpannableString(content);
        //挑选超链接
        style.setSpan(new URLSpanEx("http://i.appsite.example/js/private_policy.html",
                () -> openPrivacyPolicy()),
                content.indexOf(privacyPolicy),privacyPolicy.length()+content.indexOf(privacyPolicy),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //挑选超链接
        style.setSpan(new URLSpanEx("http://i.appsite.example/js/user_private.html",
                        () -> openUserAgreement()),
                content.indexOf(userAgreement),userAgreement.length()+content.indexOf(userAgreement),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        startText.setText(style);
        // LinkMovementMethod is what makes the spans respond to taps.
        startText.setMovementMethod(LinkMovementMethod.getInstance());
        startButton.setOnClickListener(this::onStartClick);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartActivity.this.finish();
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        bindViews();
        setupText();
    }

    /**
     * Back is ignored, so only the two buttons leave this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    @Override
    public String getPageName() {
        return "StartPage";
    }
}
