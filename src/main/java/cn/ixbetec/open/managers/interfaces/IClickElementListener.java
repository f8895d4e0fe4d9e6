/*
 * Callback receiving the book element model that was clicked.
 */
package cn.ixbetec.open.managers.interfaces;

import cn.ixbetec.open.api.bean.obj.TFOBookElementModel;

public interface IClickElementListener {
    void click(TFOBookElementModel elementModel);
}
