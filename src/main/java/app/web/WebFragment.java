package app.web;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.clean.databinding.WebFragmentBinding;
import app.melvimex.HtmlTemplate;
import app.melvimex.UrlUtil;
import app.melvimex.UrlUtils;

import com.batch.clean.jisu.R;

/**
 * The browser page: a search bar in the toolbar and a WebView below it. A typed address is loaded,
 * typed words become a search address. A page set before the view exists is loaded once it does.
 */
public class WebFragment extends Fragment {
    public WebFragmentBinding binding;
    public WebView webView;
    public String url;
    public String html;

    public static WebFragment newInstance() {
        return new WebFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_web, container, false);
        // The toolbar holding the search bar is the screen's action bar, so the host's menu shows in it.
        ((AppCompatActivity) requireActivity()).setSupportActionBar(binding.toolbar);
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        webView = new WebView(requireContext());
        binding.llweb.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                binding.pb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                binding.pb.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                binding.pb.setProgress(newProgress);
            }
        });
        binding.searchBar.autoTvUrl.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_GO) return false;
            loadInput(v.getText().toString());
            return true;
        });
        binding.searchBar.imgAction.setOnClickListener(v -> loadInput(binding.searchBar.autoTvUrl.getText().toString()));
        if (html != null) {
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        } else if (url != null) {
            setUrl(url);
        }
        return binding.getRoot();
    }

    /**
     * An address (with or without http://) is loaded as it is; anything else is searched for.
     */
    public final void loadInput(String text) {
        text = text.trim();
        if (TextUtils.isEmpty(text)) return;
        if (UrlUtils.isHttpUrl(text)) {
            setUrl(text);
        } else if (UrlUtils.isWebUrl(text)) {
            setUrl("http://" + text);
        } else {
            setUrl(UrlUtil.buildSearchUrl(text));
        }
    }

    public void setUrl(String url) {
        this.url = url;
        this.html = null;
        if (webView != null) {
            binding.searchBar.autoTvUrl.setText(url);
            webView.loadUrl(url);
        }
    }

    /**
     * Shows shared text as a page titled with its subject.
     */
    public void setHtml(String subject, String text) {
        html = HtmlTemplate.getInstance().buildPage(subject, text);
        url = null;
        if (webView != null) {
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
    }

    public String getUrl() {
        return webView != null ? webView.getUrl() : url;
    }

    /**
     * Steps back in the page history; false when there is no earlier page.
     */
    public boolean handleBackPress() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
