/*
 * Response that wraps a list of page content models, read through getContentList.
 */
package cn.ixbetec.open.api.bean.response;

import cn.ixbetec.open.api.bean.obj.TFOBookContentModel;

import java.util.List;

public class AddPage {

    List<TFOBookContentModel> content_list;

    public List<TFOBookContentModel> getContentList() {
        return content_list;
    }
}
