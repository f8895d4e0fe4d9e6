package cn.ixbetec.postcard.support;

import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A bridge between a page's JavaScript and the app. The page calls
 * {@code AndroidBridge.callHandler(name, data, callbackId)}; the handler registered under that
 * name (or the default one) runs on the main thread, and its reply reaches the page as
 * {@code window.bridgeCallback(callbackId, reply)}.
 */
public class BridgeWebViewClient extends WebViewClient {

    public interface BridgeHandler {
        void request(String data, CallBack function);
    }

    public interface CallBack {
        void send(Object data);
    }

    private final WebView webView;
    private final BridgeHandler defaultHandler;
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private boolean logging;

    public BridgeWebViewClient(WebView webView, BridgeHandler defaultHandler) {
        this.webView = webView;
        this.defaultHandler = defaultHandler;
        webView.addJavascriptInterface(this, "AndroidBridge");
    }

    public void enableLogging() {
        logging = true;
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    @JavascriptInterface
    public void callHandler(String name, String data, String callbackId) {
        if (logging) {
            Log.d("BridgeWebViewClient", name + " <- " + data);
        }
        BridgeHandler handler = handlers.containsKey(name) ? handlers.get(name) : defaultHandler;
        CallBack callBack = callbackId == null ? null : reply -> {
            String json = reply instanceof JSONObject ? reply.toString() : JSONObject.quote(String.valueOf(reply));
            webView.loadUrl("javascript:window.bridgeCallback && window.bridgeCallback("
                    + JSONObject.quote(callbackId) + "," + json + ")");
        };
        webView.post(() -> handler.request(data, callBack));
    }
}
