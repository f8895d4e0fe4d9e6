/*
 * Parcelable record of three page counts with getters, setters and a Parcel round trip; it does no
 * arithmetic between the counts.
 */
package cn.ixbetec.open.api.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

public class PageCountInfo implements Parcelable {

    int inner_page_count;
    int content_page;
    int book_total_page;

    public int getInnerPageCount() {
        return inner_page_count;
    }

    public void setInnerPageCount(int inner_page_count) {
        this.inner_page_count = inner_page_count;
    }

    public int getContentPage() {
        return content_page;
    }

    public void setContentPage(int content_page) {
        this.content_page = content_page;
    }

    public int getBookTotalPage() {
        return book_total_page;
    }

    public void setBookTotalPage(int book_total_page) {
        this.book_total_page = book_total_page;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three ints carry no tags in the Parcel, so this write order and the read order in
        // the Parcel constructor must match exactly. Swapping two lines on one side silently swaps
        // the values instead of failing.
        dest.writeInt(this.inner_page_count);
        dest.writeInt(this.content_page);
        dest.writeInt(this.book_total_page);
    }

    /**
     * Every count stays 0 until a setter or the Parcel constructor assigns it.
     */
    public PageCountInfo() {
    }

    protected PageCountInfo(Parcel in) {
        this.inner_page_count = in.readInt();
        this.content_page = in.readInt();
        this.book_total_page = in.readInt();
    }

    public static final Parcelable.Creator<PageCountInfo> CREATOR = new Parcelable.Creator<PageCountInfo>() {
        @Override
        public PageCountInfo createFromParcel(Parcel source) {
            return new PageCountInfo(source);
        }

        @Override
        public PageCountInfo[] newArray(int size) {
            return new PageCountInfo[size];
        }
    };
}
