/*
 * Keeps recorded-call rows in a SQLite table and reads them back joined with their contact and
 * phone-number rows, turning each cursor row into a RecordedCallEnt. The constructor only builds
 * the DataBaseHelper. One of open, write or read must run before any query or change, because they
 * set the database field that every other method uses. The read methods share one sixteen-column
 * select over three tables joined by INNER JOIN. A recording appears only when its number row and
 * that number's contact row both exist. Rows are ordered by Created_date_Time.
 */
package net.valmetec.AutoCallRecorderCherryPro.db.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import net.valmetec.AutoCallRecorderCherryPro.db.DataBaseHelper;
import net.valmetec.AutoCallRecorderCherryPro.entities.RecordedCallEnt;

public class RecordedCallInfoDAL {

    //Database fields
    private SQLiteDatabase database;
    /**
     * Built once in the constructor. It supplies the handle stored in database, and close()
     * releases it through this helper.
     */
    private DataBaseHelper dbHelper;

    public RecordedCallInfoDAL(Context context) {
        dbHelper = new DataBaseHelper(context);
    }

    /**
     * open and write both store a writable handle; read stores a readable one. Calling any of them
     * again replaces the handle held in database.
     */
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void write() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void read() throws SQLException {
        database = dbHelper.getReadableDatabase();
    }

    /**
     * Closes through the helper rather than the stored handle, so database still holds the old
     * reference afterwards and open, write or read must run again before further use.
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * Copies ten entity fields into one new tbl_recorded_call_log row. The entity's own id is not
     * written, so the row's Id comes from the database. Needs a writable handle from open or
     * write.
     */
    public void AddRecordedCall(RecordedCallEnt recordedCallEnt) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("Contact_Number_info_id", recordedCallEnt.getcontact_Number_info_id());
        contentValues.put("Audio_File_Path", recordedCallEnt.getRecorded_Calls_Path());
        contentValues.put("Favourite", recordedCallEnt.getIsFavourite());
        contentValues.put("Inbox", recordedCallEnt.getIsInbox());
        contentValues.put("Created_date_Time", recordedCallEnt.getCreateDateTime());
        contentValues.put("Call_Type", recordedCallEnt.getCallType());
        contentValues.put("Call_Log_Path", recordedCallEnt.getCallLogFilePath());
        // The entity's subject is stored in the Notes column, and the read methods put Notes back
        // into subject.
        contentValues.put("Notes", recordedCallEnt.getSubject());
        contentValues.put("Audio_Duration", recordedCallEnt.getAudioDuration());
        contentValues.put("Format", recordedCallEnt.getFormat());


