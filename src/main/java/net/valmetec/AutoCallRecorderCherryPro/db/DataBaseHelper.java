/*
 * Defines the SQLite schema for the recorder: a contacts table, a phone-number table whose
 * Contact_info_id values point back at contact Ids, and a recorded-call table. SQLiteOpenHelper
 * opens the callrecorder.db file on first use and runs onCreate only when the file does not exist
 * yet, so the three CREATE statements run once per install.
 */
package net.valmetec.AutoCallRecorderCherryPro.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "callrecorder.db";
    /**
     * SQLiteOpenHelper compares this value with the version stored in the database file. Raising
     * it makes onUpgrade run on existing databases instead of onCreate, so an edit to a CREATE
     * string alone reaches only fresh installs.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String CREATE_TABLE_CONTACT_INFO =
            "CREATE TABLE [tbl_contact_info] (" +

                    "[Id] INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    "[Name] TEXT  NULL," +
                    "[isIgnore] INTEGER  NULL," +
                    "[ContactPhotoPath] TEXT  NULL);";


    private static final String CREATE_TABLE_CONTACT_NUMBER =
            "CREATE TABLE [tbl_contact_number_info] (" +

                    "[Id] INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    "[Contact_info_id] INTEGER NULL," +
                    "[Number] TEXT  NULL);";

    /**
     * The DAL classes read columns by position, so any change to column order here must also be
     * made in every query that reads them by index.
     */
    private static final String CREATE_RECORDED_CALL_LOG =
            "CREATE TABLE [tbl_recorded_call_log] (" +

                    "[Id] INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    "[Contact_Number_info_id] INTEGER NULL," +
                    "[Audio_File_Path] TEXT  NULL," +
                    "[Notes] TEXT  NULL," +
                    "[Favourite] INTEGER  NULL," +
                    "[Call_Type] INTEGER  NULL," +
                    "[Inbox] INTEGER NULL," +
                    "[Created_date_Time] TEXT NULL," +
                    "[Call_Log_Path] TEXT NULL," +
                    "[Storage] TEXT NULL," +
                    "[Modified_date] TEXT NULL," +
                    "[Audio_Duration] TEXT NULL," +
                    "[Format] TEXT NULL);";


    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_CONTACT_INFO);
        db.execSQL(CREATE_TABLE_CONTACT_NUMBER);
        db.execSQL(CREATE_RECORDED_CALL_LOG);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
