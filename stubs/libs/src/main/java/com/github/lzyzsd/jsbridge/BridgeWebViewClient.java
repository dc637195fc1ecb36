// Stand-in for the JS bridge library (com.github.lzyzsd.jsbridge), which the package registry does not serve.
// Written for this project: only what the app calls (BaseHuntActivity).
package com.github.lzyzsd.jsbridge;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Puts the bridge script into each page once it has loaded. Subclasses that override
 * onPageStarted or onPageFinished must call super.
 */
public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    /**
     * Unlike the library's client, this one leaves shouldOverrideUrlLoading alone; page messages
     * come through a JavaScript interface.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        webView.onBridgePageStarted();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.onBridgePageFinished();
    }
}
