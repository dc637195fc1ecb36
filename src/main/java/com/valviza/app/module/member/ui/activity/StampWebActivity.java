/*
 * Shows the stamp web page in a WebView created at runtime. initView attaches the presenter and
 * calls showSplash behind a submit dialog. The presenter answers through showLoading, which takes
 * the stored stamp medium, clears it from the session and builds a language-specific URL with it.
 * Inside the time window an empty URL is loaded instead, together with a maintenance message. The
 * WebView keeps navigation inside itself, drives the progress bar and hides it at 100, and passes
 * SSL errors to SslPinningHelper.
 */
package com.valviza.app.module.member.ui.activity;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.util.SslPinningHelper;
import com.valviza.app.views.LoadingView;
import com.valviza.app.views.SplashView;
import com.valviza.app.local.util.TimeWindowUtils;

import java.util.Date;

public class StampWebActivity extends BaseActivity implements LoadingView {

    SplashView presenter;

    FrameLayout webContainer;

    /**
     * Holds the value read from the session. It is read before the session copy is cleared, and
     * swapping the two lines would lose it.
     */
    String medium;

    ProgressBar progressBar;

    protected void initView() {
        presenter.attachView(this);
        loadStampData();
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.stamp_title);
    }

    @Override
    public void showLoading() {
        dismissDialog();
        medium = userSession.getStampMedium();
        userSession.clearStampMedium();
        progressBar.setMax(100);
        progressBar.setProgress(0);
        String url = buildUrl(medium);
        Date current = new Date();
        boolean showAlert = TimeWindowUtils.isWithinTimeWindow(current);
        if (showAlert) {
            showErrorRes(R.string.stamp_maintianing_message);
            url = "";
        }
        setupWebView(url);
    }

    private String buildUrl(String medium) {
        // "en" selects the English base and any other language the other one. The medium is
        // appended without encoding, and a null medium gives "&medium=null" through string
        // concatenation.
        String url = prefs.language().get().equals("en") ? "https://stamp.example/?lang=en-gb"
                : "https://stamp.example/?lang=zh-hk";
        url += ("&medium=" + medium);
        return url;
    }

    private void loadStampData() {
        showSubmitDialog();
        presenter.showSplash();
    }

    /**
     * Null until setupWebView runs, which is why onDestroy checks it.
     */
    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    void setupWebView(String url) {
        // The view is built with the application context and added to the container before it is
        // configured.
        webView = new WebView(getApplicationContext());
        webContainer.addView(webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSaveFormData(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAppCachePath(getCacheDir().getAbsolutePath());
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Whether the load goes on or is cancelled is left to SslPinningHelper, which gets
                // the handler, the page URL and a certificate file name.
                SslPinningHelper.checkPinnedCertificate(getApplicationContext(), handler, view.getUrl(), "bright-shopper.com.cer");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in this view and returning true keeps navigation inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar is hidden only when progress reaches 100.
                if (newProgress == 100) {
                    progressBar.setVisibility(ProgressBar.INVISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // The view is null if showLoading never arrived, so it is only stopped when it exists.
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
        }
        presenter.detachView();
        super.onDestroy();
    }

}
