/*
 * Shows a member's city purchase page in a WebView and decides how leaving the screen is handled
 * based on what that page reported. initPage attaches the presenter, requests the profile and
 * derives cityCode from the session token. showProfile then builds the page URL from the member's
 * details and calls loadPage, which adds a configured WebView to contentFrame.
 * PaymentWebViewClient watches the URLs being navigated and sets callbackReceived, paymentSuccess
 * and paymentFailed. showExitDialog reads those flags when the user backs out or the page reaches
 * the close path.
 */
package com.valviza.app.module.main.ui.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.util.AppUtils;
import com.valviza.app.util.ErrorLogger;
import com.valviza.app.local.model.MemberInfo;
import com.valviza.app.module.member.ui.activity.MemberCouponDetailsActivity_;
import com.valviza.app.module.main.contract.ProfileContentView;
import com.valviza.app.module.main.contract.ProfileHostView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;

public class PaymentWebActivity extends BaseActivity implements ProfileContentView {

    /**
     * Set by the subclass's view binding before initPage runs; loadPage adds each new WebView
     * here.
     */
    FrameLayout contentFrame;

    ProgressBar progressBar;

    ProfileHostView presenter;

    private WebView webView;
    private String cityCode;
    /**
     * Filled from the cached config key citybuycoupon in showProfile; it stays null if that key is
     * absent.
     */
    private Integer cityCouponId;
    private String currentUrl;
    /**
     * Set in onDestroy so showExitDialog no longer offers the success dialog after the activity is
     * torn down.
     */
    private boolean destroyed = false;

    private String successPath = "/checkout/onepage/success";
    private String failurePath = "/checkout/onepage/failure";
    private String closePath = "/appclose";

    /**
     * Set by the URL checks in PaymentWebViewClient; the failure path sets paymentFailed and
     * clears paymentSuccess.
     */
    private boolean paymentFailed = false;
    private boolean callbackReceived = false;
    private boolean paymentSuccess = false;

    @Override
    protected void finishScreen() {
        showExitDialog();
    }

