/*
 * Response that wraps one book element model, read through getElementModel.
 */
package cn.ixbetec.open.api.bean.response;

import cn.ixbetec.open.api.bean.obj.TFOBookElementModel;

public class EditText {

    TFOBookElementModel element_model;

    public TFOBookElementModel getElementModel() {
        return element_model;
    }
}
