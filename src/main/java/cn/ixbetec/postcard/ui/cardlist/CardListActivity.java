/*
 * Shows the user's postcards as a list that can switch to a two-column grid, with a multi-select
 * edit mode for deleting or sending chosen cards. onCreate binds the views and builds the adapter
 * over the shared cardMsgObjs list. It fills that list first from the JSON cached in UserPrefs,
 * when there is any, and then asks the presenter for the server list; pull-to-refresh and
 * UpdateCardListEvent repeat that request. The presenter answers through cardListSuccess and
 * deleteCardsComplete, which rebuild or prune cardMsgObjs and notify the adapter. Selection lives
 * in each CardMsgObj's selected flag, which the presenter reads back through getSelectPostCard.
 */
package cn.ixbetec.postcard.ui.cardlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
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
import cn.ixbetec.postcard.support.EventBusSubscriber;
import cn.ixbetec.postcard.support.ActivityUtils;
import cn.ixbetec.postcard.support.JsonUtils;
import cn.ixbetec.postcard.support.UserPrefs;
import cn.ixbetec.postcard.support.database.PostcardDao;
import cn.ixbetec.postcard.support.dialog.DeleteCardDialog;
import cn.ixbetec.postcard.support.event.UpdateCardListEvent;
import cn.ixbetec.postcard.ui.adapter.CardListAdapter;
import cn.ixbetec.postcard.ui.common.BookTransformUtil;
import cn.ixbetec.postcard.ui.previewcard.PreviewCardActivity;
import cn.ixbetec.postcard.ui.takephoto.TakePicActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class CardListActivity extends MVPBaseActivity<CardListPresenter> implements EventBusSubscriber, CardListPresenter.CardListView {
    /**
     * Request code for the preview screen; onActivityResult acts only on results carrying this
     * code.
     */
    public static final int REQUEST_CODE_DETAIL = 0x66;
    @Bind(R.id.iv_sort)
    ImageView ivSort;
    @Bind(R.id.tv_edit_complete)
    TextView tvEditComplete;
    @Bind(R.id.ll_action)
    LinearLayout llAction;
    @Bind(R.id.toolbar)
    FrameLayout toolbar;
    @Bind(R.id.rl_my_album)
    RecyclerView rlMyAlbum;
    @Bind(R.id.swLayout)
    SwipeRefreshLayout swLayout;
    @Bind(R.id.tv_delete)
    TextView tvDelete;
    @Bind(R.id.tv_has_check_num)
    TextView tvHasCheckNum;
    @Bind(R.id.tv_send)
    TextView tvSend;
    @Bind(R.id.fl_bottom)
    FrameLayout flBottom;
    @Bind(R.id.activity_my_album)
    RelativeLayout activityMyAlbum;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.iv_no_album)
    ImageView ivNoAlbum;
    @Bind(R.id.tv_no_album)
    TextView tvNoAlbum;
    @Bind(R.id.tv_go_make)
    TextView tvGoMake;
    @Bind(R.id.rl_no_album)
    RelativeLayout rlNoAlbum;

    /**
     * true means a one-column list, matching the LinearLayoutManager that setupView installs;
     * clickSortMode flips it.
     */
    private boolean sortListMode = true;
    /**
     * Item taps toggle selection only while this is true; otherwise they open the card preview.
     */
    private boolean isEdit;
    private LinearLayoutManager layoutManager;

    private CardListAdapter cardListAdapter;
    private PostcardDao sqlDataManager;

    /**
     * The adapter holds this same instance, so the code always clears, adds to or removes from it
     * and then notifies; assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<CardMsgObj> cardMsgObjs;

    /**
     * Kept in a field so deleteCardsComplete can dismiss the dialog once the server confirms the
     * deletion.
     */
    private DeleteCardDialog deleteCardDialog;

    public static void start(Context context) {
        Intent intent = new Intent(context, CardListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_list);
        ActivityUtils.addActivity(activity);
        // Binding must come before setupView, which reads the bound views.
        ButterKnife.bind(this);
        sqlDataManager = new PostcardDao(this);
        // setupView creates cardMsgObjs and the adapter, so it must run before setUpCacheList,
        // which fills them.
        setupView();
        if (!TextUtils.isEmpty(UserPrefs.getCardList())) {
            setUpCacheList();
        }
        // The server request runs even when a cache exists; the cached rows stay on screen until
        // cardListSuccess replaces them.
        presenter.reqCardList();
    }

    /**
     * Restores the last list the presenter cached as JSON in UserPrefs, so the screen is filled
     * before the network replies.
     */
    private void setUpCacheList() {
        List<CardMsgObj> list = JsonUtils.fromJsonList(UserPrefs.getCardList(), CardMsgObj.class);
        // In the non-empty branch the list is reversed twice, so rows appear in the same order as
        // the cached JSON.
        Collections.reverse(list);
        cardMsgObjs.clear();
        // With no cards, edit, sort and the bottom bar are hidden and the empty-state panel with
        // its button is shown instead.
        if (list.size() == 0) {
            tvEditComplete.setVisibility(View.GONE);
            ivSort.setVisibility(View.GONE);
            flBottom.setVisibility(View.GONE);
            rlNoAlbum.setVisibility(View.VISIBLE);
        } else {
            Collections.reverse(list);
            tvEditComplete.setVisibility(View.VISIBLE);
            ivSort.setVisibility(View.VISIBLE);
            rlNoAlbum.setVisibility(View.GONE);
            cardMsgObjs.addAll(list);
            cardListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected CardListPresenter createPresenter() {
        return new CardListPresenter(this);
    }

    /**
     * Each tap swaps both the layout manager and the icon; starting from the list, one tap gives a
     * two-column grid and sortListMode false, and a second tap brings back the list.
     */
    @OnClick(R.id.iv_sort)
    public void clickSortMode() {
        if (!sortListMode) {
            layoutManager = new LinearLayoutManager(this);
            sortListMode = true;
            ivSort.setImageResource(R.drawable.ic_sort_by_list);
        } else {
            ivSort.setImageResource(R.drawable.ic_sort_by_grid);
            layoutManager = new GridLayoutManager(this, 2);
            sortListMode = false;
        }
        rlMyAlbum.setLayoutManager(layoutManager);
        cardListAdapter.setShowMode(sortListMode);
        cardListAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.tv_edit_complete)
    public void clickEditComplete() {
        // Leaving edit mode clears every selection and its count, so the next edit session starts
        // with nothing chosen.
        isEdit = !isEdit;
        // Entering edit mode shows the bottom bar that holds delete, send and the selected count;
        // deleteCardsComplete calls performClick on this button to leave the mode again.
        if (isEdit) {
            tvEditComplete.setText("取消");
            flBottom.setVisibility(View.VISIBLE);
        } else {
            tvEditComplete.setText("多选");
            flBottom.setVisibility(View.GONE);
            tvHasCheckNum.setVisibility(View.INVISIBLE);
            for (CardMsgObj cardMsgObj : cardMsgObjs) {
                if (cardMsgObj.isSelected()) {
                    cardMsgObj.setSelected(false);
                }
            }
            cardListAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.tv_go_make)
    public void clickGoAlbum() {
        BookTransformUtil.nextStepIntent(activity, TakePicActivity.class, "", null, false, false);
    }

    /**
     * Passes a fresh list of the selected cards, which is empty when nothing is selected.
     */
    @OnClick(R.id.tv_send)
    public void clickSend() {
        CardSendBoxActivity.start(activity, presenter.getSelectPostCard(cardMsgObjs));
    }

    @OnClick(R.id.tv_delete)
    public void clickDelete() {

        // The dialog shows how many cards are selected, while the confirm action hands the
        // presenter the full list, which picks out the selected cards again itself.
        deleteCardDialog = DeleteCardDialog.newInstance(presenter.getSelectPostCard(cardMsgObjs).size());
        deleteCardDialog.setDeleteListener(v -> presenter.deleteCardByIds(cardMsgObjs));
        deleteCardDialog.show(getSupportFragmentManager(), "");

    }

    private void setupView() {
        ivBack.setOnClickListener(v -> finish());
        rlMyAlbum.setLayoutManager(new LinearLayoutManager(activity));
        cardMsgObjs = new ArrayList<>();
        cardListAdapter = new CardListAdapter(cardMsgObjs);
        rlMyAlbum.setAdapter(cardListAdapter);
        // The swipe spinner is stopped at once; the presenter's loading dialog shows progress
        // instead.
        swLayout.setOnRefreshListener(() -> {
            swLayout.setRefreshing(false);
            presenter.reqCardList();
        });
        cardListAdapter.setOnItemClickListener((v, cardMsgObj) -> {
            if (isEdit) {
                cardMsgObj.setSelected(!cardMsgObj.isSelected());
                // indexOf finds the row through CardMsgObj.equals, so only the tapped row is
                // redrawn.
                cardListAdapter.notifyItemChanged(cardMsgObjs.indexOf(cardMsgObj));
                // The count is taken again after every toggle; with two cards selected the label
                // reads with 2, and at zero it becomes INVISIBLE, keeping its space in the bar.
                int selectNum = presenter.getSelectPostCard(cardMsgObjs).size();
                if (selectNum != 0) {
                    tvHasCheckNum.setVisibility(View.VISIBLE);
                    tvHasCheckNum.setText(String.format("已选%s张", selectNum));
                } else {
                    tvHasCheckNum.setVisibility(View.INVISIBLE);
                }
            } else {
                // The preview is started for a result so that a card deleted there can be removed
                // here in onActivityResult.
                Intent intent = PreviewCardActivity.startFromList(activity, cardMsgObj.getCardId(), cardMsgObj);
                startActivityForResult(intent, REQUEST_CODE_DETAIL);
            }
        });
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
    public void cardListSuccess(List<CardMsgObj> list) {
        cardMsgObjs.clear();
        if (list.size() == 0) {
            tvEditComplete.setVisibility(View.GONE);
            ivSort.setVisibility(View.GONE);
            flBottom.setVisibility(View.GONE);
            rlNoAlbum.setVisibility(View.VISIBLE);
            cardListAdapter.notifyDataSetChanged();
        } else {
            // Reverses the caller's list in place, so cards appear in the opposite order to the
            // server's.
            Collections.reverse(list);
            tvEditComplete.setVisibility(View.VISIBLE);
            ivSort.setVisibility(View.VISIBLE);
            rlNoAlbum.setVisibility(View.GONE);
            cardMsgObjs.addAll(list);
            cardListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The dialog is dismissed and edit mode is left before the deleted cards are removed from the
     * shared list.
     */
    @Override
    public void deleteCardsComplete(List<CardMsgObj> list) {
        showToast("删除成功");
        deleteCardDialog.dismiss();
        // Runs clickEditComplete, which flips isEdit and, when leaving edit mode, clears every
        // remaining selection.
        tvEditComplete.performClick();
        flBottom.setVisibility(View.GONE);
        cardMsgObjs.removeAll(list);
        cardListAdapter.notifyDataSetChanged();
        // For each deleted card, a book model stored under its card id is also removed from
        // PostcardDao, but only when that model has a non-empty book id.
        for (int i = 0; i < list.size(); i++) {
            TFOBookModel tfoBookModel = sqlDataManager.loadBookModel(list.get(i).getCardId());
            if (!TextUtils.isEmpty(tfoBookModel.getBookId())) {
                sqlDataManager.deleteBookModel(tfoBookModel);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_DETAIL) {
            CardMsgObj cardMsg = data.getParcelableExtra("cardMsg");
            // remove matches through CardMsgObj.equals, because the extra is a separate object
            // read back from the Intent.
            cardMsgObjs.remove(cardMsg);
            cardListAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEvent(UpdateCardListEvent updateCardListEvent) {
        presenter.reqCardList();
    }
}
