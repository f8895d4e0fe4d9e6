/*
 * Shows the postcards handed in through the launching intent as a checkable list, computes their
 * total and either orders or deletes the checked ones. onCreate copies the intent's list into
 * msgObjList, builds the views and adapter in setupView, checks every card and asks the presenter
 * for the price. Each change to a checked flag is followed by calculateSumPrice, which reports
 * back through sumPrice. The header's text button switches between normal mode, where the total
 * and order button show, and edit mode, where delete shows. Ordering sends the checked cards to
 * the presenter, whose getOrderUrlSuccess callback opens the returned URL in WebViewActivity.
 */
package cn.ixbetec.postcard.ui.cardlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixbetec.postcard.R;
import cn.ixbetec.postcard.api.entity.CardMsgObj;
import cn.ixbetec.postcard.base.MVPBaseActivity;
import cn.ixbetec.postcard.support.ItemClickListener;
import cn.ixbetec.postcard.ui.WebViewActivity;
import cn.ixbetec.postcard.ui.adapter.PostCardBoxAdapter;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CardSendBoxActivity extends MVPBaseActivity<CardSendPresenter> implements CardSendPresenter.CardSendView {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @Bind(R.id.iv_complete)
    ImageView ivComplete;
    @Bind(R.id.tv_complete)
    TextView tvComplete;
    @Bind(R.id.lv_recycler)
    RecyclerView lvRecycler;
    @Bind(R.id.activity_post_card_box)
    RelativeLayout activityPostCardBox;
    @Bind(R.id.tv_tip)
    TextView tvTip;
    @Bind(R.id.rb_select_all)
    CheckBox rbSelectAll;
    @Bind(R.id.tv_sum_price)
    TextView tvSumPrice;
    @Bind(R.id.tv_go_order)
    TextView tvGoOrder;
    @Bind(R.id.tv_delete)
    TextView tvDelete;
    @Bind(R.id.rl_bottom)
    RelativeLayout rlBottom;

    /**
     * The single list every handler reads and mutates; each card's checked flag decides what is
     * priced, ordered or deleted.
     */
    private ArrayList<CardMsgObj> msgObjList;
    private PostCardBoxAdapter postCardBoxAdapter;

    /**
     * Launches this screen with the given cards stored under the "cardList" extra, the key
     * onCreate reads back, so both must change together.
     */
    public static void start(Context context, ArrayList<CardMsgObj> msgList) {
        Intent starter = new Intent(context, CardSendBoxActivity.class);
        starter.putExtra("cardList", msgList);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_send_box);
        // Binding must come before setupView, which dereferences the bound views immediately.
        ButterKnife.bind(this);
        msgObjList = new ArrayList<>(10);
        // The incoming list is copied into msgObjList rather than used directly, so later deletes
        // change only this screen's copy.
        ArrayList<CardMsgObj> cardList = getIntent().getParcelableArrayListExtra("cardList");
        msgObjList.addAll(cardList);

        setupView();
        // Runs after setupView because the adapter it notifies is created there; every card starts
        // selected with the select-all box ticked to match.
        for (CardMsgObj cardMsgObj : msgObjList) {
            cardMsgObj.setChecked(true);
        }
        rbSelectAll.setChecked(true);
        postCardBoxAdapter.notifyDataSetChanged();
        presenter.calculateSumPrice(msgObjList);
    }

    @Override
    protected CardSendPresenter createPresenter() {
        return new CardSendPresenter(this);
    }

    private void setupView() {
        tvComplete.setVisibility(View.VISIBLE);
        tvComplete.setText("编辑");
        tvHeaderTitle.setText("寄送");
        tvComplete.setTextColor(getResources().getColor(R.color.black));
        tvHeaderTitle.setTextColor(getResources().getColor(R.color.black));
        lvRecycler.setLayoutManager(new LinearLayoutManager(activity));

        lvRecycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity)
                .colorResId(R.color.bg_main)
                .sizeResId(R.dimen.normal_margin)
                .build());
        // The adapter is built from msgObjList, and the handlers below change that same list
        // object rather than assigning a new one.
        postCardBoxAdapter = new PostCardBoxAdapter(activity, msgObjList);
        lvRecycler.setAdapter(postCardBoxAdapter);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // By the time the click listener runs, the box has already toggled, so isChecked gives the
        // new state to copy onto every card before the total is recomputed.
        rbSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (CardMsgObj msgObj : msgObjList) {
                    msgObj.setChecked(rbSelectAll.isChecked());
                    postCardBoxAdapter.notifyDataSetChanged();
                }
                presenter.calculateSumPrice(msgObjList);
            }
        });

        postCardBoxAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onClickItem(View v, Object model) {

                // After the adapter reports an item click, select-all is ticked only when every
                // card is checked. For example, 3 checked out of 4 leaves it unticked, and an
                // empty list counts as all checked.
                List<CardMsgObj> checkList = CardSendPresenter.getCheckedList(msgObjList);

                int checkSize = checkList.size();
                rbSelectAll.setChecked(checkSize == msgObjList.size());

                presenter.calculateSumPrice(msgObjList);
            }
        });
    }

    @OnClick(R.id.tv_go_order)
    public void clickGoOrder() {
        ArrayList<CardMsgObj> checkedList = CardSendPresenter.getCheckedList(msgObjList);
        presenter.reqSendWebUrl(checkedList);
    }

    @OnClick(R.id.tv_delete)
    public void clickDelete() {
        // Keeps only the unchecked cards by clearing and refilling the same list object.
        ArrayList<CardMsgObj> unCheckedList = CardSendPresenter.getUnCheckedList(msgObjList);
        msgObjList.clear();
        msgObjList.addAll(unCheckedList);
        postCardBoxAdapter.notifyDataSetChanged();
        // Delete is only visible in edit mode, where the label is the done text, so this call
        // takes the else branch: it leaves edit mode and recomputes the total for the remaining
        // cards.
        clickCompleteEdit(tvComplete);
    }

    @OnClick(R.id.tv_complete)
    public void clickCompleteEdit(View v) {
        TextView view = (TextView) v;
        // The button's current label is the mode state. The edit label means the screen is in
        // normal mode, so the click enters edit mode and hides the price and order button.
        if ("编辑".equals(view.getText())) {
            view.setText("完成");
            tvSumPrice.setVisibility(View.GONE);
            tvGoOrder.setVisibility(View.GONE);
            tvDelete.setVisibility(View.VISIBLE);
            postCardBoxAdapter.setMode(PostCardBoxAdapter.MODE_EDIT);
        } else {
            view.setText("编辑");
            tvGoOrder.setVisibility(View.VISIBLE);
            tvSumPrice.setVisibility(View.VISIBLE);
            tvDelete.setVisibility(View.GONE);
            postCardBoxAdapter.setMode(PostCardBoxAdapter.MODE_NORMAL);
            presenter.calculateSumPrice(msgObjList);
        }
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
    public void getOrderUrlSuccess(String url) {
        // Opens the order-confirmation page built by the presenter in a web view with a fixed
        // title.
        WebViewActivity.start(CardSendBoxActivity.this, url, "确认订单");
    }

    @Override
    public void sumPrice(String price) {
        tvSumPrice.setText(price);
    }
}
