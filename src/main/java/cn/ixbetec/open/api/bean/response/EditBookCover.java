/*
 * Response that carries a single book id string.
 */
package cn.ixbetec.open.api.bean.response;

public class EditBookCover {

    String book_id;

    public String getBookId() {
        return book_id;
    }
}
