/*
 * Models one element on a page, whether image, text or pendant, with its box, rotation, depth,
 * flags and type-specific extras. Geometry is stored in book units. getScaledSize multiplies it by
 * BookModelCache's current scale, and getView uses those pixel values to build a view placed by
 * FrameLayout margins. The read-only flag gates every move, zoom, rotate, delete and edit
 * permission, and editing is further limited to image and text elements.
 */
package cn.ixbetec.open.api.bean.obj;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.ixbetec.open.TFOpen;
import cn.ixbetec.open.bridge.ElementMaskProcessor;
import cn.ixbetec.open.managers.interfaces.IPageScale;
import cn.ixbetec.open.model.BookModelCache;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;

/**
 * 页面元素: element_type 1 图片, 2 文字, 5 挂件. Place and size are in the book's units; the
 * view is drawn at BookModelCache's scale. Parcelled as its JSON.
 */
public class TFOBookElementModel implements Parcelable, IPageScale {

    long element_id;
    long element_parent_id;
    int element_type;
    /**
     * Matched by TFOBookModel.getAllElementByElementFlag.
     */
    int element_flag;
    String element_name;
    String element_content;
    float element_top;
    float element_left;
    float element_width;
    float element_height;
    float element_rotation;
    /**
     * Pendants made by genPendantElement get 100.
     */
    int element_depth;
    /**
     * A non-zero value keeps an image out of TFOBookContentModel's visible-image count.
     */
    int element_assist;
    /**
     * 1 means deleted; setElementDeleted only flags the element, leaving it in its page's list,
     * while the page's removeElement takes it out.
     */
    int element_deleted;
    /**
     * 1 makes the element read-only; see readOnly and the can* checks.
     */
    int element_readonly;
    boolean element_right;
    /**
     * Starts at 1 for a new element, and Gson keeps 1 when the JSON omits the field because the
     * no-arg constructor runs first.
     */
    float element_exceed_alpha = 1;
    String element_mask_image;
    String element_background;
    String element_v_addr;
    String element_r_addr;
    //图片可见区域
    float content_width;
    float content_height;
    /**
     * Picture details for image and pendant elements; getView prefers its URL over
     * element_content.
     */
    TFOBookImageModel image_content_expand;
    /**
     * Font size, colour and gravity for text elements; when null, getView leaves the TextView's
     * defaults.
     */
    TFOBookTextContentExpandModel text_content_expand;

    public TFOBookElementModel() {
    }

    /**
     * The copy keeps the same element_id, and page lookup and removal match on that id, so a copy
     * meant as a separate element needs a new id.
     */
    public TFOBookElementModel(TFOBookElementModel model) {
        setBookElementModel(model);
    }

    /**
     * Takes a copy of every field of the given element, id included.
     */
    public void setBookElementModel(TFOBookElementModel model) {
        Gson gson = new Gson();
        // The JSON round trip makes the nested image and text models new objects; assigning the
        // fields directly would share them with the source.
        TFOBookElementModel copy = gson.fromJson(gson.toJson(model), TFOBookElementModel.class);
        element_id = copy.element_id;
        element_parent_id = copy.element_parent_id;
        element_type = copy.element_type;
        element_flag = copy.element_flag;
        element_name = copy.element_name;
        element_content = copy.element_content;
        element_top = copy.element_top;
        element_left = copy.element_left;
        element_width = copy.element_width;
        element_height = copy.element_height;
        element_rotation = copy.element_rotation;
        element_depth = copy.element_depth;
        element_assist = copy.element_assist;
        element_deleted = copy.element_deleted;
        element_readonly = copy.element_readonly;
        element_right = copy.element_right;
        element_exceed_alpha = copy.element_exceed_alpha;
        element_mask_image = copy.element_mask_image;
        element_background = copy.element_background;
        element_v_addr = copy.element_v_addr;
        element_r_addr = copy.element_r_addr;
        content_width = copy.content_width;
        content_height = copy.content_height;
        image_content_expand = copy.image_content_expand;
        text_content_expand = copy.text_content_expand;
    }

