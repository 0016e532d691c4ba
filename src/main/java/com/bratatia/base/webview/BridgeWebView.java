package com.bratatia.base.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An X5 WebView with a two-way message bridge to the page's script.
 * <p>
 * When a page has loaded, the script object window.WebViewJavascriptBridge is put into it (and
 * the event "WebViewJavascriptBridgeReady" fired), with registerHandler(name, fn(data,
 * responseCallback)), callHandler(name, data, responseCallback), send(data, responseCallback)
 * and init(fn(data, responseCallback)) for messages without a handler name. Messages are JSON
 * objects {handlerName, data, callbackId} and replies {responseId, responseData}; the page sends
 * them through a Java object added to the page, the app through javascript: URLs. Messages the
 * app sends before the page's bridge is ready are held and sent once it is.
 * <p>
 * The view keeps its own WebViewClient; page events and URL overriding go to the
 * OnShouldOverrideUrlLoading listener.
 */
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {
    private static final String JS_INTERFACE = "__bridgeNative";

    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> mCallbacks = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler mDefaultHandler = new DefaultHandler();
    private OnShouldOverrideUrlLoading mListener;
    // Messages waiting for the page's bridge; null while it is ready.
    private List<String> mPending = new ArrayList<>();
    private long mUniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsReceiver(), JS_INTERFACE);
        setWebViewClient(new BridgeWebViewClient());
    }

    /**
     * Handles what the page sends with no handler name.
     */
    public void setDefaultHandler(BridgeHandler handler) {
        mDefaultHandler = handler;
    }

    /**
     * Handles the page's callHandler(handlerName, ...).
     */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            mHandlers.put(handlerName, handler);
        }
    }

    public void unregisterHandler(String handlerName) {
        mHandlers.remove(handlerName);
    }

    /**
     * Calls a handler the page registered; its reply comes to callBack (which may be null).
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        doSend(handlerName, data, callBack);
    }

    @Override
    public void send(String data) {
        send(data, null);
    }

    @Override
    public void send(String data, CallBackFunction responseCallback) {
        doSend(null, data, responseCallback);
    }

    public void setOnShouldOverrideUrlLoading(OnShouldOverrideUrlLoading listener) {
        mListener = listener;
    }

    private void doSend(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            if (data != null) {
                message.put("data", data);
            }
            if (handlerName != null) {
                message.put("handlerName", handlerName);
            }
            if (callBack != null) {
                String callbackId = "JAVA_CB_" + (++mUniqueId) + "_" + System.currentTimeMillis();
                mCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        queueMessage(message.toString());
    }

    private void queueMessage(String json) {
        if (mPending != null) {
            mPending.add(json);
        } else {
            dispatchMessage(json);
        }
    }

    private void dispatchMessage(String json) {
        String literal = JSONObject.quote(json).replace("\u2028", "\\u2028").replace("\u2029", "\\u2029")
                .replace("%", "%25");
        loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative(" + literal + ");");
    }

    /**
     * A message from the page: a reply to one of ours, or a call to one of our handlers.
     */
    void handleMessageFromJs(String json) {
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        String responseId = text(message, "responseId");
        if (responseId != null) {
            CallBackFunction callBack = mCallbacks.remove(responseId);
            if (callBack != null) {
                callBack.onCallBack(text(message, "responseData"));
            }
            return;
        }
        final String callbackId = text(message, "callbackId");
        CallBackFunction responder = callbackId == null
                ? data -> { }
                : data -> {
                    JSONObject response = new JSONObject();
                    try {
                        response.put("responseId", callbackId);
                        if (data != null) {
                            response.put("responseData", data);
                        }
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    queueMessage(response.toString());
                };
        String handlerName = text(message, "handlerName");
        BridgeHandler handler = handlerName == null ? mDefaultHandler : mHandlers.get(handlerName);
        if (handler != null) {
            handler.handler(text(message, "data"), responder);
        }
    }

    private static String text(JSONObject message, String key) {
        Object value = message.opt(key);
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }

    private void onBridgeReady() {
        loadUrl("javascript:" + BRIDGE_JS);
        List<String> pending = mPending;
        mPending = null;
        if (pending != null) {
            for (String json : pending) {
                dispatchMessage(json);
            }
        }
    }

    private class JsReceiver {
        @JavascriptInterface
        public void send(final String json) {
            mMainHandler.post(() -> handleMessageFromJs(json));
        }
    }

    private class BridgeWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (mListener != null) {
                return mListener.onShouldOverrideUrlLoading(view, url);
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A new page has no bridge until it has loaded.
            if (mPending == null) {
                mPending = new ArrayList<>();
            }
            if (mListener != null) {
                mListener.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            onBridgeReady();
            if (mListener != null) {
                mListener.onPageFinished(view, url);
            }
        }
    }

    /**
     * Page events of this view, and whether it loads a URL itself (false) or the listener took it
     * (true).
     */
    public interface OnShouldOverrideUrlLoading {
        void onPageStarted(WebView view, String url, Bitmap favicon);

        boolean onShouldOverrideUrlLoading(WebView view, String url);

        void onPageFinished(WebView view, String url);
    }

    private static final String BRIDGE_JS = "(function() {"
            + "if (window.WebViewJavascriptBridge) { return; }"
            + "var messageHandlers = {};"
            + "var responseCallbacks = {};"
            + "var uniqueId = 1;"
            + "var receiveQueue = [];"
            + "function doSend(message, responseCallback) {"
            + "  if (responseCallback) {"
            + "    var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();"
            + "    responseCallbacks[callbackId] = responseCallback;"
            + "    message.callbackId = callbackId;"
            + "  }"
            + "  window." + JS_INTERFACE + ".send(JSON.stringify(message));"
            + "}"
            + "function send(data, responseCallback) { doSend({data: data}, responseCallback); }"
            + "function registerHandler(handlerName, handler) { messageHandlers[handlerName] = handler; }"
            + "function callHandler(handlerName, data, responseCallback) {"
            + "  doSend({handlerName: handlerName, data: data}, responseCallback);"
            + "}"
            + "function dispatch(message) {"
            + "  if (message.responseId) {"
            + "    var callback = responseCallbacks[message.responseId];"
            + "    if (callback) { delete responseCallbacks[message.responseId]; callback(message.responseData); }"
            + "    return;"
            + "  }"
            + "  var responseCallback;"
            + "  if (message.callbackId) {"
            + "    var callbackResponseId = message.callbackId;"
            + "    responseCallback = function(responseData) {"
            + "      doSend({responseId: callbackResponseId, responseData: responseData});"
            + "    };"
            + "  }"
            + "  var handler = message.handlerName ? messageHandlers[message.handlerName] : bridge._messageHandler;"
            + "  if (handler) {"
            + "    try { handler(message.data, responseCallback); }"
            + "    catch (e) { if (window.console) { console.log('WebViewJavascriptBridge: handler threw', e); } }"
            + "  }"
            + "}"
            + "function init(messageHandler) {"
            + "  if (bridge._messageHandler) { throw new Error('WebViewJavascriptBridge.init called twice'); }"
            + "  bridge._messageHandler = messageHandler;"
            + "  var queue = receiveQueue;"
            + "  receiveQueue = null;"
            + "  for (var i = 0; i < queue.length; i++) { dispatch(queue[i]); }"
            + "}"
            + "function _handleMessageFromNative(messageJSON) {"
            + "  var message = JSON.parse(messageJSON);"
            + "  if (receiveQueue && !message.responseId && !message.handlerName) { receiveQueue.push(message); }"
            + "  else { dispatch(message); }"
            + "}"
            + "var bridge = window.WebViewJavascriptBridge = {"
            + "  init: init, send: send, registerHandler: registerHandler, callHandler: callHandler,"
            + "  _handleMessageFromNative: _handleMessageFromNative"
            + "};"
            + "var readyEvent = document.createEvent('Events');"
            + "readyEvent.initEvent('WebViewJavascriptBridgeReady');"
            + "readyEvent.bridge = bridge;"
            + "document.dispatchEvent(readyEvent);"
            + "})();";
}
