/*
 * One content section of a work: its text and the picture resources attached to it, both fixed by
 * the constructor.
 */
package cn.ixbetec.open.api.bean.obj;

import java.util.List;

/**
 * 作品中的一段内容: its text and pictures
 */
public class TFOContentObj {

    String content_text;
    List<TFOResourceObj> resource_list;

    public TFOContentObj(String content_text, List<TFOResourceObj> resource_list) {
        this.content_text = content_text;
        this.resource_list = resource_list;
    }

    public List<TFOResourceObj> getResourceList() {
        return resource_list;
    }
}
