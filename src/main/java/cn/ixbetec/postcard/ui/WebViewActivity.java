/*
 * Hosts a web page in a WebView and appends the stored uid and an app marker to its URL. Through
 * MyWebViewClient it gives page script named bridge handlers that read user data, change the
 * header title, toggle the menu, close the screen or start a payment. A payment request goes from
 * the "payActivityXD" handler into doPay, which shows a pay-type dialog and passes the order to
 * AliPayManager or WxUtil. PayResultEvent and PaySuccessEvent arrive through EventBus subscriber
 * methods; they dismiss the shared progress dialog, and on success the page reloads as order
 * details. The title field is shared state: handlers, events and onBackPressed all rewrite it, and
 * back navigation branches on its exact text.
 */
package cn.ixbetec.postcard.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.api.entity.WebViewPayObj;
import cn.ixbetec.postcard.api.entity.WebViewShareContentObj;
import cn.ixbetec.postcard.base.BaseActivity;
import cn.ixbetec.postcard.support.ActivityUtils;
import cn.ixbetec.postcard.support.BridgeWebViewClient;
import cn.ixbetec.postcard.support.EventBusSubscriber;
import cn.ixbetec.postcard.support.ItemClickListener;
import cn.ixbetec.postcard.support.JsonUtils;
import cn.ixbetec.postcard.support.NetworkUtil;
import cn.ixbetec.postcard.support.UserPrefs;
import cn.ixbetec.postcard.support.dialog.SelectPayTypeDialog;
import cn.ixbetec.postcard.support.dialog.TFProgressDialog;
import cn.ixbetec.postcard.support.event.PayResultEvent;
import cn.ixbetec.postcard.support.event.PaySuccessEvent;
import cn.ixbetec.postcard.support.payment.AliPayManager;
import cn.ixbetec.postcard.ui.usercenter.UserCenterActivity;
import cn.ixbetec.postcard.wxapi.WxUtil;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseActivity implements EventBusSubscriber {

    public static final String BUNDLE_EXTRA = "WebViewActivity_BundleExtra";

    /**
     * Keys for the intent extras that onCreate reads; open4Result and start write them.
     */
    public static final String WEB_VIEW_URL = "webview_url";
    public static final String WEB_VIEW_TITLE = "webview_title";
    public static final String SHOW_SHARE = "show_share";

    /**
     * These fields are filled by the generated WebViewActivity$$ViewBinder when ButterKnife.bind
     * runs in onCreate, so they are null before that call.
     */
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @Bind(R.id.iv_complete)
    ImageView ivComplete;
    @Bind(R.id.tv_complete)
    TextView tvComplete;
    @Bind(R.id.webView)
    WebView webView;
    @Bind(R.id.ll_Root)
    LinearLayout llRoot;

    /**
     * get result from webView
     */
    private int reqCode;
    /**
     * Starts as the intent's URL; onCreate then appends uid and tf_app query parameters before
     * loading it.
     */
    private String url;

    /**
     * Header text, and also the key that onBackPressed branches on; changeTitle and
     * PaySuccessEvent overwrite it.
     */
    private String title;
    private MyWebViewClient webViewClient;
    /**
     * Replaced by a new instance each time a pay type is chosen; the event handlers dismiss
     * whichever instance is current.
     */
    private TFProgressDialog progressDialog;

    /**
     * Passes -1 as reqCode, so open4Result uses plain startActivity with the menu shown.
     */
    public static void start(Context context, String url, String title) {
        open4Result(context, url, title, -1, true);
    }

    /**
     * Puts no reqCode extra, so onCreate falls back to -1 and back navigation never sets a result.
     */
    public static void start(Context context, String url, String title, boolean isShowMenu) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WEB_VIEW_URL, url);
        intent.putExtra(WEB_VIEW_TITLE, title);
        intent.putExtra("isShowMenu", isShowMenu);
        context.startActivity(intent);
    }

    /**
     * 打开页面；reqCode 不为 -1 时以 startActivityForResult 打开
     *
     * @param context 页面
     * @param url     页面url
     * @param title   页面标题
     */
    public static void open4Result(Context context, String url, String title, int reqCode, boolean isShowMenu) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WEB_VIEW_URL, url);
        intent.putExtra(WEB_VIEW_TITLE, title);
        intent.putExtra("reqCode", reqCode);
        intent.putExtra("isShowMenu", isShowMenu);
        // When reqCode is not -1, context must be an Activity, because it is cast before
        // startActivityForResult is called.
        if (reqCode != -1) {
            ((Activity) context).startActivityForResult(intent, reqCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Defaults to true; the intent extra and the showMenu bridge handler overwrite it, each
     * followed by invalidateOptionsMenu.
     */
    protected boolean isShowMenu = true;
    /**
     * Starts as an empty object and is replaced whenever page script calls setShareContent.
     */
    protected WebViewShareContentObj shareContentObj = new WebViewShareContentObj();
    /**
     * Stays null until payActivityXD parses a payment request into it.
     */
    protected WebViewPayObj payObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Must run before any bound view field is touched below.
        ButterKnife.bind(this);

        ActivityUtils.initStatusBar(activity);

        // The url extra is required: the query-string step below calls contains on it directly.
        url = getIntent().getStringExtra(WEB_VIEW_URL);
        title = getIntent().getStringExtra(WEB_VIEW_TITLE);
        reqCode = getIntent().getIntExtra("reqCode", -1);
        isShowMenu = getIntent().getBooleanExtra("isShowMenu", true);

        /** Enabling WebView JavaScript */
        webView.getSettings().setJavaScriptEnabled(true);
        // DOM storage, file access and app cache serve the page's scripts; wide viewport with
        // overview mode fits the page to the screen width.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);


        // The back arrow goes through onBackPressed, so it follows the same title-based branching
        // as the system back key.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tvHeaderTitle.setText(title);

        if (url.contains("?")) {
            url += "&uid=" + UserPrefs.getUserUid();
        } else {
            url += "?uid=" + UserPrefs.getUserUid();
        }
        url += "&tf_app=android";
        // The client registers its bridge handlers on this WebView in its constructor, so it must
        // exist before the page loads.
        webViewClient = new MyWebViewClient(webView);
        webViewClient.enableLogging();
        webView.setWebViewClient(webViewClient);
        // Installing a WebChromeClient lets page alert() calls show dialogs; the override only
        // defers to the default behaviour.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
              // With no network, the download URL goes to an ACTION_VIEW intent for another app,
              // and the DownloadManager path is skipped.
              if (!NetworkUtil.isNetworkAvailable(WebViewActivity.this)) {
                  Uri uri = Uri.parse(url);
                  Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                  startActivity(intent);
                  return;
              }
                DownloadManager.Request request = new DownloadManager.Request(
                        Uri.parse(url));

                // Otherwise the request carries the page's cookies and user agent, so the server
                // sees the same session as the WebView.
                request.setMimeType(mimetype);
                // 设置其自定义请求头（非必须）
                String cookies = CookieManager.getInstance().getCookie(url);
                request.addRequestHeader("cookie", cookies);
                request.addRequestHeader("User-Agent", userAgent);

                request.setDescription("正在下载...");
                request.setTitle(URLUtil.guessFileName(url, contentDisposition,
                        mimetype));
                // 允许媒体扫描，根据下载的文件类型被加入相册、音乐等媒体库
                request.allowScanningByMediaScanner();
                // 设置通知的显示类型，下载进行时和完成后显示通知
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // 设置下载文件保存的路径和文件名
                String fileName  = URLUtil.guessFileName(url, contentDisposition, mimetype);
                // The file lands in the public Downloads directory under the same guessed name
                // used as the notification title.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                DownloadManager dManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                dManager.enqueue(request);
                Toast.makeText(getApplicationContext(), "正在下载", Toast.LENGTH_LONG)
                        .show();
            }
        });
        // Loads the URL with the appended uid and tf_app parameters, not the raw intent value.
        webView.loadUrl(url);

        // Rebuilds the options menu now that isShowMenu holds the intent's value.
        invalidateOptionsMenu();
        // Created here so doPay and both event handlers have a non-null dialog before any payment
        // starts.
        progressDialog = new TFProgressDialog();

    }

    /**
     * Shows SelectPayTypeDialog; the chosen value picks the payment path. Choice 1 calls
     * AliPayManager, and its Subscription is added so it is tracked with the activity's other
     * subscriptions. Choice 2 runs WxUtil with the order id, the stored uid and "1". Any other
     * value still shows the progress dialog but starts no payment.
     */
    private void doPay(String orderId) {
        progressDialog.setMessage(getString(R.string.begin_payoff));

        final SelectPayTypeDialog dialog = SelectPayTypeDialog.newInstance();
        dialog.setOnPayTypeSelectedListener(new ItemClickListener<Integer>() {
            @Override
            public void onClickItem(View v, Integer obj) {
                dialog.dismiss();
                // A fresh progress dialog is shown after the type dialog closes; it stays up until
                // a pay event dismisses it.
                progressDialog = new TFProgressDialog();
                progressDialog.show(getSupportFragmentManager(), "dialog");
                switch (obj) {
                    case 1:
                        Subscription subscription = new AliPayManager().pay(orderId, WebViewActivity.this);

                        addSubscription(subscription);
                        break;
                    case 2:
                        new WxUtil(WebViewActivity.this, orderId, UserPrefs.getUserUid(), "1").pay();
                        break;
                }
            }
        });

        dialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Dismisses the progress dialog whatever the payment outcome was; the null check covers events
     * that arrive before onCreate has run.
     */
    @Subscribe
    public void onEvent(PayResultEvent event) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {

            // The toolbar home button behaves exactly like the back key.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        // Branches on exact title text. "我寄出的信" goes to the user center and closes this screen.
        // "订单详情" loads the user's order list in place and retitles it. Example: after
        // PaySuccessEvent the title is "订单详情"; one back loads the list as "我寄出的信", and a second
        // back opens UserCenterActivity.
        if ("我寄出的信".equals(title)) {
            UserCenterActivity.start(activity);
            finish();
        } else if ("订单详情".equals(title)) {
            title = "我寄出的信";
            tvHeaderTitle.setText(title);
            // The order-list URL embeds the stored uid in its path.
            String loadUrl = "http://m.company.example/orderService/" + UserPrefs.getUserUid() + "/orderList?appid=YOUR_APP_ID";
            webView.loadUrl(loadUrl);
        } else {
            // Any other title walks the page history first; only at the first page does the screen
            // close, setting RESULT_OK just when it was opened for a result.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                if (reqCode != -1) {
                    setResult(RESULT_OK);
                }
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        // WebView resumeTimers and pauseTimers act on every WebView in the process, so they are
        // paired with this activity's resume and pause.
        webView.onResume();
        webView.resumeTimers();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Pauses the page and the process-wide WebView timers while the activity is not in the
        // foreground.
        webView.onPause();
        webView.pauseTimers();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from llRoot before destroy, then set to null so the check skips
        // any later call.
        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
            llRoot.removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    /**
     * ====================================Event=====================================
     */
    @Subscribe
    public void onEvent(PaySuccessEvent event) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        webView.reload();
        title = "订单详情";
        tvHeaderTitle.setText(title);
    }

    /**
     * ====================================WebView=====================================
     */
    class MyWebViewClient extends BridgeWebViewClient {
        public MyWebViewClient(WebView webView) {
            super(webView, new BridgeHandler() {
                @Override
                public void request(final String data, CallBack function) {
                    Toast.makeText(WebViewActivity.this, "ObjC Received message from JS:" + data, Toast.LENGTH_LONG).show();
                    function.send("Response for message from ObjC!");
                }
            });
            enableLogging();

            // Acknowledgement only; lets the page check that the bridge is answering.
            registerHandler("isReady", new BridgeHandler() {
                @Override
                public void request(String data, CallBack function) {
                    if (function != null) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("status", "1");
                            object.put("info", "success");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        function.send(object);
                    }
                }
            });

            // Replies, sets RESULT_OK even when reqCode is -1, and closes the screen.
            registerHandler("closeWebView", new BridgeHandler() {
                @Override
                public void request(String data, CallBack function) {
                    Log.d("closeWebView", "closeWebView got:" + data);
                    if (function != null) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("status", "1");
                            object.put("info", "success");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        function.send(object);
                    }
                    WebViewActivity.this.setResult(RESULT_OK);
                    WebViewActivity.this.finish();
                }
            });

            // Adds userId, avatar and nickName from UserPrefs to the standard success reply.
            registerHandler("currentUser", new BridgeHandler() {
                @Override
                public void request(String data, CallBack function) {
                    Log.d("currentUser", "currentUser got:" + data);
                    if (function != null) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("status", "1");
                            object.put("info", "success");
                            object.put("userId", UserPrefs.getUserUid());
                            object.put("avatar", UserPrefs.getAvatar());
                            object.put("nickName", UserPrefs.getNickName());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        function.send(object);
                    }
                }
            });

            // Logs the incoming data and acknowledges; no other action.
            registerHandler("initGame", new BridgeHandler() {
                @Override
                public void request(String data, CallBack function) {
                    Log.d("initGame", "initGame got:" + data);
                    if (function != null) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("status", "1");
                            object.put("info", "success");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        function.send(object);
                    }
                }
            });

            // Logs the incoming data and acknowledges; no other action.
            registerHandler("orders", new BridgeHandler() {
                @Override
                public void request(String data, CallBack function) {
                    Log.d("orders", "orders got:" + data);
                    if (function != null) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("status", "1");
                            object.put("info", "success");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        function.send(object);
                    }
                }
            });

            // After replying, parses the JSON payload into shareContentObj, replacing the previous
            // object.
            registerHandler("setShareContent", new BridgeHandler() {
                @Override
                public void request(String data, CallBack function) {
                    Log.d("setShareContent", "setShareContent got:" + data);
                    if (function != null) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("status", "1");
                            object.put("info", "success");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        function.send(object);
                    }
                    WebViewActivity.this.shareContentObj = JsonUtils.fromJson(data, WebViewShareContentObj.class);
                }
            });

            // Only the exact string "1" turns the menu on; null, "" or "0" turn it off, and the
            // menu is rebuilt either way.
            registerHandler("showMenu", new BridgeHandler() {
                @Override
                public void request(String data, CallBack function) {
                    Log.d("showMenu", "showMenu got:" + data);
                    if (function != null) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("status", "1");
                            object.put("info", "success");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        function.send(object);
                    }
                    WebViewActivity.this.isShowMenu = !TextUtils.isEmpty(data) && data.equals("1");
                    WebViewActivity.this.invalidateOptionsMenu();
                }
            });

            // A null payload leaves the title unchanged; "我的订单" becomes "我寄出的信" so onBackPressed
            // takes its user-center branch, and any other text is used as is.
            registerHandler("changeTitle", new BridgeHandler() {
                @Override
                public void request(String data, CallBack function) {
                    Log.d("changeTitle", "changeTitle got:" + data);
                    if (function != null) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("status", "1");
                            object.put("info", "success");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        function.send(object);
                    }
                    if (data != null) {
                        if ("我的订单".equals(data)) {
                            WebViewActivity.this.title = "我寄出的信";
                        } else {
                            WebViewActivity.this.title = data;
                        }
                        WebViewActivity.this.tvHeaderTitle.setText(WebViewActivity.this.title);
                    }
                }
            });

            // Closes the screen only when the payload is exactly "true", without setting a result.
            registerHandler("goBackResult", new BridgeHandler() {
                @Override
                public void request(String data, CallBack function) {
                    Log.d("goBackResult", "goBackResult got:" + data);
                    if (function != null) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("status", "1");
                            object.put("info", "success");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        function.send(object);
                    }
                    if (data != null && TextUtils.equals(data, "true")) {
                        WebViewActivity.this.finish();
                    }
                }
            });

            // Sets the window's hardware-acceleration flag and sends no reply, even when a
            // callback is given.
            registerHandler("openHardwareAccelerated", new BridgeHandler() {
                @Override
                public void request(String data, CallBack function) {
                    WebViewActivity.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                }
            });

            // Replies first, then parses the payload into payObj and starts doPay with its order
            // id, so the payload must parse to an object whose getOrderId can be read.
            registerHandler("payActivityXD", new BridgeHandler() {
                @Override
                public void request(String data, CallBack function) {
                    if (function != null) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("status", "1");
                            object.put("info", "success");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        function.send(object);
                    }
                    WebViewActivity.this.payObj = JsonUtils.fromJson(data, WebViewPayObj.class);
                    WebViewActivity.this.doPay(WebViewActivity.this.payObj.getOrderId());
                }
            });
        }

        /**
         * Defers to BridgeWebViewClient unchanged.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        /**
         * Defers to BridgeWebViewClient, which decides whether the URL is handled by the bridge or
         * loaded.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Parses an "eventId" string from JSON; on malformed JSON or a missing key, the stack trace is
     * printed and eventId stays null.
     */
    class EventModel {

        public String eventId;

        public EventModel(String json) {
            try {
                JSONObject jsonObj = new JSONObject(json);
                eventId = jsonObj.getString("eventId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads "type", then "operate" from the parsed JSON; both sit in one try, so a missing "type"
     * also leaves operate null.
     */
    class LikeModel extends SampleModel {
        public String type;
        public String operate;

        public LikeModel(String json) {
            super(json);
            try {
                type = jsonObj.getString("type");
                operate = jsonObj.getString("operate");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds a "type" string read from the JSON object that SampleModel parsed.
     */
    class CommentModel extends SampleModel {
        public String type;

        public CommentModel(String json) {
            super(json);
            try {
                type = jsonObj.getString("type");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds a "bookName" string read from the JSON object that SampleModel parsed.
     */
    class BookModel extends SampleModel {
        public String bookName;

        public BookModel(String json) {
            super(json);
            try {
                bookName = jsonObj.getString("bookName");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads "from" as an int first; if that fails, authorId and coverImage are left unset because
     * they share the same try.
     */
    class PodModel extends SampleModel {
        public String coverImage;
        public int from;
        public String authorId;

        public PodModel(String json) {
            super(json);
            try {
                from = jsonObj.getInt("from");
                authorId = jsonObj.getString("authorId");
                coverImage = jsonObj.getString("coverImage");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Base for the model classes: parses the JSON once into jsonObj for subclasses to read more
     * keys. A missing "dataId" leaves jsonObj set, so subclasses still read their own keys.
     */
    class SampleModel {
        public String dataId;
        public JSONObject jsonObj;

        public SampleModel(String json) {
            try {
                jsonObj = new JSONObject(json);
                dataId = jsonObj.getString("dataId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds an int "scanType"; if reading it fails, scanType keeps its default of 0.
     */
    class ScanModel extends SampleModel {
        public int scanType;

        public ScanModel(String json) {
            super(json);
            try {
                scanType = jsonObj.getInt("scanType");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