    /**
     * A pendant of the given picture, at the top left of the page, sized by the picture's scale.
     */
    public static TFOBookElementModel genPendantElement(TFOBookImageModel imageModel, int podType) {
        TFOBookElementModel model = new TFOBookElementModel();
        model.element_id = System.nanoTime();
        model.element_type = 5;
        model.element_depth = 100;
        model.element_content = imageModel.getImageUrl();
        // Example: a 200 x 100 picture at scale 0.5 gives a 100 x 50 element, and the visible area
        // below is set to that same size.
        model.element_width = imageModel.getImageWidth() * imageModel.getImageScale();
        model.element_height = imageModel.getImageHeight() * imageModel.getImageScale();
        model.content_width = model.element_width;
        model.content_height = model.element_height;
        model.image_content_expand = imageModel;
        return model;
    }

    public long getElementId() {
        return element_id;
    }

    public void setElementId(long element_id) {
        this.element_id = element_id;
    }

    public long getElementParentId() {
        return element_parent_id;
    }

    public void setElementParentId(long element_parent_id) {
        this.element_parent_id = element_parent_id;
    }

    public int getElementType() {
        return element_type;
    }

    public int getElementFlag() {
        return element_flag;
    }

    public String getElementName() {
        return element_name;
    }

    public String getElementContent() {
        return element_content;
    }

    public void setElementContent(String element_content) {
        this.element_content = element_content;
    }

    public float getElementTop() {
        return element_top;
    }

    public void setElementTop(float element_top) {
        this.element_top = element_top;
    }

    public float getElementLeft() {
        return element_left;
    }

    public void setElementLeft(float element_left) {
        this.element_left = element_left;
    }

    public float getElementWidth() {
        return element_width;
    }

    public float getElementHeight() {
        return element_height;
    }

    /**
     * A new size; an image's visible area changes in the same ratio.
     */
    public void setElementSize(float width, float height) {
        // Example: a width change from 100 to 200 with content_width 80 gives content_width 160. A
        // current size of 0 leaves the content size as it is, so there is no division by zero.
        if (element_width > 0) content_width = content_width * width / element_width;
        if (element_height > 0) content_height = content_height * height / element_height;
        element_width = width;
        element_height = height;
    }

    public float getElementRotation() {
        return element_rotation;
    }

    public void setElementRotation(float element_rotation) {
        this.element_rotation = element_rotation;
    }

    public int getElementDepth() {
        return element_depth;
    }

    public int getElementAssist() {
        return element_assist;
    }

    public void setElementAssist(int element_assist) {
        this.element_assist = element_assist;
    }

    public boolean isDeleted() {
        return element_deleted == 1;
    }

    public void setElementDeleted(boolean deleted) {
        this.element_deleted = deleted ? 1 : 0;
    }

    public boolean isRight() {
        return element_right;
    }

    public void setRight(boolean right) {
        this.element_right = right;
    }

    public void setElementExceedAlpha(float element_exceed_alpha) {
        this.element_exceed_alpha = element_exceed_alpha;
    }

    public String getElementMaskImage() {
        return element_mask_image;
    }

    public String getElementBackground() {
        return element_background;
    }

    public String getElementVAddr() {
        return element_v_addr;
    }

    public void setElementVAddr(String element_v_addr) {
        this.element_v_addr = element_v_addr;
    }

    public String getElementRAddr() {
        return element_r_addr;
    }

    public void setElementRAddr(String element_r_addr) {
        this.element_r_addr = element_r_addr;
    }

    public float getContentWidth() {
        return content_width;
    }

    public float getContentHeight() {
        return content_height;
    }

    public TFOBookImageModel getImageContentExpand() {
        return image_content_expand;
    }

    public TFOBookTextContentExpandModel getTextContentExpand() {
        return text_content_expand;
    }

    public boolean readOnly() {
        return element_readonly == 1;
    }

    /**
     * Moving, zooming, rotating and deleting are each allowed exactly when the element is not
     * read-only.
     */
    public boolean canMove() {
        return !readOnly();
    }

    public boolean canZoom() {
        return !readOnly();
    }

    public boolean canRotate() {
        return !readOnly();
    }

    public boolean canDelete() {
        return !readOnly();
    }

    public boolean canEdit() {
        // Only image (1) and text (2) elements can be edited, so a pendant can be moved but not
        // edited.
        return !readOnly() && (element_type == 1 || element_type == 2);
    }

