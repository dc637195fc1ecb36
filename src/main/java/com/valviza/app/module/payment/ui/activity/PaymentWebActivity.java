/*
 * Runs a hosted payment page in a WebView, shows the page's alerts as dialogs and turns its final
 * redirect into a result. setupWebView is reached only through the delayed load started after the
 * views bind. The inner client records cancel, success or failure from navigated URLs, and
 * onPageFinished shows the matching dialog once that page has loaded. Success reaches the caller
 * as RESULT_OK only after the user confirms its dialog, while cancel, failure and a confirmed back
 * all finish without a result. onDestroy stops the WebView and closes any tracked dialog.
 */
package com.valviza.app.module.payment.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.http.SslError;
import android.util.DisplayMetrics;
import android.view.View;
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
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.pay_activity_web)
public class PaymentWebActivity extends BaseActivity {

    @Extra
    String url;

    /**
     * Driven by the chrome client's progress callback and set in beginLoading to run from 0 to
     * 100.
     */
    @ViewById
    ProgressBar progressBar;
    @ViewById
    FrameLayout webContainer;

    private WebView webView;

    /**
     * Tracks the latest result or back dialog; the result dialogs dismiss it before replacing it,
     * and onDestroy dismisses and clears it.
     */
    private MaterialDialog messageDialog;

    private boolean isDestroyed = false;

    /**
     * Used for a cancelled payment: closes any open dialog, then finishes without setting a
     * result.
     */
    private void dismissAndFinish() {
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        finish();
    }

