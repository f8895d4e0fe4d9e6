/*
 * Models one book page: its kind, template, side, background colour or image and zoom, its ads and
 * user info, and the elements placed on it. Element lookup and removal both match on element id.
 * The visible-image count feeds the book-wide total in TFOBookModel. Parcelling round-trips the
 * whole object through Gson, so a newly added field travels through a Parcel without extra code.
 */
package cn.ixbetec.open.api.bean.obj;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 书页对象: one page with its background and elements. Parcelled as its JSON.
 */
public class TFOBookContentModel implements Parcelable {

    //页面类型
    public static final int CONTENT_TYPE_COVER_1 = 1;
    public static final int CONTENT_TYPE_CONTENT = 2;
    public static final int CONTENT_TYPE_INSERT_PAGE = 3;
    public static final int CONTENT_TYPE_FEIYE = 4;
    //背景平铺
    public static final int TILE_REPEAT = 1;

    String content_id;
    int content_type;
    int page_type;
    String template_id;
    boolean right_page;
    String page_color;
    String page_image;
    int page_background_mode;
    float page_zoom;
    String re_sub_content_id;
    /**
     * 1 means the page uses a single template; read through isSingleTemplate.
     */
    int single_template;
    List<Long> ad_list;
    /**
     * A null map and an empty map both count as having no user info.
     */
    Map<String, String> user_info;
    /**
     * Starts empty, so a page built by the constructor can be searched and counted at once.
     */
    List<TFOBookElementModel> element_list = new ArrayList<>();

    public TFOBookContentModel() {
    }

    public String getContentId() {
        return content_id;
    }

    public void setContentId(String content_id) {
        this.content_id = content_id;
    }

    public int getContentType() {
        return content_type;
    }

    public int getPageType() {
        return page_type;
    }

    public String getTemplateId() {
        return template_id;
    }

    public void setTemplateId(String template_id) {
        this.template_id = template_id;
    }

    public boolean isRightPage() {
        return right_page;
    }

    public void setRightPage(boolean right_page) {
        this.right_page = right_page;
    }

    public String getPageColor() {
        return page_color;
    }

    public void setPageColor(String page_color) {
        this.page_color = page_color;
    }

    public String getPageImage() {
        return page_image;
    }

    public void setPageImage(String page_image) {
        this.page_image = page_image;
    }

    public int getPageBackgroundMode() {
        return page_background_mode;
    }

    public float getPageZoom() {
        return page_zoom;
    }

    public String getReSubContentId() {
        return re_sub_content_id;
    }

    public boolean isSingleTemplate() {
        return single_template == 1;
    }

    public List<Long> getAdList() {
        return ad_list;
    }

    public boolean haveUserInfo() {
        return user_info != null && !user_info.isEmpty();
    }

    public boolean inUserInfo(String name) {
        // containsKey is reached only after haveUserInfo, so a null map gives false instead of
        // throwing.
        return haveUserInfo() && user_info.containsKey(name);
    }

    public Map<String, String> getUserInfo() {
        return user_info;
    }

    public List<TFOBookElementModel> getElementList() {
        return element_list;
    }

    public void setElementList(List<TFOBookElementModel> element_list) {
        this.element_list = element_list;
    }

    /**
     * Returns the first element with the id, or null when none matches.
     */
    public TFOBookElementModel getElementModel(long elementId) {
        for (TFOBookElementModel elementModel : element_list) {
            if (elementModel.getElementId() == elementId) return elementModel;
        }
        return null;
    }

    public void removeElement(long elementId) {
        // Walks from the end so a removal doesn't shift the elements still to be checked; every
        // element with the id is removed, not only the first.
        for (int i = element_list.size() - 1; i >= 0; i--) {
            if (element_list.get(i).getElementId() == elementId) element_list.remove(i);
        }
    }

    /**
     * Images that are drawn: type 1, not deleted, not an assist copy.
     */
    public int getVisibleImageCount() {
        int count = 0;
        for (TFOBookElementModel elementModel : element_list) {
            // Example: a page with two type-1 images, one of them deleted, plus one text element
            // gives 1.
            if (elementModel.getElementType() == 1 && !elementModel.isDeleted() && elementModel.getElementAssist() == 0) count++;
        }
        return count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole page, its elements included, goes into one JSON string, which createFromParcel
        // reads back.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<TFOBookContentModel> CREATOR = new Creator<TFOBookContentModel>() {
        @Override
        public TFOBookContentModel createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), TFOBookContentModel.class);
        }

        @Override
        public TFOBookContentModel[] newArray(int size) {
            return new TFOBookContentModel[size];
        }
    };
}
