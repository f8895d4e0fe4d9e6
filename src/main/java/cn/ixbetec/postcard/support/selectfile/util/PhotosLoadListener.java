/*
 * Gets the whole photo list once loading has finished.
 */
package cn.ixbetec.postcard.support.selectfile.util;

import java.util.List;

import cn.ixbetec.postcard.support.selectfile.models.Photo;

public interface PhotosLoadListener {

    void onPhotosLoaded(List<Photo> photos);
}
