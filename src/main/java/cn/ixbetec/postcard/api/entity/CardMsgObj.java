/*
 * Card record that travels between screens as a Parcelable; its five data fields go through the
 * parcel in one fixed order, while the two UI flags stay with the instance that set them.
 */
package cn.ixbetec.postcard.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One of the user's cards, as the server lists it. Two objects are the same card when their card
 * ids are equal. A card is bought once unless the user raises its count.
 */
public class CardMsgObj implements Parcelable {

    private String cardId;
    private String coverUrl = "";
    private long cardDate;
    private String senderAddress = "";
    private int buyCount = 1;
    /**
     * Both flags are transient, so serializers that honour the modifier skip them, and they are
     * never parcelled: a card rebuilt from a parcel starts unselected and unchecked.
     */
    private transient boolean selected;
    private transient boolean checked;

    public CardMsgObj() {
    }

    public CardMsgObj(String cardId, String coverUrl) {
        this.cardId = cardId;
        this.coverUrl = coverUrl;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getCardDate() {
        return cardDate;
    }

    public String getSenderAddress() {
        return senderAddress;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object o) {
        // Only cardId counts, so cards that differ in count, cover or flags still match; with a
        // null cardId the result is false.
        return o instanceof CardMsgObj && cardId != null && cardId.equals(((CardMsgObj) o).cardId);
    }

    @Override
    public int hashCode() {
        return cardId == null ? 0 : cardId.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly; a new field has to be
        // added at the same place in both.
        dest.writeString(cardId);
        dest.writeString(coverUrl);
        dest.writeLong(cardDate);
        dest.writeString(senderAddress);
        dest.writeInt(buyCount);
    }

    protected CardMsgObj(Parcel in) {
        cardId = in.readString();
        // A null written for coverUrl or senderAddress comes back null, not as the empty default.
        coverUrl = in.readString();
        cardDate = in.readLong();
        senderAddress = in.readString();
        buyCount = in.readInt();
    }

    public static final Creator<CardMsgObj> CREATOR = new Creator<CardMsgObj>() {
        @Override
        public CardMsgObj createFromParcel(Parcel source) {
            return new CardMsgObj(source);
        }

        @Override
        public CardMsgObj[] newArray(int size) {
            return new CardMsgObj[size];
        }
    };
}
