// Stand-in for the JS bridge library (com.github.lzyzsd.jsbridge), which the package registry does not serve.
// Written for this project: only what the app calls (BaseHuntActivity).
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A WebView that passes named messages between the page and native code. Once a page has loaded,
 * it gets window.WebViewJavascriptBridge with registerHandler(name, function (data, respond)),
 * callHandler(name, data, function (answer)) and init(function (data, respond)), and the document
 * receives a "WebViewJavascriptBridgeReady" event whose bridge property is that object. Data and
 * answers travel as strings (the page's objects are sent as JSON). Native handlers and callbacks
 * run on the main thread; messages for the page wait until its bridge script is in.
 */
@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
public class BridgeWebView extends WebView {

    static final String NATIVE_NAME = "_jsBridgeNative";

    // Injected on each page load; it posts JSON messages to NATIVE_NAME.post and takes native ones
    // through _handleMessageFromNative.
    static final String BRIDGE_JS = """
            (function () {
                if (window.WebViewJavascriptBridge) {
                    return;
                }
                var host = window._jsBridgeNative;
                var handlers = {};
                var callbacks = {};
                var defaultHandler = null;
                var nextId = 0;
                function text(data) {
                    if (data === undefined || data === null || typeof data === 'string') {
                        return data;
                    }
                    return JSON.stringify(data);
                }
                function post(message) {
                    host.post(JSON.stringify(message));
                }
                var bridge = {
                    init: function (handler) {
                        defaultHandler = handler;
                    },
                    registerHandler: function (name, handler) {
                        handlers[name] = handler;
                    },
                    callHandler: function (name, data, callback) {
                        var message = { handlerName: name, data: text(data) };
                        if (typeof callback === 'function') {
                            message.callbackId = 'page_' + (++nextId);
                            callbacks[message.callbackId] = callback;
                        }
                        post(message);
                    },
                    _handleMessageFromNative: function (json) {
                        var message = JSON.parse(json);
                        if (message.responseId) {
                            var callback = callbacks[message.responseId];
                            delete callbacks[message.responseId];
                            if (callback) {
                                callback(message.responseData);
                            }
                            return;
                        }
                        var handler = handlers[message.handlerName] || defaultHandler;
                        if (handler) {
                            handler(message.data, function (answer) {
                                if (message.callbackId) {
                                    post({ responseId: message.callbackId, responseData: text(answer) });
                                }
                            });
                        }
                    }
                };
                window.WebViewJavascriptBridge = bridge;
                var event = document.createEvent('Events');
                event.initEvent('WebViewJavascriptBridgeReady', false, false);
                event.bridge = bridge;
                document.dispatchEvent(event);
            })();
            """;

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Messages for the page while its bridge script is not in yet; null once it is.
    private List<String> pending = new ArrayList<>();
    private long nextCallbackId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageMessages(), NATIVE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /** Lets the page call handler by name. */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler == null) {
            handlers.remove(handlerName);
        } else {
            handlers.put(handlerName, handler);
        }
    }

    /** Calls the page's handler registered under handlerName; its answer goes to callBack (may be null). */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callBack != null) {
                String callbackId = "native_" + (++nextCallbackId);
                callbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        sendToPage(message.toString());
    }

    // Every page start sets up the queue again here, so messages sent while a later page loads
    // wait for its bridge script. The library's BridgeWebView drops its startup list after the
    // first page has finished and sends later messages at once.
    void onBridgePageStarted() {
        if (pending == null) {
            pending = new ArrayList<>();
        }
    }

    void onBridgePageFinished() {
        evaluateJavascript(BRIDGE_JS, null);
        if (pending != null) {
            List<String> messages = pending;
            pending = null;
            for (String message : messages) {
                sendToPage(message);
            }
        }
    }

    private void sendToPage(final String json) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    sendToPage(json);
                }
            });
            return;
        }
        if (pending != null) {
            pending.add(json);
        } else {
            evaluateJavascript("window.WebViewJavascriptBridge._handleMessageFromNative("
                    + JSONObject.quote(json) + ");", null);
        }
    }

    // A call from the page runs its handler, an answer runs the waiting callback.
    private void receiveFromPage(String json) {
        final JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        String responseId = text(message, "responseId");
        if (responseId != null) {
            CallBackFunction callBack = callbacks.remove(responseId);
            if (callBack != null) {
                callBack.onCallBack(text(message, "responseData"));
            }
            return;
        }
        // A page call without a handlerName is dropped here, with no answer, unless a handler was
        // registered under null. The library instead passes such a call to its default handler,
        // which answers with a fixed text.
        BridgeHandler handler = handlers.get(text(message, "handlerName"));
        if (handler == null) {
            return;
        }
        final String callbackId = text(message, "callbackId");
        handler.handler(text(message, "data"), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (callbackId == null) {
                    return;
                }
                JSONObject answer = new JSONObject();
                try {
                    answer.put("responseId", callbackId);
                    answer.put("responseData", data);
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
                sendToPage(answer.toString());
            }
        });
    }

    private static String text(JSONObject message, String key) {
        return message.isNull(key) ? null : message.optString(key);
    }

    private final class PageMessages {

        @JavascriptInterface
        public void post(final String json) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    receiveFromPage(json);
                }
            });
        }
    }
}
