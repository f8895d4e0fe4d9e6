/*
 * Response that wraps a list of book element models.
 */
package cn.ixbetec.open.api.bean.response;

import cn.ixbetec.open.api.bean.obj.TFOBookElementModel;

import java.util.List;

public class EditTextList {

    List<TFOBookElementModel> element_list;

    public List<TFOBookElementModel> getElementList() {
        return element_list;
    }
}
