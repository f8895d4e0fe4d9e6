package cn.ixbetec.postcard.support.oss.uploadservice;

import android.content.BroadcastReceiver;

/**
 * 总的广播接收者，自定义广播接收者继承此类
 */
public abstract class AbstractUploadServiceReceiver extends BroadcastReceiver {


}
