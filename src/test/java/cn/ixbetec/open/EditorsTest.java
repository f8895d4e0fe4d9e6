/*
 * Exercises the SDK's editors under Robolectric against the app's local server, each test starting
 * from the card book that BookTest.card creates. Helpers open EditPageActivity on the cached book,
 * tap controller lists, find stickers, drag and pinch them, and re-read the stored book. Tests
 * swap a server route for a failing handler, check that the refusal keeps the editor or the
 * changes, restore the route in finally, then save and read the result back. The whole-book tests
 * drive EditBookPresenter through a proxy view that records each call as a string.
 */
package cn.ixbetec.open;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.InputDevice;
import android.widget.EditText;
import android.widget.TextView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.yalantis.ucrop.UCrop;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

import cn.ixbetec.open.api.bean.obj.TFOBookContentModel;
import cn.ixbetec.open.api.bean.obj.TFOBookElementModel;
import cn.ixbetec.open.api.bean.obj.TFOBookImageModel;
import cn.ixbetec.open.api.bean.response.SimplePageTemplate;
import cn.ixbetec.open.event.ChangeThisModelEvent;
import cn.ixbetec.open.ui.editbook.EditBookContract;
import cn.ixbetec.open.ui.editbook.EditBookPresenter;
import cn.ixbetec.open.view.EditBookPodView;
import cn.ixbetec.open.api.bean.obj.TFOBookModel;
import cn.ixbetec.open.api.bean.obj.TFOEditFuncConfig;
import cn.ixbetec.open.model.TFOpenDataProvider;
import cn.ixbetec.open.managers.interfaces.IEditStickers;
import cn.ixbetec.open.view.BookSpreadView;
import cn.ixbetec.open.view.EditControllerView;
import cn.ixbetec.open.view.StickerView;
import cn.ixbetec.open.model.BookModelCache;
import cn.ixbetec.open.bridge.EditTextInterceptor;
import cn.ixbetec.open.ui.CropImageActivity;
import cn.ixbetec.open.ui.EditPageActivity;
import cn.ixbetec.open.ui.edittext.EditTextActivity;
import cn.ixbetec.postcard.App;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SDK's editors against the stand-in: a page or spread, a text, an image crop and the whole-book logic. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorsTest {

    /**
     * Set in setUp. route returns the handler it replaces, which the tests put back in finally so
     * later steps and tests reach the normal one.
     */
    StandInServer server;

    @Before
    public void setUp() {
        server = App.server();
    }

    /** The card book from the stand-in, as a book of the given pod type. */
    TFOBookModel book(int podType) {
        // Serialises the card and swaps "pod_type":13 for the requested type. This relies on Gson
        // writing exactly that text; if it differs, replace does nothing and the book stays a
        // card.
        TFOBookModel card = new BookTest().card(server.url() + "tfo/img/cover.png");
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(card).replace("\"pod_type\":13", "\"pod_type\":" + podType), TFOBookModel.class);
    }

    <T extends Activity> T openPage(TFOBookModel book, int index, boolean isCover) {
        // open4result is given only request code 1, the index and the cover flag. The book itself
        // reaches the editor through BookModelCache, so it must be set first.
        BookModelCache.getInstance().setBookModel(book);
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EditPageActivity.open4result(caller, 1, index, isCover);
        // Returns the activity the caller just started, already cast to the type the call site
        // expects.
        return App.next(caller);
    }

    static View button(Activity page, int id) {
        return page.findViewById(id);
    }

    /** Taps a controller button, then the item at the position in the list it opens. */
    static void pick(Activity page, int buttonId, int item) {
        button(page, buttonId).performClick();
        // The item list lives in the EditControllerView two parents above the button. The cast
        // depends on that nesting.
        RecyclerView list = ((EditControllerView) button(page, buttonId).getParent().getParent()).getRvSelection();
        // Waits until the list is shown, has the item, and no loading dialog is up, so the click
        // lands on loaded data.
        App.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > item && !ShadowDialog.getLatestDialog().isShowing());
        list.getChildAt(item).performClick();
        // Choosing an item may start a request behind a dialog. Waiting for the dialog to close
        // means the choice has been applied.
        App.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    static StickerView sticker(Activity page, int elementType) {
        // A one-slot array lets the lambda record its find. When several stickers match, the last
        // one seen wins.
        StickerView[] found = new StickerView[1];
        App.waitFor(() -> {
            // Looks only at the BookSpreadView children of the pod, where the editable stickers
            // live.
            ViewGroup pages = page.findViewById(R.id.pod);
            for (int i = 0; i < pages.getChildCount(); i++) {
                if (!(pages.getChildAt(i) instanceof BookSpreadView)) continue;
                for (StickerView v : ((IEditStickers) ((BookSpreadView) pages.getChildAt(i)).getContentView()).getStickerViews()) {
                    if (v.getElementModel().getElementType() == elementType) found[0] = v;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static void drag(View v, float dx, float dy) {
        // The first tap selects the sticker, since editPermissionsAndStickerLimits shows an
        // unselected sticker does not move. The later press moves it by dx, dy and lets go.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, 30, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 30, 30, 0));
        App.idle();
        v.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_DOWN, 30, 30, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 600, MotionEvent.ACTION_MOVE, 30 + dx, 30 + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 700, MotionEvent.ACTION_UP, 30 + dx, 30 + dy, 0));
        App.idle();
    }

    /**
     * Re-reads the book from the server with the same parameters as BookTest.card, so the asserts
     * check what was saved, not the in-memory model.
     */
    TFOBookModel stored(String bookId) {
        Map<String, String> params = new HashMap<>();
        params.put("book_id", bookId);
        params.put("book_type", "110");
        params.put("book_info", "1");
        params.put("rebuild", "0");
        return TFOpenDataProvider.get().getBook(params).toBlocking().first().getData();
    }

    /** A page: layout, background image, a pendant moved; a refused save keeps it open, then it is saved through pod/editpod; then a page added and removed, each kept as it was when refused. */
    @Test
    public void pageIsEditedSavedAndPagesAddedAndRemoved() throws Exception {
        // Pod type 14 gives an editor with layout, background and pendant bars, unlike the card.
        TFOBookModel book = book(14);
        EditPageActivity page = openPage(book, 0, false);
        // Layout item 1 becomes template "2", background item 0 becomes bg_1.png, and pendant item
        // 0 adds a type-5 element at the end of the page's list.
        pick(page, R.id.tv_edit_layout, 1);
        pick(page, R.id.tv_edit_bg, 0);
        pick(page, R.id.tv_edit_pendant, 0);
        // Read after the layout pick so that screen pixels convert to book units: at 0.5, the
        // 40-pixel drag is 80 units.
        float scale = BookModelCache.getInstance().getBookScale();
        drag(sticker(page, 5), 40, 20);
        App.screenshot(page, "edit_page");
        // Makes pod/editpod refuse the save with a message. The toast must show that message and
        // the editor must stay open.
        StandInServer.Handler old = server.route("/pod/editpod", r -> StandInServer.fail("书本已锁定"));
        try {
            button(page, R.id.tv_save).performClick();
            App.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals("书本已锁定", ShadowToast.getTextOfLatestToast());
            assertFalse(page.isFinishing());
        } finally {
            server.route("/pod/editpod", old);
        }
        button(page, R.id.tv_save).performClick();
        App.waitFor(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(book.getBookId(), shadowOf(page).getResultIntent().getStringExtra("book_id"));
        TFOBookContentModel front = stored(book.getBookId()).getContentList().get(0);
        assertEquals("2", front.getTemplateId());
        assertEquals(server.url() + "tfo/img/bg_1.png", front.getPageImage());
        TFOBookElementModel pendant = front.getElementList().get(front.getElementList().size() - 1);
        assertEquals(5, pendant.getElementType());
        // A tolerance of 1 allows for rounding when pixels become book units.
        assertEquals(40 / scale, pendant.getElementLeft(), 1);
        assertEquals(20 / scale, pendant.getElementTop(), 1);

        page = openPage(book, 0, false);
        // Adding and removing pages both go through pod/editpodv2, so one failing route refuses
        // both.
        old = server.route("/pod/editpodv2", r -> StandInServer.fail("页面已锁定"));
        try {
            button(page, R.id.tv_edit_add).performClick();
            App.waitFor(() -> "页面已锁定".equals(ShadowToast.getTextOfLatestToast()));
            // The refused add leaves the cached book, which the editor changes in place, at its
            // two pages.
            assertEquals(2, book.getContentList().size());
            // Clears the toast so the wait below sees the one from the refused remove, not the
            // earlier add.
            ShadowToast.reset();
            button(page, R.id.tv_edit_remove).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            App.waitFor(() -> "页面已锁定".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(page.isFinishing());
        } finally {
            server.route("/pod/editpodv2", old);
        }
        button(page, R.id.tv_edit_add).performClick();
        // A successful add changes the cached book in place, from 2 pages to 4.
        App.waitFor(() -> book.getContentList().size() == 4);
        // The local page order and the server's are the same after the add.
        assertEquals(book.getAllContentIds(), stored(book.getBookId()).getAllContentIds());
        // New pages are placed after the front page, so index 1 is one of them.
        String added = book.getContentList().get(1).getContentId();
        button(page, R.id.tv_edit_remove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.waitFor(page::isFinishing);
        assertFalse(stored(book.getBookId()).getAllContentIds().contains(added));
        // After the removal the server keeps 3 pages, and the removed one is not among them.
        assertEquals(3, stored(book.getBookId()).getContentList().size());
    }

    /** An image tapped in the page editor is cropped (uCrop's answer given), uploaded through the app's uploader and saved. */
    @Test
    public void imageIsCroppedUploadedAndSaved() throws Exception {
        TFOBookModel book = book(13);
        EditPageActivity page = openPage(book, 0, false);
        // A zero drag only taps the image sticker (type 1), which opens CropImageActivity instead
        // of moving it.
        drag(sticker(page, 1), 0, 0);
        CropImageActivity crop = App.next(page);
        App.waitFor(() -> shadowOf(crop).peekNextStartedActivityForResult() != null);
        Intent ucrop = shadowOf(crop).getNextStartedActivityForResult().intent;
        Uri output = ucrop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // Stands in for uCrop: it copies the input image to the requested output and answers
        // RESULT_OK with that output URI, as uCrop would.
        Files.copy(new File(((Uri) ucrop.getParcelableExtra(UCrop.EXTRA_INPUT_URI)).getPath()).toPath(), new File(output.getPath()).toPath());
        shadowOf(crop).receiveResult(ucrop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        App.waitFor(crop::isFinishing);
        TFOBookElementModel cropped = shadowOf(crop).getResultIntent().getParcelableExtra("element_model");
        // The uploaded picture's address lies under postcard-img/ on the server.
        assertTrue(cropped.getElementContent().startsWith(server.url() + "postcard-img/"));
        // Robolectric does not deliver results between activities, so the crop's result intent is
        // fed back to the page for the crop it started.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        button(page, R.id.tv_save).performClick();
        App.waitFor(page::isFinishing);
        assertEquals(cropped.getElementContent(), BookTest.named(stored(book.getBookId()).getContentList().get(0), "cover").getElementContent());
    }

    /** A text of a freshly fetched book through the SDK's own editor: typing stops at the limit, right alignment, a failed save said, saved through pod/edittext and read back. */
    @Test
    public void textIsLimitedAlignedAndSaved() {
        TFOBookModel book = book(13);
        TFOBookContentModel back = book.getContentList().get(1);
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Opened through EditTextInterceptor with request 109 on the back page's sender element.
        // false is passed as the last argument.
        new EditTextInterceptor().open4result(caller, 109, book.getBookId(), back.getContentId(), BookTest.named(back, "sender"), false);
        EditTextActivity editor = App.next(caller);
        EditText text = (EditText) editor.findViewById(R.id.et_content);
        // Characters are appended one at a time so the limit is checked on each edit. The
        // thirteenth is refused, leaving twelve and a remaining count of 0.
        for (char c : "寄件人：小明和他的一家人们".toCharArray()) text.append(String.valueOf(c));
        assertEquals("寄件人：小明和他的一家人", text.getText().toString());
        assertEquals("还可以输入0字", ((TextView) editor.findViewById(R.id.tv_tip)).getText().toString());
        // The alignment button sets the text to right alignment, which is saved as RIGHT | TOP.
        editor.findViewById(R.id.iv_right).performClick();
        // The handler throws instead of returning a failure. Even an error on the server must end
        // in the save-failed toast, with the editor still open.
        StandInServer.Handler old = server.route("/pod/edittext", r -> { throw new IllegalStateException("down"); });
        try {
            ((Toolbar) editor.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_save, 0);
            App.waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(editor.isFinishing());
        } finally {
            server.route("/pod/edittext", old);
        }
        ((Toolbar) editor.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_save, 0);
        App.waitFor(editor::isFinishing);
        Intent result = shadowOf(editor).getResultIntent();
        // The result holds a list of edited elements. Its first element is the sender, which keeps
        // its id.
        TFOBookElementModel saved = result.<TFOBookElementModel>getParcelableArrayListExtra("element_model_list").get(0);
        assertEquals("寄件人：小明和他的一家人", saved.getElementContent());
        assertEquals(Gravity.RIGHT | Gravity.TOP, saved.getTextContentExpand().getGravity());
        assertEquals(back.getContentId(), result.getStringExtra("content_id"));
        // One entry for the one element edited, holding an empty string.
        assertEquals(Collections.singletonList(""), result.getStringArrayListExtra("from_element_content_list"));
        assertEquals(BookTest.named(back, "sender").getElementId(), saved.getElementId());
        TFOBookElementModel stored = BookTest.named(stored(book.getBookId()).getContentList().get(1), "sender");
        assertEquals("寄件人：小明和他的一家人", stored.getElementContent());
        assertEquals(Gravity.RIGHT | Gravity.TOP, stored.getTextContentExpand().getGravity());
    }

    /**
     * Each call on the proxy view, recorded as its name plus the argument list, for example
     * "showTipMsg[...]". Tests wait on and match these strings.
     */
    final List<String> viewCalls = new ArrayList<>();
    EditBookPresenter presenter;
    /**
     * Set by openPodView. onChange passes it to the presenter.
     */
    EditBookPodView podView;

    @Subscribe
    public void onChange(ChangeThisModelEvent event) {
        // While registered, forwards the pod view's ChangeThisModelEvent to the presenter, as the
        // editing screen would.
        presenter.notifyChangeModel(podView, event);
    }

    /** The whole-book presenter on the book, with a view written here that records its calls. */
    void openPresenter(TFOBookModel book) {
        BookModelCache.getInstance().setBookModel(book);
        // The proxy answers every view method: calls returning float get 1f, all others get null.
        presenter = new EditBookPresenter((EditBookContract.IEditBookView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{EditBookContract.IEditBookView.class}, (proxy, method, args) -> {
                    viewCalls.add(method.getName() + (args == null ? "" : Arrays.asList(args)));
                    return method.getReturnType() == float.class ? 1f : null;
                }));
        // The view must be attached before the presenter is driven, or the calls below have
        // nothing to record.
        presenter.attachView();
    }

    /** The book's spreads shown in a pod view on a screen. */
    void openPodView(TFOBookModel copy) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        podView = new EditBookPodView(activity);
        activity.setContentView(podView, new ViewGroup.LayoutParams(740, 500));
        // true opens the copy in edit mode, so pendants and relayouts can be applied to it.
        podView.setupPodData(activity.getSupportFragmentManager(), copy, true);
    }

    /** Whole-book editing through its contract, the view written here: a pendant, two pages added, one of them and an original deleted, kept when a save is refused, saved through pod/editpodv2. */
    @Test
    public void wholeBookIsEditedAndSavedThroughTheContract() {
        TFOBookModel book = book(13);
        openPresenter(book);
        TFOBookModel copy = presenter.getCopyBookModel();
        String front = copy.getContentList().get(0).getContentId(), back = copy.getContentList().get(1).getContentId();
        // Reports asynchronously. The first recorded call is setupViews with the book id, type
        // 110, the 1480×1000 size, 0 and true.
        presenter.calcImageCount(0);
        App.waitFor(() -> !viewCalls.isEmpty());
        assertEquals("setupViews[" + book.getBookId() + ", 110, 1480.0, 1000.0, 0, true]", viewCalls.get(0));

        openPodView(copy);
        // Registered only for notifyPendant, so its change event reaches the presenter through
        // onChange.
        EventBus.getDefault().register(this);
        TFOBookImageModel pendant = new Gson().fromJson("{image_url:'" + server.url() + "tfo/img/pendant_1.png',image_width:240,image_height:240}", TFOBookImageModel.class);
        presenter.notifyPendant(podView, pendant, false);
        EventBus.getDefault().unregister(this);
        // Pages are first added on the server after the front page, then handed to the presenter.
        // The second added page and the original back page are then deleted.
        List<TFOBookContentModel> added = TFOpenDataProvider.get().addPage(book.getBookId(), front, false).toBlocking().first().getData().getContentList();
        presenter.addPage(front, added);
        presenter.deletePage(new ArrayList<>(Arrays.asList(added.get(1).getContentId(), back)));
        assertTrue(presenter.hasAnyChange());
        StandInServer.Handler old = server.route("/pod/editpodv2", r -> StandInServer.fail("书本已锁定"));
        try {
            presenter.saveEditState(false);
            App.waitFor(() -> viewCalls.contains("showTipMsg[书本已锁定]"));
            // A refused save leaves the changes pending, so a later save can still send them.
            assertTrue(presenter.hasAnyChange());
        } finally {
            server.route("/pod/editpodv2", old);
        }
        presenter.saveEditState(false);
        App.waitFor(() -> viewCalls.contains("showTipMsg[保存成功]"));
        assertFalse(presenter.hasAnyChange());
        TFOBookModel stored = stored(book.getBookId());
        // The saved book keeps the front and the first added page, and the pendant (type 5) is the
        // front's second element.
        assertEquals(Arrays.asList(front, added.get(0).getContentId()), stored.getAllContentIds());
        assertEquals(5, stored.getContentList().get(0).getElementList().get(1).getElementType());
    }

    /** A layout picked on a one-page screen (no left page) through the whole-book presenter (a refused one said and its dialog closed), saved through pod/editpodv2. */
    @Test
    public void layoutOfAOnePageScreenIsChangedAndSaved() {
        TFOBookModel book = book(13);
        openPresenter(book);
        openPodView(presenter.getCopyBookModel());
        // Side 2 gives a one-page screen with no left page, so the layout picked is a single-page
        // template (single_template 1).
        podView.setCurrentPageSide(2);
        // With pod/reformatv2 refused, the presenter must both say the layout failed and close its
        // dialog.
        StandInServer.Handler old = server.route("/api/reformatv2", r -> StandInServer.fail("模板已下架"));
        try {
            presenter.notifyLayoutChange(podView, new Gson().fromJson("{template_id:2,single_template:1}", SimplePageTemplate.class));
            App.waitFor(() -> viewCalls.contains("dismissDialog"));
            assertTrue(viewCalls.contains("showTipMsg[排版失败]"));
        } finally {
            server.route("/api/reformatv2", old);
        }
        // Cleared so the second attempt's checks see only its own calls.
        viewCalls.clear();
        // Registered during the relayout so the change event it raises reaches the presenter
        // before saving.
        EventBus.getDefault().register(this);
        presenter.notifyLayoutChange(podView, new Gson().fromJson("{template_id:2,single_template:1}", SimplePageTemplate.class));
        App.waitFor(() -> viewCalls.contains("dismissDialog"));
        EventBus.getDefault().unregister(this);
        assertFalse(viewCalls.contains("showTipMsg[排版失败]"));
        presenter.saveEditState(false);
        App.waitFor(() -> viewCalls.contains("showTipMsg[保存成功]"));
        assertEquals("2", stored(book.getBookId()).getContentList().get(0).getTemplateId());
    }

    /** A cover: template and background colour from the cover bar, saved through api/editbookcover. */
    @Test
    public void coverIsEditedAndSaved() {
        // Pod type 1 opens a cover editor. The page-layout button is not shown on a cover.
        TFOBookModel book = book(1);
        EditPageActivity page = openPage(book, 0, true);
        assertFalse(button(page, R.id.tv_edit_layout).isShown());
        pick(page, R.id.tv_edit_cover_template, 1);
        // The template is applied asynchronously. Item 1 is template 2.
        App.waitFor(() -> page.getBookModel().getTemplateId() == 2);
        pick(page, R.id.tv_background_color, 2);
        button(page, R.id.tv_save).performClick();
        App.waitFor(page::isFinishing);
        assertEquals(book.getBookId(), shadowOf(page).getResultIntent().getStringExtra("book_id"));
        TFOBookModel stored = stored(book.getBookId());
        assertEquals(2, stored.getTemplateId());
        // Colour item 2 is saved as "#FFF3E0" on the first page.
        assertEquals("#FFF3E0", stored.getContentList().get(0).getPageColor());
    }

    static MotionEvent pinch(int action, float x, float y) {
        // Builds a two-finger event: pointer 0 stays at (30, 30) and pointer 1 is offset by (x,
        // y), with ids 0 and 1. The pinch distance is therefore the length of (x, y), and the
        // angle points along that offset.
        MotionEvent.PointerProperties[] p = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        p[1].id = 1;
        MotionEvent.PointerCoords[] c = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        c[0].x = c[0].y = 30;
        c[1].x = 30 + x;
        c[1].y = 30 + y;
        // Two pointers, no meta or button state, precision 1 on both axes, device 0, no edge or
        // other flags, from the touchscreen.
        return MotionEvent.obtain(0, 100, action, 2, p, c, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** What each pod type lets change (a card has no bar); a sticker moves only when selected and not on a cover, zooms within 0.5 to 3, turns, is deleted. */
    @Test
    public void editPermissionsAndStickerLimits() {
        Gson gson = new Gson();
        TFOBookElementModel text = gson.fromJson("{element_type:2}", TFOBookElementModel.class), pendant = gson.fromJson("{element_type:5}", TFOBookElementModel.class);
        TFOBookElementModel readOnly = gson.fromJson("{element_type:2,element_readonly:1}", TFOBookElementModel.class), mark = gson.fromJson("{element_type:2,element_flag:6}", TFOBookElementModel.class);
        // Configs are built from the pod type: 13 is the card, 14 the album.
        TFOEditFuncConfig card = TFOEditFuncConfig.genConfig(13), album = TFOEditFuncConfig.genConfig(14);
        // The card lets a text move and be edited off the cover, and the album lets a pendant move
        // and a flag-6 text be edited.
        assertTrue(card.canMove(text, false) && card.canEdit(text, false) && album.canMove(pendant, false) && album.canEdit(mark, false));
        // On a cover (true) the card allows neither move nor edit. Read-only texts never move, the
        // album does not move texts, and the card does not edit flag-6 texts.
        assertFalse(card.canMove(text, true) || card.canMove(readOnly, false) || album.canMove(text, false) || card.canEdit(text, true) || card.canEdit(mark, false));

        EditPageActivity page = openPage(book(13), 1, false);
        // A card shows no controller bar, so the pod keeps no bottom margin for one.
        assertEquals(0, ((ViewGroup.MarginLayoutParams) button(page, R.id.pod).getLayoutParams()).bottomMargin); // no bar, no room kept
        StickerView sticker = sticker(page, 2);
        // A move on a sticker that is not selected leaves it in place: translation stays 0.
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 50, 30, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, 50, 30, 0));
        assertEquals(0, sticker.getTranslationX(), 0);
        // drag selects the sticker first, so the same 40-pixel move now shifts it by 40.
        drag(sticker, 40, 20);
        assertEquals(40, sticker.getTranslationX(), 0);
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, 30, 0));
        // The second finger goes down 400 pixels from the first and starts the pinch.
        sticker.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 400, 0));
        sticker.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 500, 0));
        // Spreading the fingers to 5000 pixels would scale far past the limit, so the scale stops
        // at 3. Coming back to 500 then brings it down to the lower limit, 0.5.
        sticker.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 5000, 0));
        assertEquals(3, sticker.getScaleX(), 0);
        sticker.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 500, 0));
        assertEquals(0.5, sticker.getScaleX(), 0);
        // Moving the second finger from straight right of the first to straight below it turns the
        // sticker by 90 degrees.
        sticker.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 0, 500));
        assertEquals(90, sticker.getRotation(), 0.01);
        // Child 1 is the delete handle. Clicking it hides the sticker (GONE).
        sticker.getChildAt(1).performClick();
        assertEquals(View.GONE, sticker.getVisibility());

        // The same card, opened on its cover.
        StickerView cover = sticker(openPage(book(13), 0, true), 1);
        drag(cover, 40, 20);
        // On a cover the drag moves nothing, and the sticker does not end up both selected and
        // showing its handle.
        assertEquals(0, cover.getTranslationX(), 0);
        assertFalse(cover.isStickerSelected() && cover.getChildAt(1).isShown());
    }

    /** A title (flag 1) loaded over its limit keeps its text when a character is typed at its end or start, and is not saved empty. */
    @Test
    public void emptyTitleIsRefused() {
        TFOBookModel book = book(13);
        // The title is flagged 1 with three characters against a limit of 2, so it starts over the
        // limit.
        TFOBookElementModel title = new Gson().fromJson("{element_type:2,element_flag:1,element_content:'明信片',text_content_expand:{max_text_count:2}}", TFOBookElementModel.class);
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EditTextActivity.open4result(caller, 109, book.getBookId(), book.getContentList().get(0).getContentId(), title, false);
        EditTextActivity editor = App.next(caller);
        EditText text = (EditText) editor.findViewById(R.id.et_content);
        // Typing at the end and then at the start are both refused, and the loaded text is kept
        // unchanged.
        text.append("好");
        text.setSelection(0);
        text.getText().insert(0, "好");
        assertEquals("明信片", text.getText().toString());
        // A lone space counts as empty: the save is refused with the empty-content toast and the
        // editor stays open.
        text.setText(" ");
        ((Toolbar) editor.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_save, 0);
        App.idle();
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }
}
