/*
 * Keeps one writable database, opened in the constructor, for storing and reading districts and
 * book models. A district list replaces the stored one as a whole and is read back by parent id.
 * Book models are serialized to JSON, keyed by book id, and deserialized on load. Each write runs
 * in its own transaction. After close releases the shared handle, the other methods cannot be
 * used.
 */
package cn.ixbetec.postcard.support.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.ixbetec.open.api.bean.obj.TFOBookModel;
import cn.ixbetec.postcard.api.entity.DistrictObj;
import cn.ixbetec.postcard.support.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class PostcardDao {

    private final SQLiteDatabase db;

    public PostcardDao(Context context) {
        db = new DatabaseHelper(context).getWritableDatabase();
    }

    public void insertDistricts(List<DistrictObj> districts) {
        // The delete and all inserts are atomic: if any insert throws, endTransaction runs without
        // setTransactionSuccessful and rolls everything back, so the previous list stays.
        db.beginTransaction();
        try {
            // The list is the whole region tree, so it replaces what an earlier download stored.
            db.execSQL("DELETE FROM address");
            for (DistrictObj district : districts) {
                // Passing null for _id lets AUTOINCREMENT assign the key; the three values follow
                // the column order locationId, locationName, locationPid.
                db.execSQL("INSERT INTO address VALUES(null,?, ?, ?)",
                        new Object[]{
                                district.getLocationId(), district.getLocationName(), district.getLocationPid()
                        }
                );
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 保存模版
     */
    public void saveBookModel(TFOBookModel tfoBook) {
        db.beginTransaction();
        try {
            // Always adds a row, so saving one bookId twice leaves two rows; loadBookModel then
            // keeps whichever row its cursor returns last.
            db.execSQL("INSERT INTO TFBookModel VALUES(null,?, ?)",
                    new Object[]{
                            tfoBook.getBookId(), JsonUtils.toJson(tfoBook)
                    }
            );

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 删除模版
     */
    public void deleteBookModel(TFOBookModel tfoBook) {
        db.beginTransaction();
        try {
            // Removes every row with this bookId, including duplicates left by repeated saves.
            db.execSQL("delete from TFBookModel where bookId = ?",
                    new Object[]{
                            tfoBook.getBookId()
                    }
            );

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 更新模版信息
     */
    public void updateBookModel(TFOBookModel tfoBook) {
        db.beginTransaction();
        try {
            ContentValues cv = new ContentValues();
            cv.put("BookModel", JsonUtils.toJson(tfoBook));
            // Rewrites only the JSON column of matching rows; when no row has this bookId nothing
            // changes and nothing is inserted.
            db.update("TFBookModel", cv, "bookId=?", new String[]{tfoBook.getBookId()});

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 获取模版
     */
    public TFOBookModel loadBookModel(String bookId) {
        // This empty model is returned when no row matches or the query throws before a row is
        // read.
        TFOBookModel tfoBookModel = new TFOBookModel();
        Cursor cursor = null;
        try {
            cursor = db
                    .rawQuery(
                            "SELECT * FROM TFBookModel WHERE bookId = ?",
                            new String[]{bookId});
            while (cursor.moveToNext()) {
                // Column 2 is BookModel in the layout _id, bookId, BookModel; when several rows
                // match, each overwrites the previous result.
                String bookModel = cursor.getString(2);
                tfoBookModel = JsonUtils.fromJson(bookModel, TFOBookModel.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tfoBookModel;
    }

    public List<DistrictObj> loadDistricts(String locationPid) {
        List<DistrictObj> districts = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM address WHERE locationPid = ?", new
                    String[]{locationPid});
            while (cursor.moveToNext()) {
                // Indices 1 to 3 follow the address layout _id, locationId, locationName,
                // locationPid, skipping the key.
                String locationId = cursor.getString(1);
                String locationName = cursor.getString(2);
                String parentId = cursor.getString(3);
                DistrictObj district = new DistrictObj(locationId, locationName, parentId);
                districts.add(district);
            }
        } catch (Exception e) {
            // The exception is only printed, so the caller gets the rows read before the failure,
            // possibly an empty list.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return districts;
    }

    public void close() {
        db.close();
    }
}
