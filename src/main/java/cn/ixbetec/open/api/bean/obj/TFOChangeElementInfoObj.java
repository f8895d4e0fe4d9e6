/*
 * Records one change to a book element (its kind, the content before and after, the owning content
 * id and the element model) and carries it through Android Parcels. Instances come only from the
 * static factories, which set the from/to pair: add, move and zoom/rotate leave from null and take
 * to from the element's current content, delete does the reverse, and edit pairs a caller-supplied
 * string with the current content. changeImageCount reads type, from and to to work out the net
 * change in image count.
 */
package cn.ixbetec.open.api.bean.obj;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 一个对象的修改信息
 */
public class TFOChangeElementInfoObj implements Parcelable {

    public final static int TYPE_ADD = 0,
            TYPE_DELETE = 1,
            TYPE_EDIT = 2,
            TYPE_MOVE = 3,
            TYPE_ZOOM_ROTATE = 4;


    int type;
    /**
     * Content before and after the change; a null side means nothing on that side, and
     * changeImageCount treats it as empty.
     */
    String from, to;
    String contentId;
    TFOBookElementModel elementModel;

    /**
     * Element type 2 always becomes an edit. For any other type the image URL decides: an empty or
     * null URL gives an add, with from null and jsonFrom ignored, and a set URL gives an edit from
     * jsonFrom. For those types getImageContentExpand() is dereferenced, so it must not return
     * null.
     */
    public static TFOChangeElementInfoObj genAddOrEditElement(String contentId, TFOBookElementModel elementModel, String jsonFrom) {
        if (elementModel.getElementType() == 2) return genEditElement(contentId, jsonFrom, elementModel);
        return (TextUtils.isEmpty(elementModel.getImageContentExpand().getImageUrl())) ?
                genAddElement(contentId, elementModel) : genEditElement(contentId, jsonFrom, elementModel);
    }

    private static TFOChangeElementInfoObj genAddElement(String contentId, TFOBookElementModel elementModel) {
        return new TFOChangeElementInfoObj(TYPE_ADD, null, elementModel.getElementContent(), contentId, elementModel);
    }

    public static TFOChangeElementInfoObj genDeleteElement(String contentId, TFOBookElementModel elementModel) {
        // Old content goes in from and to is null, the mirror of an add.
        return new TFOChangeElementInfoObj(TYPE_DELETE, elementModel.getElementContent(), null, contentId, elementModel);
    }

    private static TFOChangeElementInfoObj genEditElement(String contentId, String jsonFrom, TFOBookElementModel elementModel) {
        return new TFOChangeElementInfoObj(TYPE_EDIT, jsonFrom, elementModel.getElementContent(), contentId, elementModel);
    }

    public static TFOChangeElementInfoObj genMoveElement(String contentId, TFOBookElementModel elementModel) {
        return new TFOChangeElementInfoObj(TYPE_MOVE, null, elementModel.getElementContent(), contentId, elementModel);
    }

    public static TFOChangeElementInfoObj genZoomRotateElement(String contentId, TFOBookElementModel elementModel) {
        return new TFOChangeElementInfoObj(TYPE_ZOOM_ROTATE, null, elementModel.getElementContent(), contentId, elementModel);
    }

    /**
     * 不知道传什么，所以写了一个个数值
     */
    public static TFOChangeElementInfoObj justEditOtherText(String contentId, TFOBookElementModel elementModel) {
        // Both sides get the same non-empty placeholder, so changeImageCount takes the EDIT branch
        // with neither side empty and returns 0.
        return new TFOChangeElementInfoObj(TYPE_EDIT, "应付changeImageCount,随便写了个值", "应付changeImageCount,随便写了个值", contentId, elementModel);
    }


    private TFOChangeElementInfoObj() {
    }


    private TFOChangeElementInfoObj(int type, String from, String to, String contentId, TFOBookElementModel elementModel) {
        this.type = type;
        this.from = from;
        this.to = to;
        this.contentId = contentId;
        // Stores a model built by TFOBookElementModel's constructor from the argument, not the
        // argument reference; setElementModel, by contrast, stores the reference it is given.
        this.elementModel = new TFOBookElementModel(elementModel);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public TFOBookElementModel getElementModel() {
        return elementModel;
    }

    public void setElementModel(TFOBookElementModel elementModel) {
        this.elementModel = elementModel;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ChangeType {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes type, from, to, contentId, model; the Parcel constructor below must read in
        // exactly this order.
        dest.writeInt(this.type);
        dest.writeString(this.from);
        dest.writeString(this.to);
        dest.writeString(this.contentId);
        dest.writeParcelable(this.elementModel, flags);
    }

    protected TFOChangeElementInfoObj(Parcel in) {
        this.type = in.readInt();
        this.from = in.readString();
        this.to = in.readString();
        this.contentId = in.readString();
        this.elementModel = in.readParcelable(TFOBookElementModel.class.getClassLoader());
    }

    public static final Creator<TFOChangeElementInfoObj> CREATOR = new Creator<TFOChangeElementInfoObj>() {
        @Override
        public TFOChangeElementInfoObj createFromParcel(Parcel source) {
            return new TFOChangeElementInfoObj(source);
        }

        @Override
        public TFOChangeElementInfoObj[] newArray(int size) {
            return new TFOChangeElementInfoObj[size];
        }
    };


    /**
     * 简单统计一下图片变化个数
     */
    public int changeImageCount() {
        // Returns 0 when there is no model or the element is not an image (type 1). For ADD and
        // EDIT, empty to non-empty gives +1 and non-empty to empty gives -1, so an edit from null
        // to a URL returns 1. DELETE gives -1. MOVE and ZOOM_ROTATE drop out of the switch to 0.
        if (elementModel == null || elementModel.getElementType() != 1) return 0;
        switch (type) {
            case TYPE_ADD:
            case TYPE_EDIT:
                if (TextUtils.isEmpty(from)) {
                    return TextUtils.isEmpty(to) ? 0 : 1;
                } else {
                    return TextUtils.isEmpty(to) ? -1 : 0;
                }
            case TYPE_DELETE:
                return -1;
        }
        return 0;
    }
}
