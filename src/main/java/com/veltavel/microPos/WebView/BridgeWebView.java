/*
 * Two-way bridge between page script and native code. Page calls reach the injected Bridge object,
 * which looks up a native handler by name, runs it on the main thread, and evaluates its reply
 * back into the page together with the page's callback id. In the other direction, callHandler and
 * both send methods evaluate a call into the page's handle function and pass the script's result
 * to an optional callback.
 */
package com.veltavel.microPos.WebView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.veltavel.microPos.callback.MessageHandler;
import com.veltavel.microPos.callback.MessageSender;
import com.veltavel.microPos.callback.StringCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 与网页互相调用的WebView：网页通过 window.WebViewJavascriptBridge.callHandler(名称, 数据, 回调编号)
 * 调用注册的原生处理器；原生通过 callHandler 调用网页的 WebViewJavascriptBridge.handle(名称, 数据)
 */
public class BridgeWebView extends WebView implements MessageSender {

    private static final String BRIDGE = "WebViewJavascriptBridge";

    /**
     * Handlers by name; registering the same name again replaces the earlier handler.
     */
    private final Map<String, MessageHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), BRIDGE);
    }

    public void registerHandler(String name, MessageHandler handler) {
        handlers.put(name, handler);
    }

    public void callHandler(String name, String data, final StringCallback callback) {
        // JSONObject.quote turns both strings into JavaScript string literals, so data containing
        // quotes or newlines stays a single argument.
        String script = "window." + BRIDGE + ".handle(" + JSONObject.quote(name) + "," + JSONObject.quote(data) + ")";
        evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // The callback is optional; send(data) passes null, and the script's result is
                // then dropped.
                if (callback != null) {
                    callback.onCallBack(value);
                }
            }
        });
    }

    @Override
    public void send(String data, StringCallback callback) {
        // Both send overloads target the page handler named send.
        callHandler("send", data, callback);
    }

    @Override
    public void send(String data) {
        send(data, null);
    }

    /**
     * 网页调用的入口，处理器在主线程运行，其回复交给网页的 WebViewJavascriptBridge.reply(回调编号, 数据)
     */
    public class Bridge {

        @JavascriptInterface
        public void callHandler(final String name, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    MessageHandler handler = handlers.get(name);
                    // A call for an unknown name is dropped, and the page never receives a reply.
                    if (handler == null) {
                        return;
                    }
                    handler.handler(data, new StringCallback() {
                        @Override
                        public void onCallBack(String result) {
                            // The reply carries the id the page supplied, so the page can match it
                            // to its pending call.
                            evaluateJavascript("window." + BRIDGE + ".reply(" + JSONObject.quote(callbackId) + ","
                                    + JSONObject.quote(result) + ")", null);
                        }
                    });
                }
            });
        }
    }
}
