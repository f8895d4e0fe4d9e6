/*
 * The work a book is built from: a title and an ordered list of content sections given at
 * construction, plus custom data that stays null until setCustomData is called.
 */
package cn.ixbetec.open.api.bean.obj;

import java.util.List;

/**
 * 作品对象: what a book is created from
 */
public class TFOPublishObj {

    String publish_title;
    List<TFOContentObj> content_list;
    TFOCustomData custom_data;

    public TFOPublishObj(String publish_title, List<TFOContentObj> content_list) {
        this.publish_title = publish_title;
        this.content_list = content_list;
    }

    public List<TFOContentObj> getContentList() {
        return content_list;
    }

    public TFOCustomData getCustomData() {
        return custom_data;
    }

    public void setCustomData(TFOCustomData custom_data) {
        this.custom_data = custom_data;
    }
}
