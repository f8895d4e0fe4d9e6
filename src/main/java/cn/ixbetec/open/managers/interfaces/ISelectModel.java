/*
 * Takes one required content model plus any number of others as varargs.
 */
package cn.ixbetec.open.managers.interfaces;

import cn.ixbetec.open.api.bean.obj.TFOBookContentModel;

public interface ISelectModel {
    void setSelectModel(TFOBookContentModel model, TFOBookContentModel... otherModels);
}
