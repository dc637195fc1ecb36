/*
 * Shows the member card web page in a WebView that is built at load time and placed in a holder
 * FrameLayout, with a progress bar that follows the page's load progress. resetProgress sets the
 * bar to 0 of 100 and then calls loadWebPage, so progressBar and contentHolder must already be
 * bound when it runs. navigateToRegister shows a toast and stops when the time-window check or the
 * out-of-service setting is true; otherwise it asks the host RegisterFormActivity for its next
 * page. onDestroy stops the WebView that loadWebPage created.
 */
package com.valviza.app.module.member.ui.fragment;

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
import com.valviza.app.util.SslPinningHelper;
import com.valviza.app.common.ui.fragment.BaseMessageFragment;
import com.valviza.app.local.util.TimeWindowUtils;
import com.valviza.app.module.member.ui.activity.RegisterFormActivity;

import java.util.Date;

public class MemberCardWebFragment extends BaseMessageFragment {

    private WebView webView;

    ProgressBar progressBar;

    FrameLayout contentHolder;

    /**
     * Only the exact stored value "en" selects the lang=en URL; every other language string gets
     * the second URL.
     */
    private String memberCardUrl(){
        if(this.dataStore.language().get().equals("en")){
            return "https://www.store.example/member_card?lang=en";
        }
        else{
            return "https://www.store.example/member_card?lang=chk";
        }
    }

    /**
     * Uses the same 0 to 100 range that WebChromeClient reports, so a later progress of 100 fills
     * the bar.
     */
    void resetProgress(){
        progressBar.setMax(100);
        progressBar.setProgress(0);

        loadWebPage();
    }

    void navigateToRegister(){
        // Either condition alone blocks the step; for example, inside the time window the toast
        // shows even when the service is not marked out of service.
        if(TimeWindowUtils.isWithinTimeWindow(new Date()) || settings.getContent().isOutOfService()) {
            Toast.makeText(getActivity(), getString(R.string.error_500_002), Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // The host activity must be a RegisterFormActivity, or this cast throws
        // ClassCastException.
        RegisterFormActivity activity = (RegisterFormActivity)getActivity();
        activity.goToNextPage();
    }

    @SuppressLint("SetJavaScriptEnabled")
    void loadWebPage(){
        // Each call builds a new WebView and adds it to contentHolder, and the field then refers
        // to the newest one.
        this.webView = new WebView(requireContext());
        this.contentHolder.addView(this.webView);

        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSaveFormData(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setLoadWithOverviewMode(true);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // What happens to the handler on a certificate error is left to SslPinningHelper,
                // which gets the page URL and a certificate file name.
                SslPinningHelper.checkPinnedCertificate(getActivity(), handler,view.getUrl(),"www.valviza.com.hk.cer");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded into this same WebView, and returning true stops the
                // default handling of the request.
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, final int progress) {
                // progressBar can be null here because a subclass's onDestroyView clears it while the page
                // may still be loading.
                if(progressBar != null){
                    progressBar.setProgress(progress);
                    // INVISIBLE hides the bar but keeps its layout space.
                    if(progress == 100){
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }
                super.onProgressChanged(view, progress);
            }
        });

        webView.loadUrl(memberCardUrl());
    }

    @Override
    public void onDestroy() {
        // Loading is stopped and child views are removed before the base class finishes destroying
        // the fragment.
        webView.stopLoading();
        webView.removeAllViews();
        super.onDestroy();
    }
}
