package cn.ixbetec.postcard.api.entity;

/**
 * One card of an order with its print options; the order's JSON carries these fields.
 */
public class PrintCardObj {

    private String cardId;
    private int bookType;
    private String colorId;
    private int buyCount;
    private String bindId;
    private String paperId;
    private String remark;
    private String sizeId;

    public PrintCardObj(String cardId, int bookType, String colorId, int buyCount, String bindId,
                        String paperId, String remark, String sizeId) {
        this.cardId = cardId;
        this.bookType = bookType;
        this.colorId = colorId;
        this.buyCount = buyCount;
        this.bindId = bindId;
        this.paperId = paperId;
        this.remark = remark;
        this.sizeId = sizeId;
    }
}
