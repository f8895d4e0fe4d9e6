/*
 * Opens the SQLite file postcard.db at schema version 1 and defines two tables: one holds district
 * rows linked by a parent id, and the other holds book models kept as JSON text beside their book
 * id.
 */
package cn.ixbetec.postcard.support.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库基础操作对象
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "postcard.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS address " +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "locationId TEXT, " +
                "locationName TEXT, " +
                "locationPid TEXT)");

        db.execSQL("CREATE TABLE IF NOT EXISTS TFBookModel " +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "bookId TEXT, " +
                "BookModel TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version increase drops both tables and rebuilds them through onCreate, so every
        // stored district and book model is lost on upgrade.
        if (newVersion > oldVersion) {
            db.execSQL("DROP TABLE IF EXISTS address");
            onCreate(db);

            db.execSQL("DROP TABLE IF EXISTS TFBookModel");
            onCreate(db);
        }
    }
}
