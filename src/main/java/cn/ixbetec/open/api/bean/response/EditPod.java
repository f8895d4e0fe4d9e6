/*
 * Plain holder for a book id and an array of cover strings, with getters and setters and no other
 * logic.
 */
package cn.ixbetec.open.api.bean.response;

public class EditPod {

    String book_id;
    String[] book_cover;

    public String getBookId() {
        return book_id;
    }

    public void setBookId(String book_id) {
        this.book_id = book_id;
    }

    public String[] getBookCover() {
        return book_cover;
    }

    public void setBookCover(String[] book_cover) {
        this.book_cover = book_cover;
    }
}
