package app.num.QRBarCodeScanner;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the HistoryData table of scanned texts. Filename is unique, so INSERT OR REPLACE moves a
 * text scanned again to the top instead of storing it twice.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // Schema version 1. onUpgrade does nothing, so the table is only ever built by onCreate.
        super(context, "history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids rising. A replaced row gets a new, highest id and so sorts first
        // under ORDER BY id DESC.
        db.execSQL("CREATE TABLE HistoryData(id INTEGER PRIMARY KEY AUTOINCREMENT, Filename TEXT UNIQUE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
