/*
 * Holds the tag strings read from the reply's tag_list field.
 */
package cn.ixbetec.open.api.bean.response;

import java.util.List;

public class Tags {

    List<String> tag_list;
}
