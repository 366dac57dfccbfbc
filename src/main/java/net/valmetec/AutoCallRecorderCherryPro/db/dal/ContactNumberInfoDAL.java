/*
 * Reads and writes the phone-number table, in which each row ties a number to a contact Id from
 * the contact table. As with the contact accessor, open, write or read must run before any query
 * to set the shared database field, and close ends the helper's connection. Single lookups copy
 * the last matching row into a fresh entity, and the list method builds one entity per row.
 */
package net.valmetec.AutoCallRecorderCherryPro.db.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import net.valmetec.AutoCallRecorderCherryPro.db.DataBaseHelper;
import net.valmetec.AutoCallRecorderCherryPro.entities.ContactNumberInfoEnt;

public class ContactNumberInfoDAL {

    private SQLiteDatabase database;
    private DataBaseHelper dbHelper;

    public ContactNumberInfoDAL(Context context) {
        dbHelper = new DataBaseHelper(context);
    }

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

    //Insert contact number Info
    public void AddContactNumber(ContactNumberInfoEnt contactNumberInfoEnt) {
        ContentValues values = new ContentValues();
        values.put("Contact_info_id", contactNumberInfoEnt.getContactId());
        values.put("Number", contactNumberInfoEnt.getNumber());

        // Id is assigned by AUTOINCREMENT; GetLastContactNumberId reads back the largest Id after
        // an insert.
        database.insert("tbl_contact_number_info", null, values);
    }

    //GetContactNumberInfo from ContactId
    public ContactNumberInfoEnt GetContactNumberInfo(int Id) {
        // Filters by Contact_info_id, not by the row's own Id. For a contact with two numbers, the
        // entity ends up holding whichever row the cursor returns last, so only one of the numbers
        // comes back.
        String query = "SELECT Id,Number  FROM tbl_contact_number_info where Contact_info_id=" + Id;
        Cursor cursor = database.rawQuery(query, null);
        ContactNumberInfoEnt contactNumberInfoEnt = new ContactNumberInfoEnt();
        while (cursor.moveToNext()) {

            contactNumberInfoEnt.setId(cursor.getInt(0));
            contactNumberInfoEnt.setNumber(cursor.getString(1));

        }
        cursor.close();
        return contactNumberInfoEnt;
    }


    //GetContactNumberInfo from Number
    public ContactNumberInfoEnt GetContactNumberInfo(String Number) {
        // The number is compared as an exact string, so a copy of the same number in a different
        // format does not match. The contact Id is not read here.
        String query = "SELECT Id,Number  FROM tbl_contact_number_info where Number=?";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(Number)});
        ContactNumberInfoEnt contactNumberInfoEnt = new ContactNumberInfoEnt();
        while (cursor.moveToNext()) {

            contactNumberInfoEnt.setId(cursor.getInt(0));
            contactNumberInfoEnt.setNumber(cursor.getString(1));

        }
        cursor.close();
        return contactNumberInfoEnt;
    }

    //get all GetAllContactNumbers
    public ArrayList<ContactNumberInfoEnt> GetAllContactNumbers() {
        // SELECT * relies on the column order Id, Contact_info_id, Number from the CREATE
        // statement, which is read back by indexes 0 to 2.
        String query = "SELECT * FROM tbl_contact_number_info ";
        Cursor cursor = database.rawQuery(query, null);
        ArrayList<ContactNumberInfoEnt> contactNumberInfoEntList = new ArrayList<>();
        while (cursor.moveToNext()) {
            ContactNumberInfoEnt contactNumberInfoEnt = new ContactNumberInfoEnt();
            contactNumberInfoEnt.setId(cursor.getInt(0));
            contactNumberInfoEnt.setContactId(cursor.getInt(1));
            contactNumberInfoEnt.setNumber(cursor.getString(2));

            contactNumberInfoEntList.add(contactNumberInfoEnt);
        }
        cursor.close();
        return contactNumberInfoEntList;
    }

    //GetLastContactNumberId
    public int GetLastContactNumberId() {
        // Stays 0 when the cursor yields no row.
        int Id = 0;
        String query = "SELECT MAX(Id)  FROM tbl_contact_number_info";
        Cursor cursor = database.rawQuery(query, null);
        while (cursor.moveToNext()) {
            Id = cursor.getInt(0);
        }
        cursor.close();
        return Id;
    }


    //DeleteContact Number
    public void DeleteContactNumber(int contactNumberInfoId) {
        // Deletes by the number row's own Id and leaves the linked contact row in place.
        database.delete("tbl_contact_number_info", "Id = ?", new String[]{String.valueOf(contactNumberInfoId)});
    }


}
