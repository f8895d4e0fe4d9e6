/*
 * Checks three rules of the SDK under Robolectric against the app's local server. The access token
 * is fetched once and reused until setConfig is called again. transformBookModel gives a parsed
 * book new element ids and lifts its title and author from flagged elements. BookPodView lays out
 * a landscape book as spreads at the scale that fits its view. App.server() is started first
 * because the authorize count comes from its request log and the tile URL from its address.
 */
package cn.ixbetec.open;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.ixbetec.open.api.bean.base.TFOBaseResponse;
import cn.ixbetec.open.api.bean.obj.TFOBookContentModel;
import cn.ixbetec.open.api.bean.obj.TFOBookElementModel;
import cn.ixbetec.open.api.bean.obj.TFOBookModel;
import cn.ixbetec.open.bridge.ImageUtils;
import cn.ixbetec.open.model.TFOFastData;
import cn.ixbetec.open.model.TFOpenDataProvider;
import cn.ixbetec.open.view.BookPodView;
import cn.ixbetec.postcard.App;
import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The rules the SDK's book jobs rest on: authorising, renumbering a fetched book, scaling and spreads. */
@RunWith(RobolectricTestRunner.class)
public class BookRulesTest {

    static long authorizeCalls() {
        // Counts authorize POSTs in the server's request log. The tests compare the count before
        // and after each step, so requests logged by earlier tests do not matter.
        return App.server().log().stream().filter(line -> line.startsWith("POST /api/authorize")).count();
    }

    @Test
    public void authorisesOnceThenFromTheCacheUntilTheConfigChanges() {
        App.server();
        // Calling setConfig, even with the same config, drops the cached token. Doing it here
        // makes the next checkAuthorize authorise afresh, whatever state earlier tests left
        // behind.
        TFOpen.getInstance().setConfig(TFOpen.getInstance().getConfig());
        long before = authorizeCalls();
        String token = TFOpenDataProvider.get().checkAuthorize().toBlocking().first().getAccessToken();
        assertEquals(before + 1, authorizeCalls());
        assertEquals(token, TFOFastData.getToken());
        // The second checkAuthorize is answered from the token kept in TFOFastData, so the log
        // still shows only before + 1.
        assertEquals(token, TFOpenDataProvider.get().checkAuthorize().toBlocking().first().getAccessToken());
        assertEquals(before + 1, authorizeCalls());
        TFOpen.getInstance().setConfig(TFOpen.getInstance().getConfig());
        // A new setConfig forces one more POST (before + 2), and the server then hands out a
        // different token.
        assertNotEquals(token, TFOpenDataProvider.get().checkAuthorize().toBlocking().first().getAccessToken());
        assertEquals(before + 2, authorizeCalls());
    }

    @Test
    public void fetchedBookGetsNewIdsParentsTitleAuthorAssistsAndRightAds() {
        // The cover page (content_type 1) holds a title "T" with flag 1, an author "A" with flag
        // 2, and an element whose parent is 5. The second page holds an assist element
        // (element_assist 1) whose content is also "A". There is one right ad.
        String json = "{\"status\":1,\"data\":{\"content_list\":["
                + "{\"content_type\":1,\"element_list\":[{\"element_id\":5,\"element_type\":2,\"element_flag\":1,\"element_content\":\"T\"},"
                + "{\"element_id\":6,\"element_type\":2,\"element_flag\":2,\"element_content\":\"A\"},"
                + "{\"element_id\":7,\"element_parent_id\":5,\"element_type\":1,\"element_content\":\"x\"}]},"
                + "{\"content_type\":2,\"element_list\":[{\"element_id\":9,\"element_assist\":1,\"element_type\":2,\"element_content\":\"A\"}]}],"
                + "\"right_ads\":[{\"element_id\":1}]}}";
        TFOBaseResponse<TFOBookModel> response = new Gson().fromJson(json, new TypeToken<TFOBaseResponse<TFOBookModel>>() {}.getType());
        TFOBookModel book = Observable.just(response).compose(TFOpenDataProvider.get().<TFOBaseResponse<TFOBookModel>>transformBookModel())
                .toBlocking().first().getData();
        List<TFOBookElementModel> cover = book.getContentList().get(0).getElementList();
        assertEquals("T", book.getBookTitle());
        assertEquals("A", book.getBookAuthor());
        // The server's ids are replaced: 5 must not survive on the title, and the title and author
        // must get distinct ids.
        assertTrue(cover.get(0).getElementId() != 5 && cover.get(0).getElementId() != cover.get(1).getElementId());
        // The child's element_parent_id follows its parent to the parent's new id, so the link
        // survives renumbering.
        assertEquals(cover.get(0).getElementId(), cover.get(2).getElementParentId());
        // The assist element on the second page ends up with the same id as the cover's author
        // element.
        assertEquals(cover.get(1).getElementId(), book.getContentList().get(1).getElementList().get(0).getElementId());
        // Ads parsed from right_ads come out marked as right-hand ads.
        assertTrue(book.getRightADs().get(0).isRight());
    }