    /**
     * 非AEON信用卡
     */
    private void showNoAeonCardDialog() {
        // Replaces any dialog that is showing; its OK finishes without a result, the same as the
        // general failure dialog.
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.payment_title);
        builder.cancelable(false);
        builder.content(R.string.payment_warning_no_aeon);
        builder.positiveText(R.string.payment_fail_button);
        builder.positiveColorRes(R.color.text);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                finish();
            }
        });
        messageDialog = builder.show();
    }

    /**
     * 按返回退出
     */
    private void showBackConfirmDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.payment_title);
        builder.cancelable(false);
        builder.content(R.string.payment_back_message);
        builder.positiveText(R.string.payment_back_positive);
        builder.positiveColorRes(R.color.text);
        builder.negativeText(R.string.payment_back_negative);
        builder.negativeColorRes(R.color.text_dark);
        // Only the positive button leaves the screen; the negative one just closes the dialog, and
        // the page stays loaded.
        builder.onPositive((dialog, which) -> onBackConfirmed(dialog, which));
        messageDialog = builder.show();
    }

    private void onBackConfirmed(MaterialDialog dialog, DialogAction which) {
        finish();
    }

    /**
     * 验证失败
     */
    private void showFailDialog() {
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.payment_title);
        builder.cancelable(false);
        builder.content(R.string.payment_fail_message);
        builder.positiveText(R.string.payment_fail_button);
        builder.positiveColorRes(R.color.text);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                finish();
            }
        });
        messageDialog = builder.show();
    }

    /**
     * Replaces any open dialog so only this confirmation remains, and it cannot be dismissed by
     * tapping outside it or by pressing back.
     */
    private void showSuccessDialog() {
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.payment_title);
        builder.cancelable(false);
        builder.content(R.string.payment_success_message);
        builder.positiveText(R.string.payment_success_button);
        builder.positiveColorRes(R.color.text);
        builder.onPositive((dialog, which) -> onSuccessConfirmed(dialog, which));
        messageDialog = builder.show();
    }

    /**
     * The only place RESULT_OK is set, so the caller sees success only after this button is
     * pressed.
     */
    private void onSuccessConfirmed(MaterialDialog dialog, DialogAction which) {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    private void loadPageDelayed() {
        showSubmitDialog();
        new Thread() {
            public void run() {
                super.run();
                try {
                    // Waits 200 ms behind the submit dialog before the WebView is created on the
                    // UI thread through runOnUiThread.
                    Thread.sleep(200);
                    PaymentWebActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            dismissDialog();
                            setupWebView();
                        }
                    });
                } catch (InterruptedException e) {
                    dismissDialog();
                    e.printStackTrace();
                }
            }

        }.start();
    }

    /**
     * 根据可用高度选择初始缩放比例
     */
    private int getInitialScale() {
        // Example: 1280 pixels minus a 48-pixel status bar leaves 1232, which is between 800 and
        // 1920, so the page starts at 150 percent.
        if (getAvailableHeight() <= 800) {
            return 100;
        } else if (getAvailableHeight() >= 1920) {
            return 200;
        } else {
            return 150;
        }
    }

    private void setupWebView() {
        // Uses the activity as its context; the client is attached only after loadUrl has been
        // issued.
        webView = new WebView(this);
        webContainer.addView(webView);
        PaymentWebViewClient paymentWebViewClient = new PaymentWebViewClient();
        WebSettings webSetting = webView.getSettings();
        webSetting.setSupportZoom(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        webSetting.setSaveFormData(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setAppCacheEnabled(true);
        webView.setInitialScale(getInitialScale());
        webView.loadUrl(url);
        webView.setWebViewClient(paymentWebViewClient);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                System.out.println("----------------------------------" + url);
                System.out.println(message);

                MaterialDialog.Builder builder = new MaterialDialog.Builder(PaymentWebActivity.this);
                builder.title(R.string.payment_title);
                builder.cancelable(false);
                // The page's own message text is shown as it is, under the payment title.
                builder.content(message);
                builder.positiveText(R.string.payment_warning_button);
                builder.positiveColorRes(R.color.text);
                builder.onPositive((dialog, which) -> {
                    dialog.dismiss();
                    result.cancel();
                });
                builder.show();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Hidden after the first full load and never made visible again for later pages.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.payment_title);
    }

    @Override
    protected void finishScreen() {
        // Toolbar back and the hardware back key share one confirmation dialog.
        showBackConfirmDialog();
    }

    @AfterViews
    void beginLoading() {
        setupToolbar();

        progressBar.setMax(100);
        progressBar.setProgress(0);

        loadPageDelayed();
    }

    /**
     * 获取可用高度
     */
    public int getAvailableHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels - getStatusBarHeight();
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    @Override
    public void onBackPressed() {
        showBackConfirmDialog();
    }

    /**
     * Result state lives in these flags across navigations; reachedResult is never cleared, so
     * each later page finish repeats the outcome.
     */
    private class PaymentWebViewClient extends WebViewClient {

        private boolean reachedResult = false;
        private boolean paymentSuccess = false;
        private boolean cancelRequested = false;
        private boolean notAeonCard = false;

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            System.out.println("===============================" + url);
            // 取消支付
            if(url.contains("__hc-action-cancel")) {
                reachedResult = true;
                cancelRequested = true;
                return super.shouldOverrideUrlLoading(view, url);
            }

            // 页面跳转执行的结果
            if(url.contains("/paid?st=") && url.contains("success")) {
                reachedResult = true;
                paymentSuccess = true;
            } else if(url.contains("/paid?st=")){
                if(url.contains("&e=NOT_AEON_CREDIT_CARD")) {
                    notAeonCard = true;
                } else {
                    notAeonCard = false;
                }
                reachedResult = true;
                paymentSuccess = false;
            }

            // Default handling lets the WebView load the result page, and the completion of that
            // load triggers onPageFinished.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String endPoint, Bitmap favicon) {
            super.onPageStarted(view, endPoint, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Precedence is success, then cancel, then failure; isDestroyed stops dialogs from
            // opening on an activity that is being destroyed.
            if(reachedResult && paymentSuccess && !isDestroyed) {
                showSuccessDialog();
            } else if (reachedResult && cancelRequested && !isDestroyed) {
                dismissAndFinish();
            } else if(reachedResult && !isDestroyed) {
                if(notAeonCard) {
                    showNoAeonCardDialog();
                } else {
                    showFailDialog();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Null if the activity ends before the delayed setup has run.
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
        }
        isDestroyed = true;

        // Dismissing here keeps a result or back dialog from outliving its activity, and nulling
        // the field drops the reference to the old dialog.
        if(messageDialog!=null){
            messageDialog.dismiss();
            messageDialog = null;
        }

        super.onDestroy();
    }
}
