/*
 * Runs the card list, send box, card pager and order web page end to end against the local test
 * server, and reads its CardRoutes state directly. Each test signs in a fresh user, so cards and
 * orders kept per user on the server do not collide between tests. makeCards creates cards through
 * the real API and returns the server's list. Screens are reached either as the app starts them,
 * through App.next, or by launching them with the extras they read. The small helpers force
 * layout, click and then idle, or call the page's JavaScript bridge.
 */
package cn.ixbetec.postcard.ui.cardlist;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cn.ixbetec.open.api.bean.obj.TFOBookModel;
import cn.ixbetec.open.model.TFOpenDataProvider;
import cn.ixbetec.postcard.App;
import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.api.client.ApiClient;
import cn.ixbetec.postcard.api.entity.CardMsgObj;
import cn.ixbetec.postcard.api.entity.UserObj;
import cn.ixbetec.postcard.support.BridgeWebViewClient;
import cn.ixbetec.postcard.support.UserPrefs;
import cn.ixbetec.postcard.support.database.PostcardDao;
import cn.ixbetec.postcard.support.event.UpdateCardListEvent;
import cn.ixbetec.postcard.ui.MainActivity;
import cn.ixbetec.postcard.ui.takephoto.TakePicActivity;
import cn.ixbetec.postcard.ui.WebViewActivity;
import cn.ixbetec.postcard.ui.previewcard.CardDetailActivity;
import cn.ixbetec.postcard.ui.usercenter.UserCenterActivity;
import cn.ixbetec.postcard.wxapi.PayResultActivity;
import standin.CardRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My cards, the send box, orders, the card pager and the order page's bridge and payment, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyCardsTest {

    /**
     * Static so that the static helpers and lambdas can read the current test's user; it is
     * replaced in every setUp.
     */
    static String uid;

    @Before
    public void signIn() {
        App.server();
        // nanoTime makes each test's user distinct, and CardRoutes.cards is keyed by this id.
        uid = "u" + System.nanoTime();
        UserPrefs.saveUser(new Gson().fromJson("{\"userId\":\"" + uid + "\",\"nickName\":\"小红\",\"avatar\":\"a.png\"}", UserObj.class));
    }

    /** Cards as the making screens leave them: the record on the backend of a book (made on the SDK when asked). */
    static ArrayList<CardMsgObj> makeCards(boolean books, String... addresses) throws Exception {
        for (String address : addresses) {
            // When books is true a real book is created through the open SDK and its id is used;
            // otherwise the id is just book- followed by the address.
            String bookId = books ? TFOpenDataProvider.get().createBook(110L, address, "小红", new ArrayList<>())
                    .toBlocking().first().getData().getBookId() : "book-" + address;
            String cover = System.getProperty("postcard.server") + "tfo/img/cover.png";
            assertTrue(ApiClient.getPostcardApi().savePostCard(System.currentTimeMillis(), bookId, "你好", cover, "",
                    cover, 13, "%E5%B0%8F%E7%BA%A2", URLEncoder.encode(address, "UTF-8"), 110, "230000").toBlocking().first().success());
        }
        // Returns the list as the server reports it after all the saves; the screen shows it
        // newest first, so card 0 here is the last row on screen.
        return new ArrayList<>(ApiClient.getPostcardApi().postCardList().toBlocking().first().getData());
    }

    static CardListActivity myCards() {
        MainActivity home = App.start();
        // Goes through home's My cards entry instead of launching the list, so the list receives
        // the intent that home builds.
        click(home, R.id.tv_my_cards);
        return App.next(home);
    }

    /** Rows on screen after the next frames. */
    static int drawn(Activity a) {
        // Lets 100 ms of main looper time run so that queued layout passes happen; unlike count,
        // this returns the rows attached on screen, not the adapter's items.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return ((RecyclerView) a.findViewById(R.id.rl_my_album)).getChildCount();
    }

    static int count(Activity a, int list) {
        return ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount();
    }

    @Test
    public void myCardsFromHomeServerListGridMultiSelectDeleteOpenAndBack() throws Exception {
        ArrayList<CardMsgObj> cards = makeCards(true, "合肥", "杭州", "南京");
        // The oldest card's cover is not up yet.
        ApiClient.getPostcardApi().savePostCard(System.currentTimeMillis(), cards.get(0).getCardId(), "你好", "", "", "", 13,
                "%E5%B0%8F%E7%BA%A2", URLEncoder.encode("合肥", "UTF-8"), 110, "230000").toBlocking().first();
        CardListActivity list = myCards();
        // The rows come from the server fetch, so the test waits for all three.
        App.waitFor(() -> count(list, R.id.rl_my_album) == 3);
        // In list mode one row fills the width; after the sort toggle the grid gives each row
        // half, so 0.5.
        assertEquals(1f, App.rowShare(list, R.id.rl_my_album), 0f);
        assertEquals("南京", ((TextView) row(list, R.id.rl_my_album, 0).findViewById(R.id.tv_postcard_name)).getText().toString());
        click(list, R.id.iv_sort);
        assertEquals(0.5f, App.rowShare(list, R.id.rl_my_album), 0f);
        assertTrue(((RecyclerView) list.findViewById(R.id.rl_my_album)).getLayoutManager() instanceof GridLayoutManager);
        assertEquals(View.VISIBLE, row(list, R.id.rl_my_album, 0).findViewById(R.id.ll_v).getVisibility());

        // Two picked: sent together, then deleted after the confirm, with the local draft of one.
        click(list, R.id.tv_edit_complete);
        // In multi-select, tapping a row toggles it; rows 0 and 1 are the two newest cards, so
        // card 0 is the one kept.
        row(list, R.id.rl_my_album, 0).performClick();
        row(list, R.id.rl_my_album, 1).performClick();
        assertEquals("已选2张", text(list, R.id.tv_has_check_num));
        // Waits for row 0 to load a cover, so that after the delete the reused row can be shown to
        // have dropped it.
        App.waitFor(() -> cover(list, 0) != null);
        PostcardDao dao = new PostcardDao(list);
        // A local draft saved under the card on row 0 lets the test show that deleting a card also
        // clears its draft.
        TFOBookModel draft = new TFOBookModel();
        draft.setBookId(cards.get(2).getCardId());
        dao.saveBookModel(draft);
        click(list, R.id.tv_delete);
        // The confirm dialog is added with an empty tag, which is how it is found.
        DialogFragment confirm = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("");
        assertEquals("删除2张照片", ((TextView) confirm.getView().findViewById(R.id.tv_delete)).getText().toString());
        click(confirm.getView(), R.id.tv_delete);
        App.waitFor(() -> count(list, R.id.rl_my_album) == 1);
        // The row that showed a deleted card's cover now shows the one left, which has none.
        assertNull(cover(list, 0));
        assertEquals(Collections.singleton(cards.get(0).getCardId()), CardRoutes.cards.get(uid).keySet());
        // The load still returns a model after the draft is gone, but one with no book id.
        assertTrue(dao.loadBookModel(cards.get(2).getCardId()).getBookId() == null);
        // After the delete the list leaves multi-select, so the button shows its original label
        // again.
        assertEquals("多选", text(list, R.id.tv_edit_complete));

        // The last one opens in the preview; back there reloads the list.
        row(list, R.id.rl_my_album, 0).performClick();
        Activity preview = App.next(list);
        assertEquals(cards.get(0).getCardId(), preview.getIntent().getStringExtra("bookId"));
        // Counts the successful list fetches before going back, so the wait below detects a new
        // one however many happened earlier.
        int lists = Collections.frequency(App.server().log(), "GET /card/list -> 200");
        preview.onBackPressed();
        App.waitFor(() -> Collections.frequency(App.server().log(), "GET /card/list -> 200") > lists);
        assertTrue(preview.isFinishing());
    }

    @Test
    public void cacheStaysWhenTheServerRefusesAndAnEmptiedListIsRedrawnWithTheOfferToMakeOne() throws Exception {
        // The two cards are cached in UserPrefs as JSON before home starts, so the list can draw
        // them without the server.
        UserPrefs.setCardList(new Gson().toJson(makeCards(false, "西安", "成都")));
        MainActivity home = App.start();
        // With the user id emptied after home is up, the list's fetch is refused with the sign-in
        // toast while the two cached rows stay drawn.
        UserPrefs.saveUser(new Gson().fromJson("{\"userId\":\"\"}", UserObj.class));
        click(home, R.id.tv_my_cards);
        CardListActivity list = App.next(home);
        App.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, drawn(list));

        // A new user with no cards signs in, and the refresh event is passed straight to the list;
        // the empty result replaces the cache and the empty view appears.
        signIn();
        list.onEvent(new UpdateCardListEvent());
        App.waitFor(() -> list.findViewById(R.id.rl_no_album).getVisibility() == View.VISIBLE);
        assertEquals(0, drawn(list));
        click(list, R.id.tv_go_make);
        assertEquals(TakePicActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    static CardSendBoxActivity sendBox(ArrayList<CardMsgObj> cards) {
        return App.launch(CardSendBoxActivity.class, new Intent().putExtra("cardList", cards));
    }

    static Drawable cover(Activity a, int index) {
        return ((ImageView) row(a, R.id.rl_my_album, index).findViewById(R.id.img_postcard_bg)).getDrawable();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        App.idle();
    }

    static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static View row(Activity a, int list, int index) {
        RecyclerView rv = (RecyclerView) a.findViewById(list);
        // measure(0, 0) passes unspecified specs, and the fixed 720 by 2000 layout lets the layout
        // manager attach rows; a position that has no attached row gives null.
        rv.measure(0, 0);
        rv.layout(0, 0, 720, 2000);
        return rv.getLayoutManager().findViewByPosition(index);
    }

    static String call(WebView webView, String name, String data) {
        ((BridgeWebViewClient) shadowOf(webView).getJavascriptInterface("AndroidBridge")).callHandler(name, data, "cb1");
        App.idle();
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void sendTwoCardsFromMyCardsOrderThemAndTheAlipayStandInLeavesTheOrderUnpaid() throws Exception {
        makeCards(false, "合肥", "杭州");
        CardListActivity list = myCards();
        App.waitFor(() -> count(list, R.id.rl_my_album) == 2);
        click(list, R.id.tv_edit_complete);
        row(list, R.id.rl_my_album, 0).performClick();
        row(list, R.id.rl_my_album, 1).performClick();
        click(list, R.id.tv_send);
        CardSendBoxActivity box = App.next(list);
        assertTrue(((CheckBox) box.findViewById(R.id.rb_select_all)).isChecked());
        assertEquals(1f, App.rowShare(box, R.id.lv_recycler), 0f);
        // The asserted totals fit 5.00 per copy plus 5.00 once when any card is checked: two cards
        // give 2 × 5 + 5 = 15.00, and raising the first card to two copies gives 3 × 5 + 5 =
        // 20.00.
        assertEquals("¥ 15.00", text(box, R.id.tv_sum_price));
        // Edit mode shows the count buttons; tapping the same button again leaves edit mode before
        // the total is read.
        click(box, R.id.tv_complete);
        click(row(box, R.id.lv_recycler, 0), R.id.iv_action_add);
        click(box, R.id.tv_complete);
        assertEquals("¥ 20.00", text(box, R.id.tv_sum_price));

        click(box, R.id.tv_go_order);
        // Placing the order goes through the server first, so the test waits until the box has
        // started the next screen.
        App.waitFor(() -> shadowOf(box).peekNextStartedActivity() != null);
        WebViewActivity page = App.next(box);
        assertEquals("确认订单", text(page, R.id.tv_header_title));
        // The order id is not handed to the test, so it is found as the server order whose id
        // appears in the page's loaded URL.
        String orderId = CardRoutes.orders.keySet().stream().filter(id -> shadowOf((WebView) page.findViewById(R.id.webView))
                .getLastLoadedUrl().contains("/cardOrder/" + id + "?")).findFirst().get();
        Map<String, Object> order = CardRoutes.orders.get(orderId);
        assertEquals(20, order.get("amount"));
        // Splitting on the buyCount-2 text gives two parts when it occurs once, which is the first
        // card raised to two copies.
        assertEquals(2, order.get("items").toString().split("\"buyCount\":2").length);

        // The page asks to pay: Alipay is chosen, and the stand-in answers unpaid.
        call((WebView) page.findViewById(R.id.webView), "payActivityXD", "{\"orderId\":\"" + orderId + "\"}");
        DialogFragment payType = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("dialog");
        // Alipay is picked explicitly; without this the dialog's default choice is used, which in
        // the WeChat test below goes to the WeChat endpoint.
        click(payType.getView(), R.id.rb_select__ali);
        click(payType.getView(), R.id.btn_pay_now);
        App.waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        // The pay dialog is dismissed once the answer comes back.
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("dialog") == null);
        // The server order stays unpaid, and the page keeps its title instead of turning to the
        // detail as it does after a WeChat payment.
        assertFalse((Boolean) order.get("paid"));
        assertEquals("确认订单", text(page, R.id.tv_header_title));
    }

    @Test
    public void sendBoxRules() throws Exception {
        CardSendBoxActivity box = sendBox(makeCards(false, "北京", "上海", "广州"));
        CheckBox all = (CheckBox) box.findViewById(R.id.rb_select_all);
        // Unchecking one card clears select-all and leaves it out of the price.
        click(row(box, R.id.lv_recycler, 1), R.id.iv_check);
        // With row 1 unchecked two cards remain in the price: 2 × 5 + 5 = 15.00.
        assertFalse(all.isChecked());
        assertEquals("¥ 15.00", text(box, R.id.tv_sum_price));
        click(row(box, R.id.lv_recycler, 1), R.id.iv_check);
        assertTrue(all.isChecked());
        // Select-all off: nothing checked, nothing to pay, not even the postage.
        click(box, R.id.rb_select_all);
        assertEquals("¥ 0.00", text(box, R.id.tv_sum_price));
        click(box, R.id.rb_select_all);
        // Select-all back on counts all three cards again: 3 × 5 + 5 = 20.00.
        assertEquals("¥ 20.00", text(box, R.id.tv_sum_price));
        // Counts stop at 1 going down.
        click(box, R.id.tv_complete);
        View first = row(box, R.id.lv_recycler, 0);
        click(first, R.id.iv_action_reduce);
        // Reducing at one leaves the count at 1 instead of going to 0.
        assertEquals("1", ((TextView) first.findViewById(R.id.tv_count_timer)).getText().toString());
        // Delete in edit mode removes the checked cards from the box and leaves edit mode.
        click(row(box, R.id.lv_recycler, 0), R.id.iv_check);
        click(box, R.id.tv_delete);
        assertEquals(1, ((RecyclerView) box.findViewById(R.id.lv_recycler)).getAdapter().getItemCount());
        assertEquals("编辑", text(box, R.id.tv_complete));
    }

    @Test
    public void bridgeDispatchesByNameRepliesAndFollowsTheTitleOnBack() {
        WebViewActivity page = App.launch(WebViewActivity.class, new Intent()
                .putExtra(WebViewActivity.WEB_VIEW_URL, "http://m.cardshop.example/orderService/u8/cardOrder/1?appid=a")
                .putExtra(WebViewActivity.WEB_VIEW_TITLE, "确认订单"));
        WebView webView = (WebView) page.findViewById(R.id.webView);
        // The page adds the user id and a platform marker after the query it was given.
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("?appid=a&uid=" + uid + "&tf_app=android"));
        // isReady replies through callback cb1 with status 1 and info success.
        assertTrue(call(webView, "isReady", null).matches("javascript:.*\"cb1\",\\{\"status\":\"1\",\"info\":\"success\"}\\)"));
        String user = call(webView, "currentUser", null);
        assertTrue(user.contains("\"userId\":\"" + uid + "\"") && user.contains("\"nickName\":\"小红\"") && user.contains("a.png"));
        // An unknown handler name still gets a fixed default reply rather than none.
        assertTrue(call(webView, "unknown", "x").contains("Response for message from ObjC!"));
        call(webView, "changeTitle", "我的订单");
        // The header shows a different text from the data passed, so changeTitle does not display
        // its data as given.
        assertEquals("我寄出的信", text(page, R.id.tv_header_title));
        page.onBackPressed();
        // Back with that title opens the user center and closes the page.
        assertEquals(UserCenterActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());

        WebViewActivity detail = App.launch(WebViewActivity.class, new Intent()
                .putExtra(WebViewActivity.WEB_VIEW_URL, "http://m.company.example/o").putExtra(WebViewActivity.WEB_VIEW_TITLE, "订单详情"));
        // On a detail page back loads the user's order list instead of closing; the page closes
        // only after the script answers goBackResult with true.
        detail.onBackPressed();
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/" + uid + "/orderList?appid=YOUR_APP_ID"));
        assertEquals("我寄出的信", text(detail, R.id.tv_header_title));
        assertFalse(detail.isFinishing());
        call((WebView) detail.findViewById(R.id.webView), "goBackResult", "true");
        assertTrue(detail.isFinishing());
    }

    @Test
    public void weChatPayGoesThroughTheSdkAndItsAnswerReachesPayResult() throws Exception {
        ArrayList<CardMsgObj> cards = makeCards(false, "深圳");
        String orderId = ApiClient.getPostcardApi().addOrders("406674971272",
                "[{\"cardId\":\"" + cards.get(0).getCardId() + "\",\"buyCount\":1}]").toBlocking().first().getData().getOrderid();
        WebViewActivity page = App.launch(WebViewActivity.class, new Intent()
                .putExtra(WebViewActivity.WEB_VIEW_URL, "http://m.cardshop.example/").putExtra(WebViewActivity.WEB_VIEW_TITLE, "确认订单"));
        call((WebView) page.findViewById(R.id.webView), "payActivityXD", "{\"orderId\":\"" + orderId + "\"}");
        // The dialog's default choice is kept; the server log below shows that it goes to the
        // WeChat endpoint.
        click(((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("dialog")).getView(), R.id.btn_pay_now);
        // No WeChat on this device: the SDK cannot hand the request over, and the progress goes.
        App.waitFor(() -> App.server().log().contains("POST /pay/wxpay -> 200") && "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("dialog") == null);

        // WeChat answers the app's pay entry: cancelled closes it, paid shows the order and the page turns to its detail.
        assertTrue(answer(page, -2, orderId).isFinishing());
        Activity paid = answer(page, 0, orderId);
        assertEquals("支付成功\n" + orderId, text(paid, R.id.tv_pay_result));
        assertEquals("订单详情", text(page, R.id.tv_header_title));
    }

    static Activity answer(Activity from, int errCode, String orderId) throws Exception {
        // Builds the response that WeChat sends back: the PayResp is packed into the bundle along
        // with the token key, and MMessageActV2.send starts the app's WXPayEntryActivity.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.extData = orderId;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = from.getPackageName();
        args.targetClassName = from.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.content = "weixin://sendresp";
        args.bundle = new Bundle();
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        resp.toBundle(args.bundle);
        MMessageActV2.send(from, args);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The pay entry is declared as an activity alias; its targetActivity must be
        // PayResultActivity, which is then built with the intent that WeChat's send produced.
        String target = from.getPackageManager().getActivityInfo(intent.getComponent(), PackageManager.GET_META_DATA).targetActivity;
        assertEquals(PayResultActivity.class.getName(), target);
        return Robolectric.buildActivity(PayResultActivity.class, intent).setup().get();
    }

    @Test
    public void cardDetailPagesEachBookAndDeletesThroughThePresenter() throws Exception {
        ArrayList<CardMsgObj> cards = makeCards(true, "南京", "苏州");
        Intent intent = new Intent().putParcelableArrayListExtra("cardList", cards);
        CardDetailActivity detail = App.launch(CardDetailActivity.class, intent);
        ViewPager pager = (ViewPager) detail.findViewById(R.id.viewpager);
        // The pager gets its adapter only after the books load, so the test waits for it before
        // counting pages.
        App.waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        // Delete acts on the current page, which is card 0; deleting the last remaining card
        // closes the screen.
        click(detail, R.id.tv_delete);
        App.waitFor(() -> pager.getAdapter().getCount() == 1);
        assertFalse(CardRoutes.cards.get(uid).containsKey(cards.get(0).getCardId()));
        click(detail, R.id.tv_delete);
        App.waitFor(detail::isFinishing);
    }
}
