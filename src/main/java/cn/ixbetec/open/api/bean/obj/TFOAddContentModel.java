/*
 * Pairs a group id with a list of new pages. Both are fixed at construction, and the class offers
 * no getters.
 */
package cn.ixbetec.open.api.bean.obj;

import java.util.List;

/**
 * 新增页面, grouped under the page they follow
 */
public class TFOAddContentModel {

    String group_id;
    List<TFOBookContentModel> content_list;

    public TFOAddContentModel(String group_id, List<TFOBookContentModel> content_list) {
        this.group_id = group_id;
        this.content_list = content_list;
    }
}
