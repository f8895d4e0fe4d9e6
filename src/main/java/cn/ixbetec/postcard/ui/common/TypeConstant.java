/*
 * Shared constants: result codes, card media types, source kinds, a broadcast name, and the folder
 * names the presenter uses to tell video uploads from audio ones.
 */
package cn.ixbetec.postcard.ui.common;

/**
 * 公共常量
 */

public interface TypeConstant {

    /**
     * 结果状态
     */
    int SUCCESS = 0;
    int FAILURE = 1;

    /**
     * 明信片类型
     */
    int TYPE_VIDEO = 0;
    int TYPE_AUDIO = 1;


    int POD_TYPE = 13;

    int BOOK_TYPE = 110;
    /**
     * 来源
     */
    int FROM_PHONE = 0, FROM_ITV = 1, FROM_EVENT = 2;

    /**
     * 发送广播名称
     */
    String BROADCAST = "broadcast";

    /**
     * 视音频路径常量
     */
    String VIDEO_FOLDER = "video";
    String VOICE_FOLDER = "voice";

    int VIDEO = 1, VOICE = 2;

    /**
     * 安卓端 (android)
     */
    String APP_ID = "YOUR_APP_ID";
    String APP_SECRET = "YOUR_APP_SECRET";


}
