/*
 * Drives the card book end to end through TFOpenDataProvider against the app's local server. card
 * creates a book of type 110, turns on and fills its QR element, saves the page list with
 * editPodV2, and fetches the book back with getBook. The first test shows the book in BookPodView,
 * waits for each page's images, screenshots it and checks pixels and the single QR tap posted on
 * the EventBus. The second opens the book in edit mode and checks that two taps on the
 * send_message sticker start EditTemplateTextActivity.
 */
package cn.ixbetec.open;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cn.ixbetec.open.api.bean.base.TFOBaseResponse;
import cn.ixbetec.open.api.bean.obj.TFOBookContentModel;
import cn.ixbetec.open.api.bean.obj.TFOBookElementModel;
import cn.ixbetec.open.api.bean.obj.TFOBookModel;
import cn.ixbetec.open.api.bean.obj.TFOContentObj;
import cn.ixbetec.open.api.bean.obj.TFOPublishObj;
import cn.ixbetec.open.api.bean.obj.TFOResourceObj;
import cn.ixbetec.open.model.BookModelCache;
import cn.ixbetec.open.model.TFOpenDataProvider;
import cn.ixbetec.open.managers.interfaces.IEditStickers;
import cn.ixbetec.open.view.BookPodView;
import cn.ixbetec.open.view.StickerView;
import cn.ixbetec.postcard.App;
import cn.ixbetec.postcard.support.event.QrClickEvent;
import cn.ixbetec.postcard.ui.templatefont.EditTemplateTextActivity;
import rx.Observable;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SDK's book jobs against the stand-in: a card book created, fetched and shown page by page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookTest {

    /**
     * Filled by onQrClick only while this object is registered on the EventBus, that is, during
     * the clicks of each page.
     */
    final List<QrClickEvent> clicked = new ArrayList<>();
    final TFOpenDataProvider api = TFOpenDataProvider.get();
    /**
     * Set in setUp from App.server(). Its url() is the base for every image address the tests use.
     */
    StandInServer server;

    @Before
    public void setUp() {
        server = App.server();
    }

    @Subscribe
    public void onQrClick(QrClickEvent event) {
        clicked.add(event);
    }

    static TFOBookElementModel named(TFOBookContentModel page, String name) {
        // Finds an element by name. It throws AssertionError carrying the name, so a missing
        // element fails the test with that name rather than with a null pointer.
        for (TFOBookElementModel e : page.getElementList()) if (name.equals(e.getElementName())) return e;
        throw new AssertionError(name);
    }

    /** A card book created through the SDK from the card model with a picture, its QR code shown, then fetched back. */
    TFOBookModel card(String picture) {
        List<TFOPublishObj> publish = Collections.singletonList(new TFOPublishObj("小明的明信片", Collections.singletonList(
                new TFOContentObj("", Collections.singletonList(new TFOResourceObj("", picture, 96, 96, 1, ""))))));
        // Type 110 here matches the "110" book_type used when the book is fetched back.
        TFOBookModel created = api.createBook(110L, "小明的明信片", "小明", publish).toBlocking().first().getData();
        TFOBookElementModel qr = named(created.getContentList().get(1), "qr_code");
        // The created book's QR element is switched back on and given the picture as content and
        // image URL, plus a voice address. That address is what a tap on the QR later posts in its
        // QrClickEvent.
        qr.setElementDeleted(false);
        qr.setElementContent(picture);
        qr.getImageContentExpand().setImageUrl(picture);
        qr.setElementVAddr("voice/1.mp3");
        // Saves the whole page list, including the QR changes, before fetching. The two trailing
        // arguments are passed as null.
        assertTrue(api.editPodV2(created.getBookId(), created.getContentList(), null, null).toBlocking().first().success());

        // These four parameters are the ones EditorsTest.stored also uses to re-read the book.
        Map<String, String> params = new HashMap<>();
        params.put("book_id", created.getBookId());
        params.put("book_type", "110");
        params.put("book_info", "1");
        params.put("rebuild", "0");
        return api.getBook(params).toBlocking().first().getData();
    }

    @Test
    public void cardBookIsCreatedFetchedAndShownPageByPage() throws Exception {
        String picture = server.url() + "tfo/img/cover.png";
        TFOBookModel book = card(picture);
        assertEquals(picture, named(book.getContentList().get(0), "cover").getElementContent());
        assertEquals("voice/1.mp3", named(book.getContentList().get(1), "qr_code").getElementVAddr());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BookPodView podView = new BookPodView(activity);
        activity.setContentView(podView, new ViewGroup.LayoutParams(740, 500));
        App.idle();
        podView.setupPodData(activity.getSupportFragmentManager(), book, false);
        // The view is 740×500, and the size reported to setupViews in EditorsTest is 1480×1000,
        // which gives half scale both ways.
        assertEquals(0.5f, BookModelCache.getInstance().getBookScale(), 0.001);
        // A card shows one page per position, front then back, each on the right-hand side, which
        // the right_page_id check below confirms.
        assertEquals(2, podView.getPageCount());
        for (int page = 0; page < 2; page++) {
            podView.setCurrentIndex(page);
            // Page fragments build their content asynchronously, so it waits until the current
            // page has element views before tapping them.
            App.waitFor(() -> podView.getCurFragment() != null && podView.getCurFragment().getPageView() != null
                    && podView.getCurFragment().getPageView().getContentView().getChildCount() > 0);
            ViewGroup elements = podView.getCurFragment().getPageView().getContentView();
            assertTrue(podView.getCurFragment().getPageView().findViewById(R.id.right_page_id) != null);
            // The test registers only around the clicks, so clicked counts taps from these
            // elements alone. Over both pages only the QR element posts an event.
            EventBus.getDefault().register(this);
            for (int i = 0; i < elements.getChildCount(); i++) elements.getChildAt(i).performClick();
            EventBus.getDefault().unregister(this);
            // Lets the work posted by the clicks and the image loads run before the wait for
            // images below.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // Done only when every Fresco drawee on the page has an image. Other views do not
            // count.
            App.waitFor(() -> {
                for (int i = 0; i < elements.getChildCount(); i++) {
                    View v = elements.getChildAt(i);
                    if (v instanceof SimpleDraweeView && !((SimpleDraweeView) v).getHierarchy().hasImage()) return false;
                }
                return true;
            });
            App.screenshot(activity, "sdk_book_page" + page); // the first frame starts Fresco's fade-in
            // After one more second the fade-in has finished, so this second screenshot is the one
            // whose pixels are checked.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            byte[] png = java.nio.file.Files.readAllBytes(App.screenshot(activity, "sdk_book_page" + page).toPath());
            Bitmap shot = BitmapFactory.decodeByteArray(png, 0, png.length);
            // the picture: all the front page, and the QR code on the back (400,350 120x120 at scale 0.5)
            assertNotEquals(Color.WHITE, page == 0 ? shot.getPixel(370, 250) : shot.getPixel(460, 410));
        }
        // Across both pages exactly one element answered a click with a QrClickEvent, and it
        // carries the voice address set in card.
        assertEquals(1, clicked.size());
        assertEquals("voice/1.mp3", clicked.get(0).getUrl());
    }

    /** In edit mode a tap selects a text and a second tap opens the config's text editor (the app's) on it. */
    @Test
    public void secondTapOnATextOfAnEditedBookOpensTheTextEditor() {
        TFOBookModel book = card(server.url() + "tfo/img/cover.png");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BookPodView podView = new BookPodView(activity);
        activity.setContentView(podView, new ViewGroup.LayoutParams(740, 500));
        App.idle();
        // true opens the book in edit mode, so the page builds StickerViews reachable through
        // IEditStickers.
        podView.setupPodData(activity.getSupportFragmentManager(), book, true);
        podView.setCurrentIndex(1);
        // More than ten stickers means the back page has been fully built.
        App.waitFor(() -> podView.getCurFragment() != null && podView.getCurFragment().getPageView() != null
                && ((IEditStickers) podView.getCurFragment().getPageView().getContentView()).getStickerViews().size() > 10);
        for (StickerView sticker : ((IEditStickers) podView.getCurFragment().getPageView().getContentView()).getStickerViews()) {
            if (!"send_message".equals(sticker.getElementModel().getElementName())) continue;
            // Two down/up pairs with an idle after each: the first tap selects the text, the
            // second opens the editor.
            for (int i = 0; i < 2; i++) {
                sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
                sticker.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 20, 20, 0));
                App.idle();
            }
        }
        // The intent carries the tapped element and the content id of the page it sits on.
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditTemplateTextActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("send_message", ((TFOBookElementModel) editor.getParcelableExtra("element_model")).getElementName());
        assertEquals(book.getContentList().get(1).getContentId(), editor.getStringExtra("content_id"));
    }
}
