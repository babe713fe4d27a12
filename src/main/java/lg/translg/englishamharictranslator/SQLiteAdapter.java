/*
 * Wraps one SQLite table of translation pairs, each with two tags and a fav marker, unique on the
 * pair of texts. openToRead or openToWrite must run before any query, because they assign the
 * helper and database the other methods use. close() closes that helper. The list methods return
 * cursors that the caller must close. insert replaces a row whose pair of texts already exists,
 * and Fav rewrites the marker on rows matching all four text and tag columns.
 */
package lg.translg.englishamharictranslator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SQLiteAdapter {
    public static final String MYDATABASE_NAME = "MY_DATABASE";
    public static final String MYDATABASE_TABLE = "translator";
    public static final int MYDATABASE_VERSION = 2;
    public static final String ID = "_id";
    public static final String strLang1 = "strlang1";
    public static final String strLang2 = "strlang2";
    public static final String tagLang1 = "taglang1";
    public static final String tagLang2 = "taglang2";
    public static final String Fav = "fav";
    /**
     * The UNIQUE pair on strlang1 and strlang2 is what insert's REPLACE conflict mode acts on.
     */
    private static final String SCRIPT_CREATE_DATABASE =
            "create table " + MYDATABASE_TABLE + " (" +
                    ID + " integer primary key autoincrement, " +
                    strLang1 + " text not null , " + strLang2 + " text not null , " + tagLang1 + " text not null, " + tagLang2 + " text not null, " + Fav + " text not null,UNIQUE ( "
                    + strLang1 + ", " + strLang2 + ")" + ");";
    private Context context;
    private SQLiteDatabase sqLiteDatabase;
    private SQLiteHelper sqLiteHelper;

    public SQLiteAdapter(Context c) {
        context = c;
    }

    public void Fav(String str1, String str2, String tag1, String tag2, String fav) {
        String[] data = {fav, str1, str2, tag1, tag2};
        Log.d("fav", fav + "..." + str1 + "....." + str2 + "..........." + tag1 + "......" + "......" + tag2);
        // Values in data follow the placeholder order: fav first, then the two texts and two tags.
        // SQLite column names ignore case, so strLang2 matches strlang2.
        sqLiteDatabase.execSQL("update " + MYDATABASE_TABLE + " set " + Fav + " = ? where " + strLang1 + " = ? and strLang2 = ? and " + tagLang1 + " = ? and" + " " + tagLang2 + " = ?", data);
    }

    public Cursor Favoritelist(String fav) {
        String[] data = {fav};
        return sqLiteDatabase.rawQuery("select * from " + MYDATABASE_TABLE + " where " + Fav + " = ? ", data);
    }

    public Cursor Historylist() {
        return sqLiteDatabase.rawQuery("select * from " + MYDATABASE_TABLE, null);
    }

    public void close() {
        sqLiteHelper.close();
    }

    public int deleteAll() {

        // With no where clause every row is removed, and the count of deleted rows is returned.
        return sqLiteDatabase.delete(MYDATABASE_TABLE, null, null);
    }

    public void delete_byID(int a) {
        sqLiteDatabase.delete(MYDATABASE_TABLE, ID + "=" + a, null);

    }

    public long insert(String str1, String str2, String tag1, String tag2, String fav) {
        Log.d("data", str1 + "..." + str2 + "....." + tag1 + "......" + "......" + tag2);
        ContentValues contentValues = new ContentValues();
        contentValues.put(strLang1, str1);
        contentValues.put(strLang2, str2);
        contentValues.put(tagLang1, tag1);
        contentValues.put(tagLang2, tag2);
        contentValues.put(Fav, fav);
        // On a clash of the text pair, SQLite deletes the old row and inserts this one, so a
        // repeat of ("hi", "x") keeps one row with a new _id. The result is the new row id, or -1
        // on error.
        return sqLiteDatabase.insertWithOnConflict(
                MYDATABASE_TABLE, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public SQLiteAdapter openToRead() {
        // Each open builds a fresh helper and database reference, replacing any held from an
        // earlier open.
        sqLiteHelper = new SQLiteHelper(context, MYDATABASE_NAME, null,
                MYDATABASE_VERSION);
        sqLiteDatabase = sqLiteHelper.getReadableDatabase();
        return this;
    }

    public SQLiteAdapter openToWrite() {
        sqLiteHelper = new SQLiteHelper(context, MYDATABASE_NAME, null,
                MYDATABASE_VERSION);
        sqLiteDatabase = sqLiteHelper.getWritableDatabase();
        return this;
    }

    /**
     * Its onCreate runs the create script when the database file is first made, at version 2.
     */
    public class SQLiteHelper extends SQLiteOpenHelper {

        public SQLiteHelper(Context context, String dbName,
                            SQLiteDatabase.CursorFactory factory, int version) {
            super(context, dbName, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(SCRIPT_CREATE_DATABASE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

}