    /**
     * A landscape book of four 200x100 pages in an 800x300 view: two pages across at scale 2; the
     * first page's tiled background is downloaded before its spread is built.
     */
    @Test
    public void landscapeBookShowsSpreadsWithTheLastPageBesideTheFirstAtTheScaleThatFits() {
        List<String> pages = new ArrayList<>();
        String tile = App.server().url() + "tfo/img/tile.png";
        // Each of the four pages, p0 to p3, has background mode 1 with the tile image and one text
        // at left 10, 50 wide and 20 high.
        for (int i = 0; i < 4; i++) pages.add("{\"content_id\":\"p" + i + "\",\"page_background_mode\":1,\"page_image\":\"" + tile + "\",\"element_list\":[{\"element_type\":2,\"element_content\":\"t\",\"element_left\":10,\"element_width\":50,\"element_height\":20}]}");
        TFOBookModel book = new Gson().fromJson("{\"book_orientation\":1,\"book_width\":200,\"book_height\":100,\"bleed_top\":5,\"content_list\":["
                + String.join(",", pages) + "]}", TFOBookModel.class);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BookPodView podView = new BookPodView(activity);
        activity.setContentView(podView, new ViewGroup.LayoutParams(800, 300));
        App.idle();
        podView.setupPodData(activity.getSupportFragmentManager(), book, false);

        // Two 200-wide pages side by side make 400, and 800 / 400 = 2. The height bound, 300 / 100
        // = 3, is larger, so the width decides and the scale is 2.
        assertEquals(2f, podView.getPageScale(), 0.001);
        // Scaled sizes are the book's values times the page scale: bleed_top 5 × 2 = 10.
        assertEquals(10, book.getScaledSize("bleed_top"));
        TFOBookElementModel element = book.getContentList().get(0).getElementList().get(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) element.getView(activity).getLayoutParams();
        // The element's view is laid out in scaled pixels: left 10 × 2 = 20 and width 50 × 2 =
        // 100.
        assertEquals(20, params.leftMargin);
        assertEquals(100, params.width);
        // Four pages give three spread positions. Position 0 shows the last page beside the first,
        // position 1 shows p1 and p2, and position 2 again shows p3 beside p0.
        assertEquals(3, podView.getPageCount());
        assertEquals("p3 p0", ids(podView.getCurrentPageData()));
        // Waits until the tile background has bytes in the image cache before turning to another
        // spread, matching the order given in the test's comment.
        App.waitFor(() -> ImageUtils.getCacheFile(activity, tile).length() > 0);
        podView.setCurrentIndex(1);
        assertEquals("p1 p2", ids(podView.getCurrentPageData()));
        podView.setCurrentIndex(2);
        assertEquals("p3 p0", ids(podView.getCurrentPageData()));
    }

    static String ids(List<TFOBookContentModel> pages) {
        // The current spread's two content ids joined by a space, left page first, for example "p3
        // p0".
        return pages.get(0).getContentId() + " " + pages.get(1).getContentId();
    }
}
