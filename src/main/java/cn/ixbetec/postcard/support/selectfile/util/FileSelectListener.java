package cn.ixbetec.postcard.support.selectfile.util;

import cn.ixbetec.postcard.support.selectfile.models.BaseFile;

public interface FileSelectListener {

    /** count: how many are selected now. */
    void onFileSelected(BaseFile file, int count);

    /** The camera tile was tapped. */
    void onCameraClick();
}
