/*
 * Lets the user edit one text element of a book and save it. open4result starts the screen with
 * the element in its intent, and getPresenter builds an EditTextPresenter from that element.
 * onCreate fills the field, the alignment icons and the optional character limit from the
 * presenter. Saving from the toolbar menu sends the text and the current gravity through the
 * presenter, which calls back saveEditStateSuccess to return the updated element to the caller and
 * close the screen.
 */
package cn.ixbetec.open.ui.edittext;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixbetec.open.R;
import cn.ixbetec.open.api.bean.obj.TFOBookElementModel;
import cn.ixbetec.open.bridge.ImageUtils;
import cn.ixbetec.open.ui.base.TFOBaseMvpActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class EditTextActivity extends TFOBaseMvpActivity<EditTextPresenter> implements EditTextContract.IEditTextView {

    EditText etContent;
    Toolbar toolbar;
    TextView tvTip;
    ImageView ivLeft, ivRight, ivCenter;

    String contentId, bookId;

    /**
     * Vertical pages open EditTextLandActivity, which inherits everything here, so both screens
     * read the same three extras; the caller later receives requestCode with the lists set in
     * saveEditStateSuccess.
     */
    public static void open4result(Activity activity, int requestCode, String bookId, String contentId, TFOBookElementModel elementModel, boolean isVerticalPage) {
        Intent intent = new Intent(activity, isVerticalPage ? EditTextLandActivity.class : EditTextActivity.class);
        intent.putExtra("content_id", contentId);
        intent.putExtra("book_id", bookId);
        intent.putExtra("element_model", elementModel);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tfo_activity_edit_text);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTip = (TextView) findViewById(R.id.tv_tip);
        etContent = (EditText) findViewById(R.id.et_content);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        ivCenter = (ImageView) findViewById(R.id.iv_center);
        ivLeft = (ImageView) findViewById(R.id.iv_left);

        // contentId is only carried through to the result, while bookId goes into the save
        // request.
        contentId = getIntent().getStringExtra("content_id");
        bookId = getIntent().getStringExtra("book_id");

        setupActionBar();

        final boolean isVerticalPage = presenter.isVerticalPage();

        int gravity = presenter.getTextGravity();
        final int maxTextCount = presenter.getTextMaxCount();

        ivLeft.setImageResource(isVerticalPage ? R.drawable.paragraph_top : R.drawable.paragraph_left);
        ivRight.setImageResource(isVerticalPage ? R.drawable.paragraph_bottom : R.drawable.paragraph_right);
        etContent.setGravity(gravity);

        String text = presenter.getTextContent();

        // The placeholder string stands for no text, because reqData saves it when the field is
        // empty; here it is turned back into an empty field instead of being shown as content.
        if (text.equals(getResources().getString(R.string.please_input_text))) {
            etContent.setText("");
        } else {
            etContent.setText(text);
        }
        // Puts the cursor at the end of the loaded text.
        etContent.setSelection(etContent.getText().length());

        // A max of zero or less means no limit: the tip stays hidden and no watcher is added.
        tvTip.setVisibility(maxTextCount > 0 ? View.VISIBLE : View.GONE);

        if (maxTextCount > 0) {

            setCount(maxTextCount);

            etContent.addTextChangedListener(new TextWatcher() {
                // Loaded text may already be over the limit: it may then shrink, but not grow.
                int limit = Math.max(maxTextCount, ImageUtils.getTextLength(etContent.getText().toString()));

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // When the limit is exceeded, the text from the character before the cursor to
                    // the selection end is removed, and setTextKeepState keeps the cursor where it
                    // was. Editing s here calls this callback again, so the check repeats until
                    // the length fits; a length that fits becomes the limit while over the max.
                    int selectionStart = etContent.getSelectionStart();
                    int selectionEnd = etContent.getSelectionEnd();
                    if (ImageUtils.getTextLength(s.toString()) > limit) {
                        s.delete(selectionStart - 1, selectionEnd);
                        etContent.setTextKeepState(s);
                    } else {
                        // Example: with max 20 and 25 loaded chars the limit starts at 25;
                        // deleting down to 22 lowers it to 22, so typing a 23rd char is undone; at
                        // 20 or under the limit stays 20.
                        limit = Math.max(maxTextCount, ImageUtils.getTextLength(s.toString()));
                    }
                    // The tip is refreshed after every change, including the undoing edits.
                    setCount(maxTextCount);
                }
            });
        }
    }

    @Override
    public EditTextPresenter getPresenter() {
        // The element comes from the extra put by open4result; the presenter constructor reads its
        // content, limit and flag at once, so the extra must be present.
        TFOBookElementModel elementModel = getIntent().getParcelableExtra("element_model");
        return new EditTextPresenter(this, elementModel);
    }

    private void setupActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        getSupportActionBar().setTitle("修改文字");
        // Menu clicks arrive through this toolbar listener, and of the items inflated in
        // onCreateOptionsMenu only menu_save is handled.
        toolbar.setOnMenuItemClickListener(onMenuItemClick);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_book_menu, menu);
        return true;
    }

    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int id = item.getItemId();
            if (id == R.id.menu_save) {
                reqData();
            }

            return true;
        }
    };

    private void reqData() {
        int textElementFlag = presenter.getTextElementFlag();
        // Flags 1 and 2 refuse text that is empty after trimming; other flags may save an empty
        // field.
        if (TextUtils.isEmpty(etContent.getText().toString().trim()) && (textElementFlag == 1 || textElementFlag == 2)) {
            showToast("输入内容不能为空");
            return;
        }

        // An empty field is saved as the placeholder string, which onCreate maps back to empty,
        // while whitespace-only text is saved as typed. The gravity sent is whatever the field has
        // now, set by onCreate or clickParagraph.
        String content = TextUtils.isEmpty(etContent.getText().toString()) ? getResources().getString(R.string.please_input_text)
                : etContent.getText().toString();
        presenter.saveEditTextInfo(bookId, contentId, content, etContent.getGravity());
    }


    /**
     * Shows the remaining count: with max 20 and a getTextLength of 5, the tip shows 15. Loaded
     * text is not cut, so the count can be negative until the user shortens it.
     */
    private void setCount(int max) {
        tvTip.setText(String.format(Locale.getDefault(), "还可以输入%d字", max - ImageUtils.getTextLength(etContent.getText().toString())));
    }

    /**
     * Each button changes only the horizontal alignment, and the text stays top-aligned; other
     * view ids are ignored.
     */
    public void clickParagraph(View view) {
        if (view.getId() == R.id.iv_left) {
            etContent.setGravity(Gravity.LEFT | Gravity.TOP);
        } else if (view.getId() == R.id.iv_right) {
            etContent.setGravity(Gravity.RIGHT | Gravity.TOP);
        } else if (view.getId() == R.id.iv_center) {
            etContent.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        }
    }

    @Override
    public void showTipMsg(String msg) {
        showToast(msg);
    }

    @Override
    public void saveEditStateSuccess(String contentId, String text, TFOBookElementModel eModel) {
        Intent intent = new Intent();
        ArrayList<TFOBookElementModel> eModels = new ArrayList<>(Collections.singletonList(eModel));
        intent.putParcelableArrayListExtra("element_model_list", eModels);
        intent.putExtra("content_id", contentId);
        ArrayList<String> strings = new ArrayList<>(Collections.singletonList(text));
        intent.putStringArrayListExtra("from_element_content_list", strings);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
