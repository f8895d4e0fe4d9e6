/*
 * Describes one picture in a work: a key, a url, a pixel width and height, an orientation code and
 * a remark, all fixed by the constructor. Only the url, size and orientation have getters, so the
 * key and remark can be read only inside the package.
 */
package cn.ixbetec.open.api.bean.obj;

/**
 * 作品中的一张图片资源
 */
public class TFOResourceObj {

    String image_key;
    String image_url;
    int image_width;
    int image_height;
    int image_orientation;
    String image_remark;

    public TFOResourceObj(String image_key, String image_url, int image_width, int image_height, int image_orientation, String image_remark) {
        this.image_key = image_key;
        this.image_url = image_url;
        this.image_width = image_width;
        this.image_height = image_height;
        this.image_orientation = image_orientation;
        this.image_remark = image_remark;
    }

    public String getImageUrl() {
        return image_url;
    }

    public int getImageWidth() {
        return image_width;
    }

    public int getImageHeight() {
        return image_height;
    }

    public int getImageOrientation() {
        return image_orientation;
    }
}
