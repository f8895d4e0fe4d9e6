/*
 * Describes the picture behind an image or pendant element: its addresses, pixel size, EXIF
 * orientation and user rotation, the crop start point and scale, and two optional labels.
 * getFinalRotation combines the EXIF turn and the user's rotation into one angle.
 * setBookImageModel overwrites this object in place, so every holder of the reference sees the new
 * picture.
 */
package cn.ixbetec.open.api.bean.obj;

import android.media.ExifInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * 图片元素的图片信息. Sizes and offsets are floats, in the image's own pixels. Parcelled as its
 * JSON.
 */
public class TFOBookImageModel implements Parcelable {

    String image_url;
    String image_content;
    String image_original_url;
    float image_width;
    float image_height;
    //EXIF 方向
    int image_orientation;
    /**
     * The user's rotation in degrees, added to the EXIF turn in getFinalRotation.
     */
    int image_rotation;
    float image_start_point_x;
    float image_start_point_y;
    /**
     * Defaults to 1, so a model without a scale keeps the picture's own size in genPendantElement;
     * Gson keeps the default when the field is absent because the no-arg constructor runs.
     */
    float image_scale = 1;
    String avatar_name;
    String avatar_phone;

    public TFOBookImageModel() {
    }

    public String getImageUrl() {
        return image_url;
    }

    public void setImageUrl(String image_url) {
        this.image_url = image_url;
    }

    public String getImageContent() {
        return image_content;
    }

    public void setImageContent(String image_content) {
        this.image_content = image_content;
    }

    public String getImageOriginalUrl() {
        return image_original_url;
    }

    public void setImageOriginalUrl(String image_original_url) {
        this.image_original_url = image_original_url;
    }

    public float getImageWidth() {
        return image_width;
    }

    public void setImageWidth(float image_width) {
        this.image_width = image_width;
    }

    public float getImageHeight() {
        return image_height;
    }

    public void setImageHeight(float image_height) {
        this.image_height = image_height;
    }

    public int getImageOrientation() {
        return image_orientation;
    }

    public void setImageOrientation(int image_orientation) {
        this.image_orientation = image_orientation;
    }

    public int getImageRotation() {
        return image_rotation;
    }

    public void setImageRotation(int image_rotation) {
        this.image_rotation = image_rotation;
    }

    /**
     * The turn the EXIF orientation asks for (6: 90, 3: 180, 8: 270) plus the user's rotation.
     */
    public int getFinalRotation() {
        // Any other EXIF value, including normal and the flips, gives 0 here.
        int exif = image_orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : image_orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : image_orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        // Example: EXIF 6 (90) with a user rotation of 300 gives 390 % 360 = 30. Java's % keeps
        // the sign, so a negative user rotation can give a negative result.
        return (exif + image_rotation) % 360;
    }

    public float getImageStartPointX() {
        return image_start_point_x;
    }

    public void setImageStartPointX(float image_start_point_x) {
        this.image_start_point_x = image_start_point_x;
    }

    public float getImageStartPointY() {
        return image_start_point_y;
    }

    public void setImageStartPointY(float image_start_point_y) {
        this.image_start_point_y = image_start_point_y;
    }

    public float getImageScale() {
        return image_scale;
    }

    public void setImageScale(float image_scale) {
        this.image_scale = image_scale;
    }

    public void setAvatarName(String avatar_name) {
        this.avatar_name = avatar_name;
    }

    public void setAvatarPhone(String avatar_phone) {
        this.avatar_phone = avatar_phone;
    }

    /**
     * Copies every field of the given model into this one.
     */
    public void setBookImageModel(TFOBookImageModel model) {
        // Overwrites all twelve fields in place, so a field added to the class also needs a line
        // here to be copied.
        image_url = model.image_url;
        image_content = model.image_content;
        image_original_url = model.image_original_url;
        image_width = model.image_width;
        image_height = model.image_height;
        image_orientation = model.image_orientation;
        image_rotation = model.image_rotation;
        image_start_point_x = model.image_start_point_x;
        image_start_point_y = model.image_start_point_y;
        image_scale = model.image_scale;
        avatar_name = model.avatar_name;
        avatar_phone = model.avatar_phone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<TFOBookImageModel> CREATOR = new Creator<TFOBookImageModel>() {
        @Override
        public TFOBookImageModel createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), TFOBookImageModel.class);
        }

        @Override
        public TFOBookImageModel[] newArray(int size) {
            return new TFOBookImageModel[size];
        }
    };
}
