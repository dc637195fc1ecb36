/*
 * Shows a web page inside the app. loadPageFromIntent reads the url and title extras, sets up the
 * toolbar, attaches the presenter and loads the page in a JavaScript-enabled WebView whose
 * progress bar follows page loads. A subclass must assign presenter, webView and progressBar
 * before calling it, and onDestroy detaches the presenter again.
 */
package com.valviza.app.module.inappbrowser.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.ui.listener.ResultCallback;
import com.valviza.app.module.hotitem.contract.ObjectView;

public class InAppBrowserBaseActivity extends BaseActivity implements ResultCallback {
    ObjectView presenter;
    WebView webView;
    ProgressBar progressBar;
    String url;
    String title;


    private void setupWebView() {
        // The progress bar is shown at each page start and hidden at each finish, so later
        // navigations within the WebView show it again.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.loadUrl(url);
    }

    protected void loadPageFromIntent() {
        url = getIntent().getStringExtra("url");
        // getScreenTitle returns this extra, and it is read before setupToolbar is called.
        title = getIntent().getStringExtra("title");
        setupToolbar();

        presenter.attachView(this);

        setupWebView();
    }

    @Override
    protected String getScreenTitle() {
        return title;
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
}
