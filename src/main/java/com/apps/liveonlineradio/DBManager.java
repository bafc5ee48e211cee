/*
 * Stores the user's stations in one SQLite table, UserSettings, where a type column groups the
 * rows, such as "b" as used by DeleteBookmarkedRadioromDB. SaveUserChoiceInDB is the write path.
 * It removes any existing row with the same name and type, then inserts a new one, first evicting
 * a row when the type already holds MaxTableData rows. The private helpers count rows, find ids
 * and pick the row to evict, and every type filter uses LIKE with % on both sides. Write steps
 * close the database, and the next call reopens it through getWritableDatabase.
 */
package com.apps.liveonlineradio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class DBManager extends SQLiteOpenHelper {

    // If you change the database schema, you must increment the database version.
    private static final int DATABASE_VERSION = 5;
    // Database Name
    private static final String DATABASE_NAME = "LiveOnlineRadioAppsSettingsDB";
    // User settings table name
    private static final String TABLE_USERCHOICE = "UserSettings";
    private static final String TABLE_RADIOLIST = "RadioList";
    /**
     * Per-type row cap. With 15 rows of one type, saving a new station deletes one of them first,
     * so the count stays at 15.
     */
    private static final int MaxTableData=15;
    // User settings table column names
    private static final String KEY_ID = "id";
    private static final String KEY_RADIOSTATION_NAME = "radioStationName";
    private static final String KEY_RADIOSTATION_ID = "radioStationId";
    /**
     * Queries match this column with LIKE '%type%', so a type of "b" also matches any stored type
     * that contains the letter b.
     */
    private static final String KEY_CHOICETYPE = "type";

    public DBManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    /**
     * Creates only UserSettings. Because id is an INTEGER PRIMARY KEY, inserts that omit it get a
     * new id, normally one above the current largest, and the newest-first ordering in
     * getAllUserChoiceActivity depends on that.
     */
    public void onCreate(SQLiteDatabase db) {
        String CREATE_USERCHOICE_TABLE = "CREATE TABLE  if not exists " + TABLE_USERCHOICE + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_CHOICETYPE + " TEXT,"
                + KEY_RADIOSTATION_ID + " TEXT," + KEY_RADIOSTATION_NAME + " TEXT )";
        db.execSQL(CREATE_USERCHOICE_TABLE);
    }

    /**
     * Called when DATABASE_VERSION rises. It drops the table with all its rows and rebuilds it
     * empty through onCreate, so no saved station survives an upgrade.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USERCHOICE);
        // Create tables again
        onCreate(db);
    }
    /**
     * Looks up the id for the name and type, then deletes that row. When nothing matches, the
     * looked-up id is the empty string, which equals no integer id, so nothing is deleted. It
     * returns true in either case.
     */
    public boolean DeleteUserChoiceFromDB(String radioStationName,String choiceType)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        String radioStationPrimaryKey=getPrimaryKeyOfRadioStation(radioStationName ,choiceType);
        db.delete(TABLE_USERCHOICE, KEY_ID + " = ?",
                new String[] { radioStationPrimaryKey });

        db.close();
        return true;
    }

    /**
     * Same lookup and delete as DeleteUserChoiceFromDB, with the type fixed to "b".
     */
    public void DeleteBookmarkedRadioromDB(String radioStationid,String radioStationName)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        String radioStationPrimaryKey=getPrimaryKeyOfRadioStation(radioStationName ,"b");
        db.delete(TABLE_USERCHOICE, KEY_ID + " = ?",
                new String[] { radioStationPrimaryKey });
        db.close();
    }
    /**
     * Re-saving an existing name and type deletes the old row and inserts a fresh one, so the
     * station moves to the newest id instead of being listed twice. With MaxTableData 15, a type
     * holding 15 rows that already contains the name drops to 14 after the delete and takes the
     * plain insert branch. A new name at 15 rows takes the else branch, which evicts one row and
     * inserts, leaving 15.
     */
    public void SaveUserChoiceInDB(String radioStationid,String radioStationName,String choiceType)
    {
        // Counted before the existence check. It is recounted only when a row was removed, so the
        // branch test below sees the size after that delete.
        int numberOfUserTableData =getTotalnumberOfDataFromTable(choiceType );
        if(CheckExistanceDataInDB( radioStationName, choiceType)){
            SQLiteDatabase db = this.getWritableDatabase();
            String radioStationPrimaryKey=getPrimaryKeyOfRadioStation(radioStationName ,choiceType);
            db.delete(TABLE_USERCHOICE, KEY_ID + " = ?",
                    new String[] { radioStationPrimaryKey });
            db.close();
            numberOfUserTableData =getTotalnumberOfDataFromTable(choiceType );
        }
        if(numberOfUserTableData< MaxTableData) {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(KEY_CHOICETYPE, choiceType);
            values.put(KEY_RADIOSTATION_ID, radioStationid);
            values.put(KEY_RADIOSTATION_NAME, radioStationName);
            // Inserting Row
            db.insert(TABLE_USERCHOICE, null, values);
            db.close(); // Closing database connection
        }else {
            // The evicted row is whichever row GetMinRadioStationPrimaryKey reports for this type.
            String minRadioStationPrimaryKey= GetMinRadioStationPrimaryKey(choiceType);
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(TABLE_USERCHOICE, KEY_ID + " = ?",
                    new String[] { minRadioStationPrimaryKey });
            db.close();
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(KEY_CHOICETYPE, choiceType);
            values.put(KEY_RADIOSTATION_ID, radioStationid);
            values.put(KEY_RADIOSTATION_NAME, radioStationName);
            // Inserting Row
            db.insert(TABLE_USERCHOICE, null, values);
            db.close(); // Closing database connection
        }
    }

    /**
     * Steps through every matching row but keeps only the first row's id (column 0 is id). It
     * returns the empty string when the type has no rows, and the delete that follows then removes
     * nothing.
     */
    private String GetMinRadioStationPrimaryKey(String choiceType)
    {
        String selectQuery = "SELECT  * FROM "+TABLE_USERCHOICE+" WHERE type like ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { "%"+choiceType+"%" });
        String primeryKey="";
            int count=0;
        if (cursor.moveToFirst()) {
            do {
               if(count<1)
               {
                   primeryKey=cursor.getString(0);

               }
                count=count+1;
            } while (cursor.moveToNext());
        }
        cursor.close();

        return primeryKey;
    }
    /**
     * Counts matching rows by stepping the cursor, and returns true when there is at least one.
     */
    public boolean CheckExistanceDataInDB(String radioStationName, String choiceType)
    {
        String selectQuery = "SELECT  * FROM "+TABLE_USERCHOICE+" WHERE type like ?"
                +" AND "+KEY_RADIOSTATION_NAME+"=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,new String[] { "%"+choiceType+"%", radioStationName});
        int count=0;
        if (cursor.moveToFirst()) {
            do {
                count=count+1;
            } while (cursor.moveToNext());
        }
        cursor.close();
        if(count>0){
            return true;
        }else{
            return false;
        }
    }
    /**
     * Returns only the station names of matching rows, highest id first, so the latest saved
     * station comes first. The list is empty when no row matches.
     */
    public ArrayList<String> getAllUserChoiceActivity(String userChoice) {
        ArrayList<String> list = new ArrayList<String>();
        String selectQuery = "SELECT  * FROM "+TABLE_USERCHOICE+" WHERE type like ? order by id desc";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { "%"+userChoice+"%" });
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                list.add(cursor.getString(cursor.getColumnIndex(KEY_RADIOSTATION_NAME)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return  list;
    }

    /**
     * Counts rows whose type contains the argument by stepping through the whole result set.
     */
    private int getTotalnumberOfDataFromTable(String userChoice)
    {
        int numberOfUserTableDate=0;
        String selectQuery = "SELECT  * FROM "+TABLE_USERCHOICE+" WHERE type like ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { "%"+userChoice+"%" });
        if (cursor.moveToFirst()) {
            do {
                numberOfUserTableDate=numberOfUserTableDate+1;
            } while (cursor.moveToNext());
        }
        cursor.close();
        return numberOfUserTableDate;
    }
    /**
     * When several rows match, the loop ends holding the id of the last row the cursor returns.
     * The empty string means no row matched.
     */
    private String getPrimaryKeyOfRadioStation(String radioStationName ,String choiceType)
    {
        String radioStationprimaryKey="";
        String selectQuery = "SELECT  "+KEY_ID+" FROM "+TABLE_USERCHOICE+" WHERE type like ?"
                +" AND "+KEY_RADIOSTATION_NAME+"=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { "%"+choiceType+"%", radioStationName});
        if (cursor.moveToFirst()) {
            do {
                radioStationprimaryKey=cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return radioStationprimaryKey;
    }
    /**
     * Logs every row to logcat by column position: id, type, station id and station name, in the
     * order onCreate defines them.
     */
    public void PrintAppsTable()
    {
        String selectQuery = "SELECT  * FROM "+TABLE_USERCHOICE;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Log.d("", "---------------------------------");
                Log.d("primary key ", cursor.getString(0)+" user choice "+cursor.getString(1)+" radio id "+cursor.getString(2)+" radio name "+cursor.getString(3));
                Log.d("", "---------------------------------");
            } while (cursor.moveToNext());
        }
        cursor.close();
    }
}
