/*
 * A book type's long id and its name, with no accessors.
 */
package cn.ixbetec.open.api.bean.obj;

/**
 * 书本类型
 */
public class TFOBookType {

    long book_type;
    String book_type_name;
}
