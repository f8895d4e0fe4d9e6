/*
 * Shows a set of cards as swipeable pages and lets the user delete the one on screen. start passes
 * the cards in the intent, and onCreate reads them and asks DetailListPresenter to fetch a book
 * model for each. getBookModelListSuccess then builds a DetailPageAdapter over the result. A
 * delete goes to the presenter with the current page's book id, and deleteSuccess drops the
 * matching models and rebuilds the pager from the shortened list.
 */
package cn.ixbetec.postcard.ui.previewcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixbetec.open.api.bean.obj.TFOBookModel;
import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.api.entity.CardMsgObj;
import cn.ixbetec.postcard.base.MVPBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CardDetailActivity extends MVPBaseActivity<DetailListPresenter> implements DetailListPresenter
        .DetailListView {


    @Bind(R.id.iv_complete)
    ImageView ivComplete;
    @Bind(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_complete)
    TextView tvComplete;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.tv_side)
    TextView tvSide;
    @Bind(R.id.tv_unSide)
    TextView tvUnSide;
    @Bind(R.id.rl_book_pod)
    RelativeLayout rlBookPod;
    @Bind(R.id.tv_send)
    TextView tvSend;
    @Bind(R.id.tv_reMake)
    TextView tvReMake;
    @Bind(R.id.tv_edit)
    TextView tvEdit;
    @Bind(R.id.tv_share)
    TextView tvShare;
    @Bind(R.id.tv_delete)
    TextView tvDelete;
    @Bind(R.id.ll_tabs)
    LinearLayout llTabs;
    @Bind(R.id.activity_card_detail)
    LinearLayout activityCardDetail;

    /**
     * Models behind the current pages, kept so a page index can be turned into a book id; it stays
     * null until the first fetch succeeds.
     */
    private List<TFOBookModel> bookModels;

    public static void start(Context context, ArrayList<CardMsgObj> list) {
        Intent intent = new Intent(context, CardDetailActivity.class);
        // The key must match the one onCreate reads back with getParcelableArrayListExtra.
        intent.putParcelableArrayListExtra("cardList", list);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bind, which looks each bound view up in it, and bind must
        // run before ivBack or viewpager are touched.
        setContentView(R.layout.activity_card_detail);
        ButterKnife.bind(this);

        ArrayList<CardMsgObj> cards = getIntent().getParcelableArrayListExtra("cardList");
        ivBack.setOnClickListener(v -> onBackPressed());

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Runs last, once the views are bound, because its result comes back through
        // getBookModelListSuccess into the pager.
        presenter.getBookModelList(cards);

    }

    @Override
    protected DetailListPresenter createPresenter() {
        return new DetailListPresenter(this);
    }

    private void setupAdapter(List<TFOBookModel> bookModels) {

        this.bookModels = bookModels;

        // A new adapter is built on each call, so after a delete the pages are recreated from the
        // trimmed list rather than updated in place.
        DetailPageAdapter adapter = new DetailPageAdapter(activity, bookModels);

        viewpager.setAdapter(adapter);
    }


    @OnClick({R.id.tv_side, R.id.tv_unSide})
    public void clickPageSide(View view) {
        switch (view.getId()) {
            case R.id.tv_side:
                break;
            case R.id.tv_unSide:
                break;
        }
    }

    @OnClick(R.id.tv_delete)
    public void clickDelete(){
        // The pager index doubles as the list index: on the second of three pages, getCurrentItem
        // returns 1 and the second model's book id is sent for deletion.
        presenter.deleteBookModel(bookModels.get(viewpager.getCurrentItem()).getBookId());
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
    public void getBookModelListSuccess(List<TFOBookModel> list) {
        setupAdapter(list);
    }

    /**
     * Called by the presenter with the id it was asked to delete. The loop walks from the end so
     * that removing an item never shifts one not yet checked, and every match is removed, so ids
     * [a, b, a] with a deleted leave [b].
     */
    @Override
    public void deleteSuccess(String id) {
        // The deleted card's page goes; with none left the screen closes.
        for (int i = bookModels.size() - 1; i >= 0; i--) {
            if (id.equals(bookModels.get(i).getBookId())) {
                bookModels.remove(i);
            }
        }
        setupAdapter(bookModels);
        // The pager is reset before this check, so an emptied list leaves zero pages while the
        // activity finishes.
        if (bookModels.isEmpty()) {
            finish();
        }
    }
}
