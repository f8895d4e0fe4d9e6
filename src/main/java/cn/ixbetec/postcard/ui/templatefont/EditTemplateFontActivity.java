/*
 * A two-step postcard editor screen: the user first picks a page template, then a font, while a
 * BookPodView previews the book model. onCreate reads the intent extras and asks the presenter to
 * create or load the book; the presenter then calls back into the view methods here.
 * getBookModelSuccess stores the model and requests templates, and the "complete" button switches
 * to the font list. Template and font clicks go to the presenter, which pushes re-rendered models
 * back through showUpdateBookModel. Saving leads to a record, video or voice screen, depending on
 * the media URL. currentMode is shared state that decides what "complete" and back do.
 */
package cn.ixbetec.postcard.ui.templatefont;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixbetec.common.utils.ScreenUtil;
import cn.ixbetec.open.api.bean.obj.TFOBookModel;
import cn.ixbetec.open.api.bean.obj.TFOFontObj;
import cn.ixbetec.open.api.bean.response.EditPod;
import cn.ixbetec.open.api.bean.response.SimplePageTemplate;
import cn.ixbetec.open.view.BookPodView;
import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.base.MVPBaseActivity;
import cn.ixbetec.postcard.support.UserPrefs;
import cn.ixbetec.postcard.support.ViewUtil;
import cn.ixbetec.postcard.support.dialog.TFDialog;
import cn.ixbetec.postcard.support.service.OssImageUploadService;
import cn.ixbetec.postcard.ui.adapter.FontAdapter;
import cn.ixbetec.postcard.ui.adapter.TemplateAdapter;
import cn.ixbetec.postcard.ui.common.BookTransformUtil;
import cn.ixbetec.postcard.ui.recordvideo.PlayVideoActivity;
import cn.ixbetec.postcard.ui.recordvideoandradio.RecordVideoAndRadioActivity;
import cn.ixbetec.postcard.ui.recordvoice.PlayVoiceActivity;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EditTemplateFontActivity extends MVPBaseActivity<TemplateFontPresenter> implements TemplateFontPresenter.TemplateFontView {
    /**
     * Two distinct mode values; adapterFactory switches on them and the listeners compare
     * currentMode against them.
     */
    public static final int MODE_FONT = 0x00000065, MODE_TEMPLATE = 0x00000066;
    private int currentMode = MODE_TEMPLATE;
    @Bind(R.id.iv_complete)
    ImageView ivComplete;
    @Bind(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_complete)
    TextView tvComplete;
    @Bind(R.id.book_pod_view)
    BookPodView bookPodView;
    @Bind(R.id.recyclerView_template)
    RecyclerView recyclerViewTemplate;
    @Bind(R.id.recyclerView_font)
    RecyclerView recyclerViewFont;
    @Bind(R.id.vs_edit_tip)
    ViewStub viewStub;

    private TemplateAdapter templateAdapter;
    private FontAdapter fontAdapter;
    private ArrayList<SimplePageTemplate> pageTemplates;
    private ArrayList<TFOFontObj> tfoFonts;
    private TFOBookModel bookModel;
    private String bookId;
    private boolean fromList;
    private boolean againEdit;
    private String mediaUrl;
    private View rlEditTip;
    /**
     * Font value and template id taken from the loaded model, used only to pre-select the matching
     * row when each list arrives.
     */
    private String bookModelFontFamily = "";
    private String bookModelTemplateId = "";
    private boolean isReUpload;
    private MyHandler myHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit_template_font);
        ButterKnife.bind(this);

        // The tip overlay is inflated only while the first-edit flag is unset or true; tapping it
        // stores false, so later launches skip it.
        if (UserPrefs.getBoolean("firstEdit", true)) {
            viewStub.inflate();
            rlEditTip = findViewById(R.id.rl_edit_tip);
            rlEditTip.setOnClickListener(view -> {
                        UserPrefs.putBoolean("firstEdit", false);
                        rlEditTip.setVisibility(View.GONE);
                    }
            );
        }
        myHandler = new MyHandler(this);
        tvHeaderTitle.setText("模版");
        Intent intent = getIntent();
        bookId = intent.getStringExtra("bookId");
        fromList = intent.getBooleanExtra("fromList", false);
        againEdit = intent.getBooleanExtra("againEdit", false);
        isReUpload = intent.getBooleanExtra("isReUpload", false);
        TFOBookModel passedBookModel = intent.getParcelableExtra("bookModel");
        // With no book id yet, the passed model's images are handed to the upload service and a
        // new book is created from it; otherwise the existing book is fetched, with againEdit and
        // the passed model going along.
        if (TextUtils.isEmpty(bookId)) {
            OssImageUploadService.start(this, passedBookModel);
            presenter.createBookByBookMode(activity, passedBookModel);
        } else {
            presenter.getBookModel(activity, bookId, againEdit, passedBookModel);
        }

        ivBack.setOnClickListener(v -> {
            onBackPressed();
        });
        // In font mode "complete" saves; in template mode it moves on to the font list
        ivComplete.setOnClickListener(v -> {
            if (currentMode != MODE_TEMPLATE) {
                String sendMessage = BookTransformUtil.getSendMessage(bookModel);
                // Saving is held back behind a confirm dialog when the message is empty or still
                // contains the edit prompt text.
                if (TextUtils.isEmpty(sendMessage) || sendMessage.contains("单击进行内容信息编辑") || TextUtils.isEmpty(sendMessage)) {
                    showTipDialog();
                } else {
                    presenter.saveEditState(activity, bookId, bookModel);
                }
            } else {
                // Font list is requested lazily, on the first switch to font mode and again on
                // each later switch.
                presenter.reqFontList();
                ViewUtil.setVisible(recyclerViewFont, true);
                ViewUtil.setVisible(recyclerViewTemplate, false);
                currentMode = MODE_FONT;
                tvHeaderTitle.setText("字体");
            }
        });
        // Both lists get their adapters here, and the template list ends up visible with
        // currentMode set back to template.
        adapterFactory(recyclerViewFont, MODE_FONT);
        adapterFactory(recyclerViewTemplate, MODE_TEMPLATE);
    }

    private void showTipDialog() {
        TFDialog tfDialog = TFDialog.newInstance();
        tfDialog.setTitle("有爱提醒");
        tfDialog.setMessage("明信片上没想对ta说的话么？");
        // The negative button saves anyway and the positive one only closes the dialog, so "再想想"
        // returns the user to editing.
        tfDialog.setNegativeButton("真的", view -> {
            presenter.saveEditState(activity, bookId, bookModel);
            tfDialog.dismiss();
        });
        tfDialog.setPositiveButton("再想想", view -> {
            tfDialog.dismiss();
        });
        tfDialog.show(getSupportFragmentManager(), "");

    }

    @Override
    public void onBackPressed() {
        // Back steps from the font list to the template list and only leaves the screen from
        // template mode, mirroring the complete button.
        if (currentMode == MODE_TEMPLATE) {
            finish();
        } else {
            ViewUtil.setVisible(recyclerViewFont, false);
            ViewUtil.setVisible(recyclerViewTemplate, true);
            currentMode = MODE_TEMPLATE;
            tvHeaderTitle.setText("模版");
        }
    }

    @Override
    protected TemplateFontPresenter createPresenter() {
        return new TemplateFontPresenter(this);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void showLoadingMsg(String msg) {
        showProgressDialog(msg);
    }

    @Override
    public void showTemplateListView(List<SimplePageTemplate> templates) {
        // Relies on adapterFactory having created pageTemplates and templateAdapter. Rows are
        // matched by comparing the stored id with String.valueOf of each template id. For example,
        // a stored "12" matched at index 3 focuses row 3. The first match wins, and with no match
        // the focus is left unchanged.
        pageTemplates.clear();
        pageTemplates.addAll(templates);
        for (int i = 0; i < templates.size(); i++) {
            if (bookModelTemplateId.equals(String.valueOf(templates.get(i).getTemplateId()))) {
                templateAdapter.setFocusPosition(i);
                break;
            }
        }
        templateAdapter.notifyDataSetChanged();
    }

    @Override
    public void showFontListView(List<TFOFontObj> fontObjs) {
        tfoFonts.clear();
        tfoFonts.addAll(fontObjs);
        // Same first-match rule as the template list, comparing each font's value with the stored
        // family.
        for (int i = 0; i < fontObjs.size(); i++) {
            if (fontObjs.get(i).getFontValue().equals(bookModelFontFamily)) {
                fontAdapter.setFocusPosition(i);
                break;
            }
        }
        fontAdapter.notifyDataSetChanged();
    }

    @Override
    public void saveEditStateSuccess(EditPod editPod) {
        // No media means the user goes on to recording; a URL ending in "mp4" opens the video
        // player, and any other URL opens the voice player. The first branch takes the book id
        // from the save response, while the others use the field.
        if (TextUtils.isEmpty(mediaUrl)) {
            BookTransformUtil.nextStepIntent(activity, RecordVideoAndRadioActivity.class, editPod.getBookId(), bookModel, fromList, againEdit, false, isReUpload);
        } else if (mediaUrl.endsWith("mp4")) {
            PlayVideoActivity.start(activity, bookId, mediaUrl, bookModel, fromList, againEdit, isReUpload);
        } else {
            PlayVoiceActivity.start(activity, bookId, mediaUrl, bookModel, fromList, againEdit, false, isReUpload);
        }
    }

    @Override
    public void getBookModelSuccess(TFOBookModel loadedBookModel) {
        // Font family and template id are read from the full loaded model before bookModel is
        // reduced to its after pages below.
        bookModelFontFamily = BookTransformUtil.getBookModelFontFamily(loadedBookModel);
        bookModelTemplateId = BookTransformUtil.getBookModelTemplateId(loadedBookModel);

        ViewUtil.setVisible(ivComplete, true);
        bookId = loadedBookModel.getBookId();
        // Template list is requested only after bookModelTemplateId is set, so
        // showTemplateListView can focus the current template.
        presenter.reqTemplateList(bookId, BookTransformUtil.getContentIds(loadedBookModel));
        bookModel = BookTransformUtil.getOnlyAfterPageBookModel(loadedBookModel);
        mediaUrl = BookTransformUtil.getMediaUrl(loadedBookModel);
        if (!TextUtils.isEmpty(mediaUrl)) {
            // The QR code is drawn onto the after-page model that the preview shows.
            BookTransformUtil.displayQrCodeNoPlayBtn(activity, bookModel, mediaUrl);
        }
        bookPodView.setupPodData(getSupportFragmentManager(), bookModel, true);
    }

    @Override
    public void showUpdateBookModel(TFOBookModel updatedBookModel) {
        // Renders the presenter's updated model and refreshes mediaUrl; the bookModel field is not
        // reassigned here.
        mediaUrl = BookTransformUtil.getMediaUrl(updatedBookModel);
        if (!TextUtils.isEmpty(mediaUrl)) {
            BookTransformUtil.displayQrCodeNoPlayBtn(activity, updatedBookModel, mediaUrl);
        }
        bookPodView.setupPodData(getSupportFragmentManager(), updatedBookModel, true);
    }

    public void adapterFactory(RecyclerView recyclerView, int mode) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        switch (mode) {
            case MODE_FONT:
                // Screens at least 1080 pixels wide replace the vertical list with a two-column
                // grid for fonts.
                if (ScreenUtil.getScreenWidth(activity) >= 1080) {
                    recyclerView.setLayoutManager(new GridLayoutManager(activity,2));
                }
                // The list objects are shared with the adapters, so the show*ListView methods fill
                // them in place and then notify.
                tfoFonts = new ArrayList<>();
                fontAdapter = new FontAdapter(tfoFonts);
                recyclerView.setAdapter(fontAdapter);
                fontAdapter.setOnItemClickListener((view, fontObj) -> {
                    presenter.changeFont(fontObj.getFontValue(), bookModel);
                });
                // The font list starts invisible and is shown only when the complete button
                // switches to font mode.
                recyclerView.setVisibility(View.INVISIBLE);
                break;
            case MODE_TEMPLATE:
                recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.white).sizeResId(R.dimen.view_space_normal).build());
                pageTemplates = new ArrayList<>();
                templateAdapter = new TemplateAdapter(pageTemplates);
                recyclerView.setAdapter(templateAdapter);
                templateAdapter.setOnItemClickListener((view, simplePageTemplate) -> {
                    presenter.changeTemplate(bookId, simplePageTemplate.getTemplateId(), bookModel);
                });
                recyclerView.setVisibility(View.VISIBLE);
                currentMode = MODE_TEMPLATE;
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the returned elements are merged into bookModel by content id. The preview
        // is redrawn 500 ms later through the handler rather than at once.
        if (resultCode == RESULT_OK) {
            ArrayList elementModelList = data.getParcelableArrayListExtra("element_model_list");
            BookTransformUtil.changeElementsByContentId(bookModel, elementModelList);
            myHandler.sendEmptyMessageDelayed(1, 500);
        }
    }

    private void showContent() {
        bookPodView.setupPodData(getSupportFragmentManager(), bookModel, true);
    }

    @Override
    protected void onScreenRotation(int degrees) {
        super.onScreenRotation(degrees);
        // Counter-rotate the header controls for the current screen orientation
        switch (degrees) {
            // Each orientation maps to a fixed counter-rotation for the header controls. For
            // example, 270 becomes 180, 0 and 180 both become -90, and 90 or any other value
            // becomes 0.
            case 0:
                degrees = -90;
                break;
            case 90:
                degrees = 0;
                break;
            case 180:
                degrees = -90;
                break;
            case 270:
                degrees = 180;
                break;
            default:
                degrees = 0;
                break;
        }
        ViewCompat.setRotation(ivComplete, degrees);
        ViewCompat.setRotation(ivBack, degrees);
        ViewCompat.setRotation(tvComplete, degrees);
        ViewCompat.setRotation(tvHeaderTitle, degrees);

    }

    /**
     * Holds the activity only weakly, so a pending delayed message does not keep a finished
     * activity reachable.
     */
    private static class MyHandler extends Handler {
        WeakReference<EditTemplateFontActivity> mWeakReference;

        MyHandler(EditTemplateFontActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            EditTemplateFontActivity activity = mWeakReference.get();
            // A message that arrives after the activity has been collected is dropped; what 1
            // redraws the preview from bookModel.
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        activity.showContent();
                        break;
                }
            }
        }
    }
}
