/*
 * One cover template list item: an int id and a thumbnail string.
 */
package cn.ixbetec.open.api.bean.obj;

/**
 * 封面模板列表项
 */
public class TFOSimpleTemplate {

    int template_id;
    String thumbnail;

    public int getTemplateId() {
        return template_id;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
