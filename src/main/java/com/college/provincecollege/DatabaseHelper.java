/*
 * Manages a local SQLite database holding one student table of auto-numbered ID, NAME and SURNAME,
 * with insert, list, update and delete operations on it.
 */
package com.college.provincecollege;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "Student.db";
    public static final String TABLE_NAME = "student_table";
    public static final String COL_1 = "ID";
    public static final String COL_2 = "NAME";
    public static final String COL_3 = "SURNAME";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + TABLE_NAME + " (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "NAME TEXT,SURNAME TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table with all its rows and recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
    public boolean insertData (String name, String surname){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_2,name);
        contentValues.put(COL_3,surname);
        long result = db.insert(TABLE_NAME,null, contentValues);
        // SQLiteDatabase.insert returns -1 when the row could not be inserted, and the new row ID
        // otherwise.
        if (result == -1){
            return false;
        }
        else
            return true;
    }
    public Cursor getAllData(){
        SQLiteDatabase db = this.getWritableDatabase();
        // distinct combined with group by NAME returns one row per name; for a duplicated name,
        // SQLite takes ID and SURNAME from one of the grouped rows. The caller must close the
        // cursor.
        Cursor res = db.query(true, TABLE_NAME, new String[]{COL_1,COL_2,COL_3}, null, null, COL_2, null, null, null);
        return res;
    }
    public boolean updateData(String id, String name, String surname){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_1, id);
        contentValues.put(COL_2,name);
        contentValues.put(COL_3,surname);
        // True when at least one row had this ID; the ID column is rewritten with its same value.
        return db.update(TABLE_NAME, contentValues, "ID = ?", new String[] { id }) > 0;
    }
    public Integer deleteData(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows deleted, which is 0 when no row has that ID.
        return db.delete(TABLE_NAME, "ID = ?", new String[] {id});

    }
}
