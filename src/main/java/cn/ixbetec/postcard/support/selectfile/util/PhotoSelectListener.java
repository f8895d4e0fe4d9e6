/*
 * Callbacks from the photo picker for choosing, unchoosing and its add tile.
 */
package cn.ixbetec.postcard.support.selectfile.util;

import cn.ixbetec.postcard.support.selectfile.models.Photo;

public interface PhotoSelectListener {

    void onPhotoSelected(Photo photo);

    void onPhotoDeselected(Photo photo);

    /** The add tile was tapped. */
    void onAddPhotoClick();
}
