/*
 * Response that wraps a list of book models, read through getBookList.
 */
package cn.ixbetec.open.api.bean.response;

import cn.ixbetec.open.api.bean.obj.TFOBookModel;

import java.util.List;

public class BookList {

    List<TFOBookModel> book_list;

    public List<TFOBookModel> getBookList() {
        return book_list;
    }
}
