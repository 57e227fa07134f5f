/*
 * Shows one web page inside the activity, using the "title" and "url" extras that start() puts on
 * the intent. onCreate sets the layout, and initViews then finds the views, sets the action-bar
 * title, runs configureWebView and only after that loads the address, so the clients and settings
 * apply to the first load. The progress bar is shown when a page starts, fed percentages while it
 * loads and hidden when it ends. Mailto links with a valid address go to the email helper instead
 * of loading, and back presses walk the page history before closing.
 */
package com.batch.clean.jisu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.melvimex.AppContextHolder;
import app.melvimex.EmailUtils;

import com.batch.clean.jisu.R;

public class CommonWebActivity extends BaseAppCompatActivity {

    public WebView webView;
    public ProgressBar progressBar;
    public String title;
    public String url;

    /**
     * The callbacks touch progressBar, so they rely on initViews having assigned it before any
     * page loads.
     */
    public WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) { // 证书错误时取消加载
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //判断是否为mailto开头

            if (isMailto(url)) {
                // A valid mailto link is passed to the email helper with only its address part,
                // and returning true stops the WebView from loading it; every other URL falls to
                // the default, which lets the WebView load it in place.
                AppContextHolder.sendEmail(CommonWebActivity.this, parseMailtoAddress(url));
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    public final String parseMailtoAddress(String url) {
        String[] nameList = url.split(":");
        if (nameList != null && nameList.length == 2) {
            return nameList[1];
        }
        return null;
    }

    /**
     * Must run after setContentView, since it looks up views from that layout; a missing extra
     * leaves title or url null.
     */
    public final void initViews() {
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.pbLoad);

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }

        configureWebView();
        webView.loadUrl(url);

    }

    public final void configureWebView() {
        // 设置webview的对象
        webView.setWebViewClient(webViewClient);

        // <editor-fold desc="WebChromeClient 相关">
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Reaching 100 hides the bar just as onPageFinished does; lower values only update
                // it, and onPageStarted makes it visible again for the next page.
                if (newProgress == 100) {
                    // 加载完毕，进度条消失
                    progressBar.setVisibility(View.GONE);
                } else {
                    // 更新进度
                    progressBar.setProgress(newProgress);
                }
            }
        });
        // </editor-fold>

        // <editor-fold desc="WebSettings 相关">
        WebSettings webSettings = webView.getSettings();

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setSaveFormData(true);
        webSettings.setNeedInitialFocus(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        webSettings.setJavaScriptEnabled(true); // 启用js
        // With both window settings off, script cannot open pop-up windows on its own.
        webSettings.setSupportMultipleWindows(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);

        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
        webSettings.setBlockNetworkImage(false); // 关闭则从网络下载图
        webSettings.setBlockNetworkLoads(false);

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(true);

        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDefaultFontSize(16);
        webSettings.setDefaultFixedFontSize(16);
        webSettings.setMinimumFontSize(8);
        webSettings.setMinimumLogicalFontSize(8);
        webSettings.setTextZoom(100);

        // Mixed-content mode exists from Lollipop on; there, HTTP resources inside an HTTPS page
        // are always blocked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // </editor-fold>

    }


    /**
     * True only for a non-null URL that starts with "mailto:", splits into exactly two parts and
     * has an address that passes EmailUtils.isValidEmail; any other input, null included, gives
     * false, so the WebView loads it normally.
     */
    public final boolean isMailto(String url) {
        if(url != null && url.startsWith("mailto:")) {
            String address = parseMailtoAddress(url);
            if (address != null && EmailUtils.isValidEmail(address)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Other callers must supply the same two extra keys, since initViews reads them by these
     * names.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);

        context.startActivity(intent);
    }

    @Override
    public boolean isMainLaunchEnabled() {
        return false;
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's history and leaves the activity only when there
        // is no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);

        initViews();
    }

}
