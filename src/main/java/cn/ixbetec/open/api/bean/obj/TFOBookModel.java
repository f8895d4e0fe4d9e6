/*
 * Models a whole book: its ids and type, orientation, trim and bleed sizes, content area, image
 * limit, pages, and two lists of ad elements. The helpers walk content_list to collect page ids,
 * look up pages by id, gather elements by flag and total the visible images, and
 * checkMaxImageCount tests that total against the book's limit. Sizes become pixels through
 * BookModelCache in the same way as an element's, so page and element geometry line up at one
 * scale.
 */
package cn.ixbetec.open.api.bean.obj;

import android.os.Parcel;
import android.os.Parcelable;

import cn.ixbetec.open.managers.interfaces.IPageScale;
import cn.ixbetec.open.model.BookModelCache;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 书本对象: sizes in the book's own units, pages in content_list. Parcelled as its JSON.
 */
public class TFOBookModel implements Parcelable, IPageScale {

    String book_id;
    long book_type;
    int pod_type;
    String book_title;
    String book_author;
    int template_id;
    //书本方向 0 竖版 1 横版
    int book_orientation;
    float book_width;
    float book_height;
    float bleed_top;
    float bleed_bottom;
    float bleed_left;
    float bleed_right;
    float content_width;
    float content_height;
    float content_padding_left;
    float content_padding_top;
    /**
     * Defaults to 1 and keeps that value when the JSON omits it, since Gson builds through the
     * no-arg constructor.
     */
    float book_type_scale = 1;
    int content_page;
    /**
     * 0 or less means the book has no limit; see checkMaxImageCount.
     */
    int max_image_count;
    /**
     * Has no default, so it must be set, by Gson or setContentList, before the helpers below loop
     * over it.
     */
    List<TFOBookContentModel> content_list;
    List<TFOBookElementModel> left_ads;
    List<TFOBookElementModel> right_ads;

    public String getBookId() {
        return book_id;
    }

    public void setBookId(String book_id) {
        this.book_id = book_id;
    }

    public long getBookType() {
        return book_type;
    }

    public int getPodType() {
        return pod_type;
    }

    public String getBookTitle() {
        return book_title;
    }

    public void setBookTitle(String book_title) {
        this.book_title = book_title;
    }

    public String getBookAuthor() {
        return book_author;
    }

    public void setBookAuthor(String book_author) {
        this.book_author = book_author;
    }

    public int getTemplateId() {
        return template_id;
    }

    public void setTemplateId(int template_id) {
        this.template_id = template_id;
    }

    public int getBookOrientation() {
        return book_orientation;
    }

    /**
     * Only 1 counts as landscape; any other value is treated as portrait.
     */
    public boolean isLandScape() {
        return book_orientation == 1;
    }

    public float getBookWidth() {
        return book_width;
    }

    public float getBookHeight() {
        return book_height;
    }

    public float getBookTypeScale() {
        return book_type_scale;
    }

    public int getContentPage() {
        return content_page;
    }

    public void setContentPage(int content_page) {
        this.content_page = content_page;
    }

    public List<TFOBookContentModel> getContentList() {
        return content_list;
    }

    public void setContentList(List<TFOBookContentModel> content_list) {
        this.content_list = content_list;
    }

    public List<TFOBookElementModel> getLeftADs() {
        return left_ads;
    }

    public List<TFOBookElementModel> getRightADs() {
        return right_ads;
    }

    public List<String> getAllContentIds() {
        List<String> ids = new ArrayList<>();
        // Keeps page order, and a page with a null id adds null.
        for (TFOBookContentModel contentModel : content_list) {
            ids.add(contentModel.getContentId());
        }
        return ids;
    }

    /**
     * Pages in the order of the ids; an id with no page is skipped.
     */
    public List<TFOBookContentModel> getContentModelsFromIDs(List<String> ids) {
        List<TFOBookContentModel> models = new ArrayList<>();
        for (String id : ids) {
            // A linear search for each id, and a repeated id adds the same page again. Example:
            // ids [b, x, a] over pages [a, b] give [b, a].
            for (TFOBookContentModel contentModel : content_list) {
                // equals is called on the page's id, so a page with a null id throws here.
                if (contentModel.getContentId().equals(id)) {
                    models.add(contentModel);
                    break;
                }
            }
        }
        return models;
    }

    /**
     * Scans every page's elements, deleted ones included, and keeps them in page order.
     */
    public List<TFOBookElementModel> getAllElementByElementFlag(int flag) {
        List<TFOBookElementModel> elements = new ArrayList<>();
        for (TFOBookContentModel contentModel : content_list) {
            for (TFOBookElementModel elementModel : contentModel.getElementList()) {
                if (elementModel.getElementFlag() == flag) elements.add(elementModel);
            }
        }
        return elements;
    }

    /**
     * Counts the visible images of every page.
     */
    public Observable<Integer> calcImageCount() {
        // Nothing is counted until the Observable is subscribed. It then emits one total, and 0,
        // the reduce seed, when there are no pages. Example: pages with 2, 0 and 3 visible images
        // give 5.
        return Observable.from(content_list).map(TFOBookContentModel::getVisibleImageCount)
                .reduce(0, (a, b) -> a + b);
    }

    /**
     * True while count has not passed the book's limit; a book without a limit takes any count.
     */
    public boolean checkMaxImageCount(int count) {
        // Example: a limit of 20 accepts 20 and rejects 21, while a limit of 0 accepts any count.
        return max_image_count <= 0 || count <= max_image_count;
    }

    /**
     * The named size times the current view scale of BookModelCache.
     */
    @Override
    public int getScaledSize(String size) {
        float value;
        switch (size) {
            case "book_width": value = book_width; break;
            case "book_height": value = book_height; break;
            case "bleed_top": value = bleed_top; break;
            case "bleed_bottom": value = bleed_bottom; break;
            case "bleed_left": value = bleed_left; break;
            case "bleed_right": value = bleed_right; break;
            case "content_width": value = content_width; break;
            case "content_height": value = content_height; break;
            case "content_padding_left": value = content_padding_left; break;
            case "content_padding_top": value = content_padding_top; break;
            default: throw new IllegalArgumentException(size);
        }
        // The same truncating conversion as an element's: 210 units at scale 1.5 give 315.
        return (int) (value * BookModelCache.getInstance().getBookScale());
    }

    public TFOBookModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<TFOBookModel> CREATOR = new Creator<TFOBookModel>() {
        @Override
        public TFOBookModel createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), TFOBookModel.class);
        }

        @Override
        public TFOBookModel[] newArray(int size) {
            return new TFOBookModel[size];
        }
    };
}
