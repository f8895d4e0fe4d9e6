/*
 * Process-wide holder for the book being edited: its model, its view scale, and per-type info that
 * is kept in memory and also persisted as JSON through TFOFastData. Callers get the one instance
 * from getInstance and store a model with setBookModel. getADElements reads that stored model, so
 * setBookModel must run before it is called.
 */
package cn.ixbetec.open.model;

import android.text.TextUtils;

import cn.ixbetec.open.api.bean.obj.TFOBookContentModel;
import cn.ixbetec.open.api.bean.obj.TFOBookElementModel;
import cn.ixbetec.open.api.bean.obj.TFOBookModel;
import cn.ixbetec.open.api.bean.response.BookTypeInfo;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class BookModelCache {
    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile BookModelCache sInst = null;

    private TFOBookModel bookModel;
    private float curBookViewScale = 1;
    /**
     * Weak keys let an entry vanish once nothing else holds its boxed key, so getBookTypeInfo
     * falls back to the persisted JSON.
     */
    private Map<Long, BookTypeInfo> bookTypeInfoMap = new WeakHashMap<>(5);

    public static BookModelCache getInstance(){
        if (sInst == null){
            synchronized (BookModelCache.class){
                if (sInst == null){
                    sInst = new BookModelCache();
                }
            }
        }
        return sInst;
    }

    public TFOBookModel getBookModel() {
        return bookModel;
    }

    public TFOBookModel getCopyBookModel(){
        // The JSON round trip builds a separate object graph, so edits to the copy leave the
        // cached model unchanged.
        return new Gson().fromJson(new Gson().toJson(bookModel), TFOBookModel.class);
    }

    public float getBookScale() {
        return curBookViewScale;
    }

    public void setBookScale(float scale){
        curBookViewScale = scale;
    }

    public void setBookModel(TFOBookModel bookModel) {
        this.bookModel = bookModel;
    }

    public void setBookTypeInfo(long bookType, BookTypeInfo bookTypeInfo){
        // Persisted under "book_type_" plus the type, so the info can still be read after the weak
        // map drops it.
        TFOFastData.putString("book_type_"+bookType, new Gson().toJson(bookTypeInfo));
        bookTypeInfoMap.put(bookType, bookTypeInfo);
    }

    public BookTypeInfo getBookTypeInfo(long bookType){
        BookTypeInfo info;
        // Read once: the entry may be gone by a second read.
        BookTypeInfo cached = bookTypeInfoMap.get(bookType);
        if (cached != null){
            info = cached;
        }else{
            // The store fallback does not refill the map, and a missing key gives the empty
            // default and therefore null.
            String json = TFOFastData.getString("book_type_"+bookType, "");
            if (TextUtils.isEmpty(json)){
                info = null;
            }else{
                info = new Gson().fromJson(json, BookTypeInfo.class);
            }
        }
        return info;
    }

    public List<TFOBookElementModel> getADElements(TFOBookContentModel contentModel){
        List<TFOBookElementModel> cur = new ArrayList<>();
        if (contentModel.getAdList() == null || contentModel.getAdList().size() == 0){
            return cur;
        }

        List<TFOBookElementModel> allAd;
        // Right pages match against the book's right-side ads and all other pages against the
        // left-side ads. Results follow the order of the page's ids, each id takes only its first
        // match, and ids with no match are skipped.
        if (contentModel.isRightPage()) {
            allAd = bookModel.getRightADs();
        }else{
            allAd = bookModel.getLeftADs();
        }
        for (Long adId : contentModel.getAdList()) {
            for (TFOBookElementModel ad : allAd) {
                if (adId == ad.getElementId()){
                    cur.add(ad);
                    break;
                }
            }
        }
        return cur;
    }
}