        database.insert("tbl_recorded_call_log", null, contentValues);
    }

    /**
     * Writes only the column or columns named by EntitiyName to the row whose id equals
     * recordedCallEnt.getId(). An unrecognised name leaves contentValues empty, which
     * SQLiteDatabase.update rejects with an exception. A null name makes the String switch throw a
     * NullPointerException.
     */
    public void UpdateRecordedCall(RecordedCallEnt recordedCallEnt, String EntitiyName) {

        ContentValues contentValues = new ContentValues();
        switch (EntitiyName) {
            case "Favourite":
                contentValues.put("Favourite", recordedCallEnt.getIsFavourite());
                break;
            case "Inbox":
                contentValues.put("Inbox", recordedCallEnt.getIsInbox());
                break;
            // Saving notes also rewrites Inbox, so the entity's inbox flag must be current when
            // notes are updated.
            case "Notes":
                contentValues.put("Notes", recordedCallEnt.getSubject());
                contentValues.put("Inbox", recordedCallEnt.getIsInbox());
                break;
            case "Audio_Duration":
                contentValues.put("Audio_Duration", recordedCallEnt.getAudioDuration());
                break;
        }

        database.update("tbl_recorded_call_log", contentValues, "id = ?", new String[]{String.valueOf(recordedCallEnt.getId())});

    }

    /**
     * Returns the inbox recordings that have an audio path, newest first by the stored
     * Created_date_Time value. Returns an empty list when nothing matches.
     */
    public ArrayList<RecordedCallEnt> GetAllRecordedCalls() {
        ArrayList<RecordedCallEnt> data = new ArrayList<RecordedCallEnt>();
        String selectQuery = "SELECT tbl_contact_info.Id, tbl_contact_info.Name,tbl_contact_info.ContactPhotoPath,tbl_contact_info.isIgnore ,tbl_contact_number_info.Number , tbl_recorded_call_log.Id  , tbl_recorded_call_log.Contact_Number_info_id , tbl_recorded_call_log.Audio_File_Path , tbl_recorded_call_log.Favourite  ,tbl_recorded_call_log.Call_Type ,tbl_recorded_call_log.Inbox ,tbl_recorded_call_log.Created_date_Time ,tbl_recorded_call_log.Notes, tbl_recorded_call_log.Audio_Duration ,tbl_recorded_call_log.Format, tbl_recorded_call_log.Call_Log_Path" +
                " FROM tbl_contact_info INNER JOIN  tbl_contact_number_info ON tbl_contact_info.Id = tbl_contact_number_info.Contact_info_id" +
                " INNER JOIN tbl_recorded_call_log ON tbl_contact_number_info.Id = tbl_recorded_call_log.Contact_Number_info_id"
                + " Where  tbl_recorded_call_log.Audio_File_Path IS NOT NULL AND tbl_recorded_call_log.Inbox = 1 ORDER BY tbl_recorded_call_log.Created_date_Time DESC";
        Cursor cursor = database.rawQuery(selectQuery, null);
        // Each setter reads a fixed index of the select list above, so reordering the selected
        // columns means renumbering these reads. For example, index 5 is the recording's Id and
        // index 0 is the contact's Id.
        while (cursor.moveToNext()) {
            RecordedCallEnt cursorData = new RecordedCallEnt();
            cursorData.setContactId(cursor.getInt(0));
            cursorData.setName(cursor.getString(1));
            cursorData.setcontactPhotoPath(cursor.getString(2));
            cursorData.setisIgnored(cursor.getInt(3));
            cursorData.setNumber(cursor.getString(4));
            cursorData.setId(cursor.getInt(5));
            cursorData.setcontact_Number_info_id(cursor.getInt(6));
            cursorData.setRecorded_Calls_Path(cursor.getString(7));
            cursorData.setIsFavourite(cursor.getInt(8));
            cursorData.setCallType(cursor.getInt(9));
            cursorData.setIsInbox(cursor.getInt(10));
            cursorData.setCreateDateTime(cursor.getString(11));
            cursorData.setSubject(cursor.getString(12));
            cursorData.setAudioDuration(cursor.getString(13));
            cursorData.setFormat(cursor.getString(14));
            cursorData.setCallLogFilePath(cursor.getString(15));
            data.add(cursorData);
        }
        cursor.close();
        return data;
    }

    /**
     * ColumnName picks one fixed filter, and ColumnValue is joined into the SQL text only for the
     * Favourite, Incoming, Contact_Number_info_id, Inbox and Cloud cases. For example,
     * ("Favourite,Inbox", 1) gives "... IS NOT NULL AND tbl_recorded_call_log.Favourite =1 AND
     * tbl_recorded_call_log.Inbox =1 ORDER BY ...". A name that matches no case leaves WhereClause
     * empty, so every recording with an audio path comes back, whatever its Inbox value.
     */
    public ArrayList<RecordedCallEnt> GetSortedRecordedCalls(String ColumnName, int ColumnValue) {
        ArrayList<RecordedCallEnt> data = new ArrayList<RecordedCallEnt>();
        String WhereClause = "";
        if ("Favourite,Inbox".equals(ColumnName)) {
            WhereClause = "AND tbl_recorded_call_log.Favourite =" + ColumnValue + " AND tbl_recorded_call_log.Inbox =1";
        } else if ("Favourite,Storage".equals(ColumnName)) {
            WhereClause = "AND tbl_recorded_call_log.Favourite =" + ColumnValue + " AND tbl_recorded_call_log.Inbox =0";
        } else if ("Incoming,Inbox".equals(ColumnName)) {
            // The Incoming cases filter on Call_Type equal to ColumnValue. The ",Inbox" and
            // ",Storage" suffixes fix Inbox at 1 or 0 respectively.
            WhereClause = "AND tbl_recorded_call_log.Call_Type =" + ColumnValue + " AND tbl_recorded_call_log.Inbox =1";
        } else if ("Incoming,Storage".equals(ColumnName)) {
            WhereClause = "AND tbl_recorded_call_log.Call_Type =" + ColumnValue + " AND tbl_recorded_call_log.Inbox =0";

        } else if ("3GPP,Inbox".equals(ColumnName)) {
            // The format cases compare against fixed literals and ignore ColumnValue.
            WhereClause = "AND tbl_recorded_call_log.Format ='GPP' AND tbl_recorded_call_log.Inbox =1";
        } else if ("3GPP,Storage".equals(ColumnName)) {
            WhereClause = "AND tbl_recorded_call_log.Format ='GPP' AND tbl_recorded_call_log.Inbox =0";
        } else if ("Wav,Inbox".equals(ColumnName)) {
            WhereClause = "AND tbl_recorded_call_log.Format ='wav' AND tbl_recorded_call_log.Inbox =1";
        } else if ("Wav,Storage".equals(ColumnName)) {
            WhereClause = "AND tbl_recorded_call_log.Format ='wav' AND tbl_recorded_call_log.Inbox =0";
        } else if ("AMR,Inbox".equals(ColumnName)) {
            WhereClause = "AND tbl_recorded_call_log.Format ='amr' AND tbl_recorded_call_log.Inbox =1";
        } else if ("AMR,Storage".equals(ColumnName)) {
            WhereClause = "AND tbl_recorded_call_log.Format ='amr' AND tbl_recorded_call_log.Inbox =0";
        } else if ("Contact_Number_info_id".equals(ColumnName)) {
            WhereClause = "AND tbl_recorded_call_log.Contact_Number_info_id = " + ColumnValue;
        } else if ("Inbox".equals(ColumnName)) {
            WhereClause = "AND tbl_recorded_call_log.Inbox = " + ColumnValue;
        } else if ("Cloud".equals(ColumnName)) {
            // Cloud filters on the contact's Id, not on the number id, so it returns recordings
            // from every number of that contact.
            WhereClause = "AND tbl_contact_info.Id = " + ColumnValue;
        }
        // Same columns and joins as GetAllRecordedCalls, so the index-based reads below match its
        // mapping.
        String selectQuery = "SELECT tbl_contact_info.Id, tbl_contact_info.Name,tbl_contact_info.ContactPhotoPath , tbl_contact_info.isIgnore,tbl_contact_number_info.Number , tbl_recorded_call_log.Id  , tbl_recorded_call_log.Contact_Number_info_id , tbl_recorded_call_log.Audio_File_Path , tbl_recorded_call_log.Favourite  ,tbl_recorded_call_log.Call_Type ,tbl_recorded_call_log.Inbox ,tbl_recorded_call_log.Created_date_Time ,tbl_recorded_call_log.Notes, tbl_recorded_call_log.Audio_Duration ,tbl_recorded_call_log.Format,tbl_recorded_call_log.Call_Log_Path" +
                " FROM tbl_contact_info INNER JOIN  tbl_contact_number_info ON tbl_contact_info.Id = tbl_contact_number_info.Contact_info_id" +
                " INNER JOIN tbl_recorded_call_log ON tbl_contact_number_info.Id = tbl_recorded_call_log.Contact_Number_info_id"
                + " Where  tbl_recorded_call_log.Audio_File_Path IS NOT NULL " + WhereClause + " ORDER BY tbl_recorded_call_log.Created_date_Time DESC";
        Cursor cursor = database.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            RecordedCallEnt cursorData = new RecordedCallEnt();
            cursorData.setContactId(cursor.getInt(0));
            cursorData.setName(cursor.getString(1));
            cursorData.setcontactPhotoPath(cursor.getString(2));
            cursorData.setisIgnored(cursor.getInt(3));
            cursorData.setNumber(cursor.getString(4));
            cursorData.setId(cursor.getInt(5));
            cursorData.setcontact_Number_info_id(cursor.getInt(6));
            cursorData.setRecorded_Calls_Path(cursor.getString(7));
            cursorData.setIsFavourite(cursor.getInt(8));
            cursorData.setCallType(cursor.getInt(9));
            cursorData.setIsInbox(cursor.getInt(10));
            cursorData.setCreateDateTime(cursor.getString(11));
            cursorData.setSubject(cursor.getString(12));
            cursorData.setAudioDuration(cursor.getString(13));
            cursorData.setFormat(cursor.getString(14));
            cursorData.setCallLogFilePath(cursor.getString(15));

            data.add(cursorData);
        }
        cursor.close();
        return data;
    }

    /**
     * ColumnName is used both as the selected column and to pick the where clause, so only
     * Audio_File_Path or Call_Log_Path give a complete query. Returns true when at least one row
     * matches the path; a path that appears in several rows still returns true.
     */
    public boolean CheckFileExists(String ColumnName, String path) {
        boolean data = false;
        String WhereClause = "";
        if ("Audio_File_Path".equals(ColumnName)) {
            WhereClause = "Audio_File_Path = ?";
        } else if ("Call_Log_Path".equals(ColumnName)) {
            WhereClause = "Call_Log_Path = ?";
        }
        String selectQuery = "SELECT " + ColumnName + " FROM tbl_recorded_call_log where " + WhereClause;
        // The path is bound as an argument so quotes in file names cannot break the query
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(path)});
        while (cursor.moveToNext()) {

            data = true;
        }
        cursor.close();
        return data;
    }

    /**
     * Sorts oldest first and then moves to the last row, which yields the newest recording that
     * has an audio path. With no rows, moveToLast fails and a freshly constructed, unfilled
     * RecordedCallEnt is returned instead of null.
     */
    public RecordedCallEnt GetLastRecordedCalls() {
        RecordedCallEnt cursorData = new RecordedCallEnt();
        // Unlike the other selects, this one lists Call_Log_Path before Format, so indexes 14 and
        // 15 are read in the swapped order below.
        String selectQuery = "SELECT tbl_contact_info.Id, tbl_contact_info.Name,tbl_contact_info.ContactPhotoPath , tbl_contact_info.isIgnore,tbl_contact_number_info.Number , tbl_recorded_call_log.Id  , tbl_recorded_call_log.Contact_Number_info_id , tbl_recorded_call_log.Audio_File_Path , tbl_recorded_call_log.Favourite  ,tbl_recorded_call_log.Call_Type ,tbl_recorded_call_log.Inbox ,tbl_recorded_call_log.Created_date_Time ,tbl_recorded_call_log.Notes, tbl_recorded_call_log.Audio_Duration ,tbl_recorded_call_log.Call_Log_Path ,tbl_recorded_call_log.Format" +
                " FROM tbl_contact_info INNER JOIN  tbl_contact_number_info ON tbl_contact_info.Id = tbl_contact_number_info.Contact_info_id" +
                " INNER JOIN tbl_recorded_call_log ON tbl_contact_number_info.Id = tbl_recorded_call_log.Contact_Number_info_id"
                + " Where  tbl_recorded_call_log.Audio_File_Path IS NOT NULL ORDER BY tbl_recorded_call_log.Created_date_Time ASC";
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToLast()) {
            cursorData.setContactId(cursor.getInt(0));
            cursorData.setName(cursor.getString(1));
            cursorData.setcontactPhotoPath(cursor.getString(2));
            cursorData.setisIgnored(cursor.getInt(3));
            cursorData.setNumber(cursor.getString(4));
            cursorData.setId(cursor.getInt(5));
            cursorData.setcontact_Number_info_id(cursor.getInt(6));
            cursorData.setRecorded_Calls_Path(cursor.getString(7));
            cursorData.setIsFavourite(cursor.getInt(8));
            cursorData.setCallType(cursor.getInt(9));
            cursorData.setIsInbox(cursor.getInt(10));
            cursorData.setCreateDateTime(cursor.getString(11));
            cursorData.setSubject(cursor.getString(12));
            cursorData.setAudioDuration(cursor.getString(13));
            cursorData.setCallLogFilePath(cursor.getString(14));
            cursorData.setFormat(cursor.getString(15));
        }
        cursor.close();
        return cursorData;
    }

    /**
     * Removes the single log row whose Id matches. Matching nothing is a silent no-op.
     */
    public void DeleteRecordedCalls(int recordedCallId) {

        database.delete("tbl_recorded_call_log", "Id"
                + " = ?", new String[]{String.valueOf(recordedCallId)});
    }

    /**
     * Removes every recording linked to one phone-number row. The contact and number rows
     * themselves are left in place.
     */
    public void DeleteAllRecordedCallsOfContact(int contactNumberId) {

        database.delete("tbl_recorded_call_log", "Contact_Number_info_id"
                + " = ?", new String[]{String.valueOf(contactNumberId)});
    }

}
