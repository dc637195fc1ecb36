/*
 * Shows the membership sign-up page in a WebView and offers a button that opens the in-app
 * registration form. setupUi prepares a 0–100 progress bar and builds the WebView, whose page-load
 * progress drives that bar. openRegister starts RegisterActivity_ with request code 10082, and
 * onPaymentResult receives its outcome. On RESULT_OK the result is passed back to this screen's
 * caller and the screen closes; any other result leaves it open.
 */
package com.valviza.app.module.member.ui.activity;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.util.SslPinningHelper;
import com.valviza.app.local.util.TimeWindowUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import java.util.Date;

@EActivity
public class JoinNowActivity extends BaseActivity {
    @AfterViews
    void setupUi() {
        setupToolbar();

        progressBar.setMax(100);
        progressBar.setProgress(0);

        setupWebView();
    }

    @ViewById
    ProgressBar progressBar;

    /**
     * Bound to request code 10082, the same code openRegister starts with.
     */
    @OnActivityResult(10082)
    public void onPaymentResult(int result) {
        if (result == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Click
    void openRegister() {
        Date now = new Date();
        // A true result from isWithinTimeWindow is treated as registration being closed. Either
        // that or the out-of-service setting shows the error toast, and nothing is started.
        boolean closed = TimeWindowUtils.isWithinTimeWindow(now);
        if (closed || this.repository.getSettings().isOutOfService()) {
            Toast.makeText(getApplicationContext(), getString(R.string.error_500_002), Toast.LENGTH_SHORT).show();
            return;
        }

        RegisterActivity_.newIntentBuilder(this).startForResult(10082);
    }

    @ViewById
    FrameLayout container;

    private WebView webView;

    /**
     * Only the stored language "en" selects the English page; every other value, including an
     * empty one, gets the other language variant.
     */
    private String getJoinUrl() {
        if (prefs.language().get().equals("en")) {
            return "https://www.retailer.example/member_card?lang=en";
        } else {
            return "https://www.retailer.example/member_card?lang=chk";
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    void setupWebView() {
        // Created in code with the application context and added to the container; onDestroy stops
        // it and clears its child views.
        webView = new WebView(getApplicationContext());
        container.addView(webView);
        WebSettings webSettings = webView.getSettings();
        //this will enable javascript in the web view
        webSettings.setJavaScriptEnabled(true);

        //this statement allows window.open() command in javascript to work
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        //this will enable DOM storage in the web view
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSaveFormData(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        //this will enable offline access to app in the web view
        webSettings.setAppCacheEnabled(true);
        //this will enable access to webSQL api
        webSettings.setDatabaseEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Leaves the decision to proceed or cancel to SslPinningHelper, which gets the
                // handler, the page URL and the name of a certificate file to compare against.
                SslPinningHelper.checkPinnedCertificate(getApplicationContext(), handler, view.getUrl(), "www.valviza.com.hk.cer");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Loads every link in this same WebView; returning true tells WebView the
                // navigation has been handled.
                webView.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
                // At 100 the page has finished loading, so the dialog closes and the bar turns
                // INVISIBLE, which keeps its layout space.
                if (progress == 100) {
                    dismissDialog();
                    progressBar.setVisibility(View.INVISIBLE);
                }
                super.onProgressChanged(view, progress);
            }
        });

        webView.loadUrl(getJoinUrl());
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.member_joinNow_title);
    }

    @Override
    public void onDestroy() {
        // Stops loading and removes child views before the base teardown.
        webView.stopLoading();
        webView.removeAllViews();
        super.onDestroy();
    }

}
