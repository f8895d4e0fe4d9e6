/*
 * Prepares the send-box screen's orders and prices, and reports results through CardSendView.
 * reqSendWebUrl fetches print options, turns each card into a PrintCardObj using the first option
 * of each kind, serialises them to JSON, posts the order and hands the view a confirmation URL
 * built from the returned order id. Loading is shown before the request and hidden when the
 * subscription is unsubscribed. calculateSumPrice and the two static filters work synchronously on
 * the activity's card list.
 */
package cn.ixbetec.postcard.ui.cardlist;

import cn.ixbetec.open.api.bean.base.TFOBaseResponse;
import cn.ixbetec.open.api.bean.response.PrintInfo;
import cn.ixbetec.postcard.api.client.ApiResponse;
import cn.ixbetec.postcard.api.client.ApiSubscriber;
import cn.ixbetec.postcard.api.entity.CardMsgObj;
import cn.ixbetec.postcard.api.entity.OrderObj;
import cn.ixbetec.postcard.api.entity.PrintCardObj;
import cn.ixbetec.postcard.base.BasePresenter2;
import cn.ixbetec.postcard.base.LoadingView;
import cn.ixbetec.postcard.support.UserPrefs;
import cn.ixbetec.postcard.support.rx.SchedulerTransformers;
import cn.ixbetec.postcard.ui.common.CardUiModel;
import cn.ixbetec.postcard.ui.common.ICardUiModel;
import cn.ixbetec.postcard.ui.common.OpenSdkModel;
import cn.ixbetec.postcard.ui.common.TypeConstant;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.functions.Func2;

public class CardSendPresenter extends BasePresenter2<CardSendPresenter.CardSendView> {

    /**
     * cardUiModel submits the order JSON; openSdkModel supplies the print options used to fill in
     * each card.
     */
    private final ICardUiModel cardUiModel;
    private final OpenSdkModel openSdkModel;

    public CardSendPresenter(CardSendView view) {
        super(view);
        cardUiModel = new CardUiModel();
        openSdkModel = new OpenSdkModel();
    }

    /**
     * The whole chain runs on the scheduler chosen by ioTransformer and is registered with
     * addSubscription.
     */
    public void reqSendWebUrl(List<CardMsgObj> cardMsgObjs) {
        getView().showLoading();
        addSubscription(getPrintInfo(cardMsgObjs)
                .flatMap(new Func1<String, Observable<ApiResponse<OrderObj>>>() {
                    @Override
                    public Observable<ApiResponse<OrderObj>> call(String json) {
                        return cardUiModel.addOrders(json);
                    }
                })
                .compose(SchedulerTransformers.ioTransformer())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        getView().hideLoading();
                    }
                })
                .subscribe(new ApiSubscriber<ApiResponse<OrderObj>>() {
                    @Override
                    public void onSuccess(ApiResponse<OrderObj> resp) {
                        // Only a successful response carries an order id; the URL joins the stored
                        // user uid and that id, otherwise the server's info text is shown as a
                        // tip.
                        if (resp.success()) {
                            String orderid = resp.getData().getOrderid();
                            String confirmUrl = "http://m.cardshop.example/orderService/" + UserPrefs.getUserUid() + "/cardOrder/" + orderid + "?appid=YOUR_APP_ID";
                            getView().getOrderUrlSuccess(confirmUrl);
                        } else {
                            getView().showTip(resp.getInfo());
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        getView().showTip(error);
                    }

                    @Override
                    public void onFinish() {

                    }
                }));
    }

    /**
     * The flatMap with a result selector pairs the single print-info response with every card in
     * order, building one PrintCardObj per card. toList then gathers them, so an empty card list
     * yields the JSON "[]".
     */
    private Observable<String> getPrintInfo(List<CardMsgObj> cardMsgObjs) {
        return openSdkModel.printInfo()
                .flatMap(new Func1<TFOBaseResponse<PrintInfo>, Observable<CardMsgObj>>() {
                    @Override
                    public Observable<CardMsgObj> call(TFOBaseResponse<PrintInfo> printInfo) {
                        return Observable.from(cardMsgObjs);
                    }
                }, new Func2<TFOBaseResponse<PrintInfo>, CardMsgObj, PrintCardObj>() {
                    @Override
                    public PrintCardObj call(TFOBaseResponse<PrintInfo> printInfo, CardMsgObj cardMsgObj) {
                        PrintInfo data = printInfo.getData();
                        // For each option list, the first entry's id is used and turned into a
                        // string by concatenation; an empty option list would throw here. Only the
                        // card id and buy count vary per card.
                        return new PrintCardObj(cardMsgObj.getCardId(),
                                TypeConstant.BOOK_TYPE,
                                data.getColor().get(0).getId() + "",
                                cardMsgObj.getBuyCount(),
                                data.getBind().get(0).getId() + "",
                                data.getPaper().get(0).getId() + "",
                                "",
                                data.getSize().get(0).getId() + "");
                    }
                })
                .toList()
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        // The raw Func1 receives the list from toList, so the cast is to that
                        // list, which Gson writes as a JSON array.
                        List<PrintCardObj> printCardObjList = (List<PrintCardObj>) o;
                        return new Gson().toJson(printCardObjList);
                    }
                });
    }

    /**
     * Returns a new list of the cards whose checked flag is off, in their original order, and
     * leaves the input unchanged. Together with getCheckedList, it splits the input into two
     * parts.
     */
    public static ArrayList<CardMsgObj> getUnCheckedList(ArrayList<CardMsgObj> msgObjList) {
        ArrayList<CardMsgObj> newList = new ArrayList<>();
        for (CardMsgObj msgObj : msgObjList) {
            if (!msgObj.isChecked()) {
                newList.add(msgObj);
            }
        }
        return newList;
    }


    public static ArrayList<CardMsgObj> getCheckedList(ArrayList<CardMsgObj> msgObjList) {
        ArrayList<CardMsgObj> newList = new ArrayList<>();
        for (CardMsgObj msgObj : msgObjList) {
            if (msgObj.isChecked()) {
                newList.add(msgObj);
            }
        }
        return newList;
    }

    /**
     * 计算总价格
     */
    public void calculateSumPrice(ArrayList<CardMsgObj> msgObjList) {
        // Sums 5 times buyCount over the checked cards, then adds 5 once if that sum is nonzero.
        // For example, buy counts of 1 and 3 give 20 + 5 = 25, shown as "¥ 25.00", while no
        // checked cards give "¥ 0.00". The default locale may change the decimal separator.
        double total = 0;
        List<CardMsgObj> checkedList = getCheckedList(msgObjList);
        for (CardMsgObj msgObj : checkedList) {
            total += msgObj.getBuyCount() * 5;
        }
        total += total == 0 ? 0 : 5;
        String format = String.format(Locale.getDefault(), "¥ %.2f", total);
        getView().sumPrice(format);
    }


    /**
     * Callbacks the presenter drives; the loading methods and showTip come through getView() from
     * the base types.
     */
    public interface CardSendView extends LoadingView {
        void getOrderUrlSuccess(String data);

        void sumPrice(String price);
    }
}
