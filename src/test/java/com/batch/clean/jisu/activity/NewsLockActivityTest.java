/*
 * Opens the news lock screen with a list URL in its "params_url" extra and checks what its
 * WebViewClient does. Further list pages stay in the web view, detail links start
 * CommonWebActivity with the link, and a load error removes the web view from its container and
 * clears the field.
 */
package com.batch.clean.jisu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The news lock screen (J22). */
@RunWith(RobolectricTestRunner.class)
public class NewsLockActivityTest {

    @Test
    public void loadsTheParamsUrlAndOpensDetailLinksInTheWebPage() {
        Application app = RuntimeEnvironment.getApplication();
        String url = "http://localhost/news/list";
        NewsLockActivity news = Robolectric.buildActivity(NewsLockActivity.class,
                new Intent(app, NewsLockActivity.class).putExtra("params_url", url)).setup().get();
        ShadowWebView web = shadowOf(news.webView);
        assertEquals(url, web.getLastLoadedUrl());
        assertEquals(news.binding.flContent, news.webView.getParent());

        WebViewClient client = web.getWebViewClient();
        // A list-page URL is not taken over, so the web view loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(news.webView, "http://localhost/news/page2"));
        // A detail URL is taken over and opened as a new screen, so it returns true.
        assertTrue(client.shouldOverrideUrlLoading(news.webView, "http://localhost/detail/7"));
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("http://localhost/detail/7", detail.getStringExtra("url"));

        // A load error takes the page away.
        client.onReceivedError(news.webView, -2, "offline", url);
        assertNull(news.webView);
        assertEquals(0, news.binding.flContent.getChildCount());
    }
}
