/*
 * Turns a click on a book element named "qr_code" into a QrClickEvent posted on the default
 * EventBus, and ignores clicks on any other element.
 */
package cn.ixbetec.postcard.ui.common;

import android.text.TextUtils;

import cn.ixbetec.open.api.bean.obj.TFOBookElementModel;
import cn.ixbetec.open.managers.interfaces.IClickElementListener;
import cn.ixbetec.postcard.support.event.QrClickEvent;

import org.greenrobot.eventbus.EventBus;

public class ClickElementListener implements IClickElementListener {
    @Override
    public void click(TFOBookElementModel elementModel) {
        // getElementName() must not return null, or equals throws a NullPointerException.
        if (elementModel.getElementName().equals("qr_code")) {//二维码

            String address = elementModel.getElementVAddr();

            if (!TextUtils.isEmpty(address)) {
                EventBus.getDefault().post(new QrClickEvent(address, TypeConstant.VIDEO));
            } else {
                // The audio address is checked only when the video address is empty. If both are
                // empty, no event is posted.
                String raddress = elementModel.getElementRAddr();
                if (!TextUtils.isEmpty(raddress)) {
                    EventBus.getDefault().post(new QrClickEvent(raddress, TypeConstant.VOICE));
                }

            }
        }
    }
}
