// Stand-in for the JS bridge library (com.github.lzyzsd.jsbridge), which the package registry does not serve.
// Written for this project: only what the app calls (BaseHuntActivity).
package com.github.lzyzsd.jsbridge;

/**
 * Native handler that the page calls by name through BridgeWebView.registerHandler.
 */
public interface BridgeHandler {

    /** Runs on the main thread with the page's data; the function sends an answer back to the page. */
    void handler(String data, CallBackFunction function);
}
