// Stand-in for the JS bridge library (com.github.lzyzsd.jsbridge), which the package registry does not serve.
// Written for this project: only what the app calls (BaseHuntActivity).
package com.github.lzyzsd.jsbridge;

/**
 * Carries an answer across the bridge: the page's answer to callHandler, or a native handler's
 * answer to the page.
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
