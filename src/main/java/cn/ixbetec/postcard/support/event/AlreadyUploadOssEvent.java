/*
 * Mutable holder for two image path strings, one for the OSS copy and one for the original file.
 * The constructor sets both, and each accessor reads or replaces one field directly, with no null
 * or format checks.
 */
package cn.ixbetec.postcard.support.event;

/**
 * 已经上传至Oss的图片事件
 */
public class AlreadyUploadOssEvent {
    private String OssImageFilePath;
    private String OriginImageFilePath;

    /**
     * Argument order is OSS path first, then original path; swapping them would silently mislabel
     * both.
     */
    public AlreadyUploadOssEvent(String ossImageFilePath, String originImageFilePath) {
        OssImageFilePath = ossImageFilePath;
        OriginImageFilePath = originImageFilePath;
    }

    public String getOssImageFilePath() {
        return OssImageFilePath;
    }

    public void setOssImageFilePath(String ossImageFilePath) {
        OssImageFilePath = ossImageFilePath;
    }

    public String getOriginImageFilePath() {
        return OriginImageFilePath;
    }

    public void setOriginImageFilePath(String originImageFilePath) {
        OriginImageFilePath = originImageFilePath;
    }
}