    /**
     * Picks one of three exits. Success reported and not destroyed: a non-cancelable dialog whose
     * positive button finishes and opens coupon details for cityCouponId, while its negative
     * button only finishes. No failure seen: a confirm-leave dialog with only the positive button
     * wired to finish. Failure seen: finish at once. If the activity is destroyed after a success,
     * the second branch applies, because paymentFailed is still false.
     */
    private void showExitDialog() {
        if (callbackReceived && paymentSuccess && !destroyed) {
            MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
            dialogBuilder.title(R.string.payment_title);
            dialogBuilder.cancelable(false);
            dialogBuilder.content(R.string.payment_back_buycoupon_message);
            dialogBuilder.positiveText(R.string.payment_back_buycoupon_positive);
            dialogBuilder.positiveColorRes(R.color.text);
            dialogBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    finish();
                    MemberCouponDetailsActivity_.intentBuilder(PaymentWebActivity.this).couponId(cityCouponId).start();
                }
            });
            dialogBuilder.negativeText(R.string.payment_back_buycoupon_negative);
            dialogBuilder.negativeColorRes(R.color.text_dark);
            dialogBuilder.onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    finish();
                }
            });
            dialogBuilder.show();
        } else if (!paymentFailed) {
            MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
            dialogBuilder.title(R.string.payment_title);
            dialogBuilder.cancelable(false);
            dialogBuilder.content(R.string.payment_back_message);
            dialogBuilder.positiveText(R.string.payment_back_positive);
            dialogBuilder.positiveColorRes(R.color.text);
            dialogBuilder.negativeText(R.string.payment_back_negative);
            dialogBuilder.negativeColorRes(R.color.text_dark);
            dialogBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    finish();
                }
            });
            dialogBuilder.show();
        } else {
            finish();
        }
    }

    /**
     * Every call creates a new WebView and adds it to contentFrame, so repeated showProfile calls
     * stack WebViews. The settings enable JavaScript, DOM storage and databases, which the page
     * script uses, and set a 100 percent initial scale.
     */
    private void loadPage(String url) {
        webView = new WebView(this);
        contentFrame.addView(webView);
        PaymentWebViewClient webViewClient = new PaymentWebViewClient();

        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        webSettings.setCacheMode(-1);
        webSettings.setSaveFormData(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webView.setInitialScale(100);
        webView.loadUrl(url);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                System.out.println("-------------------------" + cm.message() + " " + cm.lineNumber() + " " + cm.sourceId());
                return false;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                System.out.println("----------------------------------" + url);
                System.out.println(message);
                result.confirm();
                return false;
            }

            // Mirrors page progress on progressBar and hides the bar when the value reaches
            // exactly 100.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * Returns an empty string for null, empty or failing input, so the URL segment is never null.
     * It re-decodes the bytes as UTF-8 before form-encoding; for example, "a b" becomes "a+b" and
     * "x@y" becomes "x%40y".
     */
    private String urlEncode(String value) {
        if (value == null || value.equals("")) {
            return "";
        }

        try {
            return URLEncoder.encode(new String(value.getBytes(), "UTF-8"), "UTF-8");
        } catch (Exception e) {
            ErrorLogger.logException("toURLEncoded error:" + value, e);
        }

        return "";
    }

    /**
     * Raises the bar to 50 to show that the profile has arrived. The English name is used when the
     * session language is "en" or the Chinese name is empty; otherwise the Chinese name is used.
     * The email and name are URL-encoded because they are embedded as path segments. cityCode must
     * already be set by initPage.
     */
    @Override
    public void showProfile(MemberInfo m) {
        progressBar.setProgress(50);

        // parseObject is given the whole cached config string; only the citybuycoupon integer is
        // read from it.
        JSONObject promotData = JSON.parseObject(repository.getConfig().getConfig());
        if (promotData.containsKey("citybuycoupon")) {
            cityCouponId = promotData.getInteger("citybuycoupon");
        }

        String chineseName = "";

        String englishName = m.getEnglishName();
        if (userSession.getLanguage().equalsIgnoreCase("en") || !AppUtils.isNotEmpty(m.getChineseName())) {
            chineseName = englishName;
        } else {
            chineseName = m.getChineseName();
        }

        String url = String.format("https://amc.mallportal.example/amc_zh/border/amcframe/index/t/%s/cid/%s/rd/006003099.html/lang/%s/e/%s/n/%s",
                cityCode,
                m.getMemberId(),
                userSession.getLanguage(),
                urlEncode(m.getEmail()),
                urlEncode(chineseName));
        currentUrl = url;
        loadPage(url);
    }

    @Override
    public void handleApiError(String errorCode, String memo) {
        super.handleApiError(errorCode, memo);
    }

    /**
     * Order matters: the presenter needs the view attached before loadProfile, and the bar is
     * reset to 0 of 100 before progress arrives. cityCode is the second space-separated part of
     * the session token, so a token "a b" gives "b".
     */
    void initPage() {
        setupToolbar();
        presenter.attachView(this);
        presenter.loadProfile();
        progressBar.setMax(100);
        progressBar.setProgress(0);
        cityCode = userSession.getToken().split(" ")[1];
    }

    @Override
    protected String getScreenTitle() {
        return "";
    }

    // A titled dialog; CityWebActivity_ runs it on the UI thread.
    public void showAlert(String title, String message) {
        showDialog(title, message);
    }

    /**
     * Stops any page load and removes the WebView's child views before detaching the presenter,
     * then marks the activity destroyed for showExitDialog.
     */
    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
        }
        presenter.detachView();
        destroyed = true;
        super.onDestroy();
    }

    /**
     * Records payment outcomes from URLs that contain the configured paths; substring matching
     * means query strings or hosts can also match.
     */
    private class PaymentWebViewClient extends WebViewClient {
        /**
         * Reaching the close path is treated as a successful callback and shows the exit dialog
         * straight away, without waiting for a back press.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (url.contains(closePath)) {
                callbackReceived = true;
                paymentSuccess = true;
                showExitDialog();
            }
        }

        /**
         * Success and failure URLs only change flags. Every branch returns the parent's result, so
         * the WebView still loads those pages itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            System.out.println("===============================" + url);
            ErrorLogger.logDebug("city", url);
            if (url.contains(successPath)) {
                callbackReceived = true;
                paymentSuccess = true;
            } else if (url.contains(failurePath)) {
                callbackReceived = true;
                paymentSuccess = false;
                paymentFailed = true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Neither proceeds nor cancels: the failing load is left pending.
        }
    }
}
