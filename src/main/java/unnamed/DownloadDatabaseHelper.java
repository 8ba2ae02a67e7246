/*
 * Keeps two SQLite tables in one database file. The downloadrecord table has a row for each saved
 * picture, with its thumbnail, large and source file names and paths. The imagedatas2 table is a
 * per-source cache of image metadata keyed by source and position. The record methods insert, look
 * up, delete and list downloads, and the list leaves out rows whose files are no longer on
 * external storage. insertImageDatas writes a page of ImageData at consecutive positions and
 * getImageDatas reads a position range back, so both must agree on the column mapping, with height
 * in t1url and width in t2url. Several methods open and close the database on each call and print
 * SQL errors instead of throwing them.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

public final class DownloadDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Placeholders 1 to 8 are the table name and seven column names, filled in by onCreate. Every
     * column is text, so uids and paths are stored as strings.
     */
    private final String createTableSql = "CREATE TABLE IF NOT EXISTS %1$s ("
            + "%2$s varchar(20), " + "%3$s nvarchar(256), " + "%4$s varchar(20), "
            + "%5$s varchar(256), " + "%6$s varchar(20), " + "%7$s varchar(256), "
            + "%8$s varchar(256)" + ")";

    private final String dropTableSql = "DROP TABLE IF EXISTS downloadrecord";
    private final String clearRecordsSql = "DELETE FROM downloadrecord";
    private final String selectAllSql = "SELECT * FROM downloadrecord";
    private final String deleteBySourceSql = "DELETE FROM downloadrecord WHERE %1$s='%2$s'";
    private final String countSql = "SELECT COUNT(*) FROM downloadrecord";

    public DownloadDatabaseHelper(Context context) {
        // Version 1 of the schema; the helper calls onCreate only when the database file does not
        // exist yet.
        super(context, "ExampleWallpaperDownload.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(String.format(createTableSql,
                new Object[]{"downloadrecord", "thumbuid", "thumbsavepath",
                        "largeuid", "largesavepath", "sourceuid", "sourcepath",
                        "objfromurl"}));
        // pos and datasource together form the primary key, so a second insert of the same
        // position for one source fails with a constraint error.
        db.execSQL("CREATE TABLE IF NOT EXISTS imagedatas2 ( pos integer, datasource integer," +
                " t1url varchar(256), t1uid varchar(256), t2url varchar(256), fromurl varchar(256), " +
                "objurl varchar(256), thumburl varchar(256), filesize integer" +
                " , PRIMARY KEY (datasource,pos))"); // position, source的联合主键
    }

    /**
     * Nothing is migrated. If the version passed to the constructor is raised, this runs and
     * leaves the old tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Builds a DownloadItem for every downloadrecord row but returns only those whose files still
     * exist. Rows that fail the check stay in the table. An SQL error gives back whatever was
     * collected so far.
     */
    public ArrayList getDownloadRecords() {
        SQLiteDatabase db = null;
        ArrayList items = new ArrayList();
        try {
            db = getReadableDatabase();
            Cursor cursor = db.rawQuery(selectAllSql, null);
            if (cursor != null) {
                // On an empty table moveToFirst finds no row and isAfterLast is already true, so
                // the loop body never runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    DownloadItem item = new DownloadItem();
                    item.thumbUid = cursor.getString(cursor.getColumnIndex("thumbuid"));
                    item.thumbSavePath = cursor.getString(cursor.getColumnIndex("thumbsavepath"));
                    item.largeUid = cursor.getString(cursor.getColumnIndex("largeuid"));
                    item.largeSavePath = cursor.getString(cursor.getColumnIndex("largesavepath"));
                    item.sourceUid = cursor.getString(cursor.getColumnIndex("sourceuid"));
                    item.sourcePath = cursor.getString(cursor.getColumnIndex("sourcepath"));
                    item.objFromUrl = cursor.getString(cursor.getColumnIndex("objfromurl"));
                    // The save path and uid are joined with no separator. For example, path thumb/
                    // and uid a1 give <external>/example_wallpaper/thumb/a1, and both the
                    // thumbnail and the large file must exist.
                    boolean inAppDir = new File(Environment
                            .getExternalStorageDirectory()
                            + "/example_wallpaper/"
                            + item.thumbSavePath + item.thumbUid).exists()
                            && new File(Environment
                            .getExternalStorageDirectory()
                            + "/example_wallpaper/"
                            + item.largeSavePath + item.largeUid).exists();
                    // Otherwise a .jpg named after the thumbnail uid in the Pictures folder is
                    // enough. insertRecord stores /Pictures/ as every row's source path.
                    boolean inPictures = new File(Environment
                            .getExternalStorageDirectory()
                            + "/Pictures/" + item.thumbUid + ".jpg").exists();
                    if (inAppDir || inPictures) {
                        items.add(item);
                    }
                    cursor.moveToNext();
                }
                cursor.close();
                db.close();
            }
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
        return items;
    }

    /**
     * Removes every row whose sourceuid matches. The value is passed as a bound argument rather
     * than built into the SQL text. A null uid becomes the text null through String.valueOf, and a
     * uid with no rows deletes nothing.
     */
    public void deleteRecord(String sourceUid) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.execSQL("DELETE FROM downloadrecord WHERE sourceuid=?",
                    new Object[]{String.valueOf(sourceUid)});
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a row with no duplicate check, so inserting the same item twice gives two rows, which
     * hasRecord can prevent if called first. The sourcepath column always gets /Pictures/,
     * whatever item.sourcePath holds.
     */
    public void insertRecord(DownloadItem item) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("thumbuid", item.thumbUid);
            values.put("thumbsavepath", item.thumbSavePath);
            values.put("largeuid", item.largeUid);
            values.put("largesavepath", item.largeSavePath);
            values.put("sourceuid", item.sourceUid);
            values.put("sourcepath", "/Pictures/");
            values.put("objfromurl", item.objFromUrl);
            db.insert("downloadrecord", null, values);
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public boolean hasRecord(String sourceUid) {
        boolean bool = false;
        // The WHERE clause is appended to the select-all query with a bound placeholder for the
        // uid.
        String selectSql = selectAllSql + " WHERE sourceuid =?";
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            Cursor cursor = db.rawQuery(selectSql,
                    new String[]{String.valueOf(sourceUid)});
            if (cursor != null) {
                // isAfterLast is false after moveToFirst only when at least one row matched, and
                // that is the whole test.
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    bool = true;
                }
            }
            db.close();
            cursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return bool;
    }

    /**
     * 插入所有的图片数据，pos序号来确定一张图
     *
     * @param dataSource
     *            数据源
     * @param startPos
     *            开始位置
     * @param list
     *            图片列表
     */
    public synchronized boolean insertImageDatas(int dataSource, int startPos,
                                                 ArrayList list) {
        Logger.log("ImageDatas", String.format(
                "insertImageDatas dataSource:%d, startPos:%d", dataSource, startPos));
        // The method is synchronized, so two calls on one helper cannot interleave their
        // transactions or their position counters.
        boolean bool = false;
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            // The column order here fixes the bind indexes below: 1 pos, 2 datasource, 3 t1url, 4
            // t2url, 5 fromurl, 6 objurl, 7 filesize, 8 t1uid, 9 thumburl.
            String str = "INSERT INTO imagedatas2"
                    + " (pos,datasource,t1url,t2url,fromurl,objurl,filesize,t1uid,thumburl)"
                    + " VALUES(?,?,?,?,?,?,?,?,?)";
            // The statement is compiled once and rebound for each item inside a single
            // transaction, so the whole list is committed together.
            SQLiteStatement stat = db.compileStatement(str);
            db.beginTransaction();
            try {
                for (int i = 0; i < list.size(); i++) {
                    ImageData image = (ImageData) list.get(i);
                    stat.clearBindings();
                    // Positions run on from startPos. Starting at 40 with three items writes pos
                    // 40, 41 and 42.
                    stat.bindLong(1, startPos);
                    stat.bindLong(2, dataSource);
                    // Height and width are stored as text in t1url and t2url. getImageDatas parses
                    // them back from the same columns.
                    stat.bindString(3, "" + image.getHeight());
                    stat.bindString(4, "" + image.getWidth());
                    // A null string is stored as a single space, so reading it back gives " "
                    // rather than null.
                    stat.bindString(5,
                            image.getFromUrl() == null ? " " : image.getFromUrl());
                    stat.bindString(6,
                            image.getObjUrl() == null ? " " : image.getObjUrl());
                    stat.bindLong(7, image.fileSize);
                    stat.bindString(8,
                            image.contSign == null ? " " : image.contSign);
                    stat.bindString(9,
                            image.getSmallImageUrl() == null ? " " : image
                                    .getSmallImageUrl());
                    // A duplicate position throws a constraint error. That skips
                    // setTransactionSuccessful, so endTransaction rolls back every row of this
                    // call and the method returns false.
                    stat.execute();
                    startPos++;
                }
                db.setTransactionSuccessful();
                bool = true;
            } finally {
                db.endTransaction();
                stat.close();
            }
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
            Logger.log("ImageDatas", "insertImageDatas failed");
            return false;
        }

        Logger.log("ImageDatas", "out");
        return bool;
    }

    /**
     * 加载数据
     *
     * @param dataSource
     *            数据源
     * @param startPos
     *            开始位置
     * @param endPos
     *            结束位置
     */
    public synchronized ArrayList getImageDatas(int dataSource, int startPos, int endPos) {
        // Both ends are inclusive: startPos 0 and endPos 19 return up to 20 rows. The query has no ORDER BY.
        ArrayList imageDatas = new ArrayList();
        Logger.log("ImageDatas", String.format(
                "getImageDatas dataSource:%d, startPos:%d, endPos:%d",
                dataSource, startPos, endPos));
        SQLiteDatabase db = null;
        try {
            db = getReadableDatabase();
            // The %d format accepts only integer arguments, so the three numbers go into the SQL
            // text with no quoting.
            Cursor cursor = db.rawQuery(
                    String.format(
                            "select * from imagedatas2 where datasource = %d and pos >= %d and pos <= %d",
                            dataSource, startPos, endPos), null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ImageData image = new ImageData();
                    // Columns are read by name, so the column order of SELECT * does not matter.
                    image.setFromUrl(cursor.getString(cursor.getColumnIndex("fromurl")));
                    image.setObjUrl(cursor.getString(cursor.getColumnIndex("objurl")));
                    image.fileSize = cursor.getInt(cursor.getColumnIndex("filesize"));
                    image.contSign = cursor.getString(cursor.getColumnIndex("t1uid"));
                    image.setSmallImageUrl(cursor.getString(cursor.getColumnIndex("thumburl")));
                    try {
                        // If the stored text does not parse as an int, including null, the error
                        // is printed and the field keeps 0. The row is still added.
                        int height = Integer.valueOf(cursor.getString(cursor.getColumnIndex("t1url"))).intValue();
                        image.setHeight(height);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        int width = Integer.valueOf(cursor.getString(cursor.getColumnIndex("t2url"))).intValue();
                        image.setWidth(width);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    imageDatas.add(image);
                    cursor.moveToNext();
                }
                cursor.close();
                db.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            Logger.log("ImageDatas", "getImageDatas failed");
        }
        Logger.log("ImageDatas", "read out");
        // The list is empty when the range holds no rows or the query fails.
        return imageDatas;
    }

    /**
     * 清空指定数据源数据
     *
     * @param dataSource
     *            数据源
     */
    public boolean clearImageDatas(int dataSource) {
        Logger.log("ImageDatas", "clearImageDatas");
        SQLiteDatabase db = null;
        try {
            db = getReadableDatabase();
            // The statement is built by concatenating the integer source id into the SQL text. It
            // returns true even when that source had no rows, and false only when execSQL throws.
            db.execSQL("delete from imagedatas2 where datasource = "
                    + dataSource);
        } catch (SQLException e) {
            e.printStackTrace();
            Logger.log("ImageDatas", "clearImageDatas failed");
            return false;
        }

        return true;
    }

    /**
     * Empties imagedatas2 for every source, then runs VACUUM to shrink the file. SQL errors here
     * are not caught and reach the caller.
     */
    public void clearAllImageDatas() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM " + "imagedatas2");
        db.execSQL("VACUUM");
        db.close();
    }
}
