/*
 * Reads and writes the contact table, and joins it with the number table for the ignore list.
 * Callers must call open, write or read first, because every query uses the database field that
 * those methods set, and must call close afterwards, which closes the helper and its database.
 * Lookups by name or Id copy the matching row into a new entity, and the list methods build one
 * entity per row.
 */
package net.valmetec.AutoCallRecorderCherryPro.db.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import net.valmetec.AutoCallRecorderCherryPro.db.DataBaseHelper;
import net.valmetec.AutoCallRecorderCherryPro.entities.ContactInfoEnt;
import net.valmetec.AutoCallRecorderCherryPro.entities.RecordedCallEnt;

public class ContactInfoDAL {

    private SQLiteDatabase database;
    private DataBaseHelper dbHelper;

    public ContactInfoDAL(Context context) {
        dbHelper = new DataBaseHelper(context);
    }

    /**
     * open and write both fetch a writable handle; read fetches a readable one, which can still be
     * the same writable database.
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

    public void close() {
        dbHelper.close();
    }

    //Insert contact Info
    public void AddContact(ContactInfoEnt contactInfoEnt) {
        ContentValues values = new ContentValues();
        values.put("Name", contactInfoEnt.getName());
        values.put("ContactPhotoPath", contactInfoEnt.getcontactPhotoPath());
        values.put("isIgnore", contactInfoEnt.getContactIgnored());
        // Id is left out of the values so that AUTOINCREMENT assigns it, and GetLastContactInfoId
        // can read it back afterwards.
        database.insert("tbl_contact_info", null, values);
    }

    //GetContactInfo from contact name
    public ContactInfoEnt GetContactInfo(String name) {
        String query = "SELECT Id ,isIgnore FROM tbl_contact_info where name=?";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(name)});
        ContactInfoEnt contactInfoEnt = new ContactInfoEnt();
        // If several rows share the name, each pass overwrites the same entity, so the last row
        // wins. With no match, the entity comes back without any setter having been called.
        while (cursor.moveToNext()) {

            contactInfoEnt.setId(cursor.getInt(0));
            contactInfoEnt.setContactIgnored(cursor.getInt(1));
        }
        cursor.close();
        return contactInfoEnt;
    }


    //GetContactInfo from contact Id
    public ContactInfoEnt GetContactInfoFromId(int contactId) {
        String query = "SELECT Id ,Name FROM tbl_contact_info where Id=" + contactId;
        Cursor cursor = database.rawQuery(query, null);
        ContactInfoEnt contactInfoEnt = new ContactInfoEnt();
        // Follows the same last-row-wins rule as GetContactInfo; only Id and Name are read.
        while (cursor.moveToNext()) {

            contactInfoEnt.setId(cursor.getInt(0));
            contactInfoEnt.setName(cursor.getString(1));
        }
        cursor.close();
        return contactInfoEnt;
    }


    //get all contact info
    public ArrayList<ContactInfoEnt> GetAllContacts() {
        String query = "SELECT Id ,Name FROM tbl_contact_info ";
        Cursor cursor = database.rawQuery(query, null);
        ArrayList<ContactInfoEnt> contactInfoEntList = new ArrayList<>();
        while (cursor.moveToNext()) {
            ContactInfoEnt contactInfoEnt = new ContactInfoEnt();
            contactInfoEnt.setId(cursor.getInt(0));
            contactInfoEnt.setName(cursor.getString(1));

            contactInfoEntList.add(contactInfoEnt);

        }
        cursor.close();
        return contactInfoEntList;
    }

    //GetLastContactInfoId
    public int GetLastContactInfoId() {
        // Stays 0 when the cursor yields no row.
        int Id = 0;
        String query = "SELECT MAX(Id)  FROM tbl_contact_info";
        Cursor cursor = database.rawQuery(query, null);
        while (cursor.moveToNext()) {
            Id = cursor.getInt(0);
        }
        cursor.close();
        return Id;
    }


    //GetIgnoredList
    public ArrayList<RecordedCallEnt> GetIgnoredList(int isContactIgnored) {
        ArrayList<RecordedCallEnt> recordedCallInfoList = new ArrayList<>();
        // Column positions follow the table definitions: contact Id 0, Name 1, isIgnore 2,
        // ContactPhotoPath 3, then number Id 4 and Number 5. A contact with two numbers therefore
        // yields two entries that share one contact Id.
        String query = " SELECT tbl_contact_info.* , tbl_contact_number_info.Id,tbl_contact_number_info.Number "
                + "FROM  tbl_contact_info  INNER JOIN tbl_contact_number_info ON  tbl_contact_info.ID = tbl_contact_number_info.Contact_info_id  "
                + "where tbl_contact_info.isIgnore =" + isContactIgnored;
        Cursor cursor = database.rawQuery(query, null);

        while (cursor.moveToNext()) {
            RecordedCallEnt recordedCallEnt = new RecordedCallEnt();
            recordedCallEnt.setContactId(cursor.getInt(0));
            recordedCallEnt.setName(cursor.getString(1));

            // Index 2 (isIgnore) is skipped, because every row returned already matches the
            // requested flag.
            recordedCallEnt.setcontactPhotoPath(cursor.getString(3));
            recordedCallEnt.setcontact_Number_info_id(cursor.getInt(4));
            recordedCallEnt.setNumber(cursor.getString(5));

            recordedCallInfoList.add(recordedCallEnt);

        }
        cursor.close();
        return recordedCallInfoList;
    }

    public int GetIsContactIgnored(String Name) {


        RecordedCallEnt recordedCallEnt = new RecordedCallEnt();
        String query = " SELECT tbl_contact_info.isIgnore "
                + " FROM  tbl_contact_info  where tbl_contact_info.Name =?";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(Name)});

        // When names repeat, the flag from the last matching row is returned.
        while (cursor.moveToNext()) {
            recordedCallEnt.setisIgnored(cursor.getInt(0));
        }
        cursor.close();
        return recordedCallEnt.getisIgnored();
    }

    //UpdateRecordedCall
    public void UpdateRecordedCall(RecordedCallEnt recordedCallEnt, String EntitiyName) {
        ContentValues values = new ContentValues();
        // Only the name "isIgnore" adds a column. The row to update is chosen by the entity's
        // contact Id.
        switch (EntitiyName) {

            case "isIgnore":
                values.put("isIgnore", recordedCallEnt.getisIgnored());
                break;

        }
        database.update("tbl_contact_info", values, "id = ?", new String[]{String.valueOf(recordedCallEnt.getContactId())});

    }

    //DeleteContact
    public void DeleteContact(int contactInfoId) {
        // Only the contact row is removed; its rows in the number table stay until
        // DeleteContactNumber removes them.
        database.delete("tbl_contact_info", "Id = ?", new String[]{String.valueOf(contactInfoId)});
    }


}