    /**
     * The named size times the current view scale of BookModelCache.
     */
    @Override
    public int getScaledSize(String size) {
        float value;
        switch (size) {
            case "element_width": value = element_width; break;
            case "element_height": value = element_height; break;
            case "element_left": value = element_left; break;
            case "element_top": value = element_top; break;
            // An unknown name throws rather than returning 0, so a misspelt key fails at once.
            default: throw new IllegalArgumentException(size);
        }
        // The cast truncates toward zero: 150 units at scale 0.5 give 75, and 151 units give 75
        // too.
        return (int) (value * BookModelCache.getInstance().getBookScale());
    }

    /**
     * The element drawn at its place on the page: text as a TextView, anything else as its
     * picture (cropped and masked for an image element).
     */
    public View getView(Context context) {
        View view;
        // Read once for the font size; the box is read again through getScaledSize.
        float scale = BookModelCache.getInstance().getBookScale();
        if (element_type == 2) {
            TextView textView = new TextView(context);
            // element_content holds HTML for text elements, which Html.fromHtml turns into styled
            // text.
            textView.setText(Html.fromHtml(element_content));
            // Drops the font's extra top and bottom padding, so the text sits closer to the
            // element's scaled box.
            textView.setIncludeFontPadding(false);
            if (text_content_expand != null) {
                // The font size is in book units like the geometry, so it is scaled and set in
                // pixels; a size of 0 or less keeps the default.
                if (text_content_expand.getFontSize() > 0)
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_content_expand.getFontSize() * scale);
                // Color.parseColor accepts #RRGGBB, #AARRGGBB or a colour name and throws
                // IllegalArgumentException on anything else.
                if (!TextUtils.isEmpty(text_content_expand.getTextColor()))
                    textView.setTextColor(Color.parseColor(text_content_expand.getTextColor()));
                textView.setGravity(text_content_expand.getGravity());
            }
            view = textView;
        } else {
            SimpleDraweeView draweeView = new SimpleDraweeView(context);
            // Uses the picture model's URL, falling back to element_content when there is no
            // picture model or its URL is empty.
            String url = image_content_expand != null && !TextUtils.isEmpty(image_content_expand.getImageUrl())
                    ? image_content_expand.getImageUrl() : element_content;
            // The configured interceptor gets the URL and the element's scaled width in pixels,
            // and returns the Uri that is loaded.
            Uri uri = TFOpen.getInstance().getConfig().getImageTransformerInterceptor()
                    .getFormattedImageUri(url, getScaledSize("element_width"));
            ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(uri);
            // Only an image element that has picture details and a positive visible width gets the
            // mask postprocessor; other elements show the picture as loaded.
            if (element_type == 1 && image_content_expand != null && content_width > 0) {
                request.setPostprocessor(new ElementMaskProcessor(this));
            }
            // Passing the view's current controller lets Fresco reuse it where it can.
            draweeView.setController(Fresco.newDraweeControllerBuilder().setImageRequest(request.build())
                    .setOldController(draweeView.getController()).build());
            view = draweeView;
        }
        // Only a background that starts with '#' is applied as a colour; any other value is
        // ignored here.
        if (!TextUtils.isEmpty(element_background) && element_background.startsWith("#")) view.setBackgroundColor(Color.parseColor(element_background));
        // Rotation is in degrees, turns about the view's centre by default, and is not scaled.
        view.setRotation(element_rotation);
        // Width, height and margins are all scaled pixels, and the margins place the view only
        // when its parent reads FrameLayout.LayoutParams.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getScaledSize("element_width"), getScaledSize("element_height"));
        params.leftMargin = getScaledSize("element_left");
        params.topMargin = getScaledSize("element_top");
        view.setLayoutParams(params);
        return view;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field, nested models included, is written as one JSON string, which the CREATOR
        // reads back.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<TFOBookElementModel> CREATOR = new Creator<TFOBookElementModel>() {
        @Override
        public TFOBookElementModel createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), TFOBookElementModel.class);
        }

        @Override
        public TFOBookElementModel[] newArray(int size) {
            return new TFOBookElementModel[size];
        }
    };
}
