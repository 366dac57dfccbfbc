/*
 * Puts contacts, their numbers and recorded calls into the database through the DAL classes.
 * AddContactInfo inserts one contact and returns its new row id; unless the caller adds the
 * numbers itself (hasMultipleNumbers), the given number is inserted for it as well.
 * RecoverFilesToDatabase puts a recording parsed from its XML log back, reusing the contact and
 * number rows that already exist and skipping a recording whose audio path is already stored.
 */
package net.valmetec.AutoCallRecorderCherryPro;

import android.content.Context;

import java.util.ArrayList;

import net.valmetec.AutoCallRecorderCherryPro.Utilites.Common;
import net.valmetec.AutoCallRecorderCherryPro.db.dal.ContactInfoDAL;
import net.valmetec.AutoCallRecorderCherryPro.db.dal.ContactNumberInfoDAL;
import net.valmetec.AutoCallRecorderCherryPro.db.dal.RecordedCallInfoDAL;
import net.valmetec.AutoCallRecorderCherryPro.entities.ContactInfoEnt;
import net.valmetec.AutoCallRecorderCherryPro.entities.ContactNumberInfoEnt;
import net.valmetec.AutoCallRecorderCherryPro.entities.RecordedCallEnt;

public class AddContact {

	public int AddContactInfo(Context context, String name, String number,
			String photoPath, boolean hasMultipleNumbers, int isContactIgnored) {
		ContactInfoEnt contactInfoEnt = new ContactInfoEnt();
		contactInfoEnt.setName(name);
		contactInfoEnt.setcontactPhotoPath(photoPath);
		contactInfoEnt.setContactIgnored(isContactIgnored);
		ContactInfoDAL contactInfoDAL = new ContactInfoDAL(context);
		contactInfoDAL.open();
		contactInfoDAL.AddContact(contactInfoEnt);
		int id = contactInfoDAL.GetLastContactInfoId();
		contactInfoDAL.close();
		if (!hasMultipleNumbers) {
			AddContactNumber(context, id, number);
		}
		return id;
	}

	public void AddMultipleContactNumber(ArrayList<ContactNumberInfoEnt> numbers,
			Context context, int contactId) {
		ContactNumberInfoDAL contactNumberInfoDAL = new ContactNumberInfoDAL(context);
		contactNumberInfoDAL.open();
		for (ContactNumberInfoEnt contactNumberInfoEnt : numbers) {
			contactNumberInfoEnt.setContactId(contactId);
			contactNumberInfoDAL.AddContactNumber(contactNumberInfoEnt);
		}
		contactNumberInfoDAL.close();
	}

	/**
	 * Inserts the number for the contact and returns the new number row id.
	 */
	public int AddContactNumber(Context context, int contactId, String number) {
		ContactNumberInfoEnt contactNumberInfoEnt = new ContactNumberInfoEnt();
		contactNumberInfoEnt.setContactId(contactId);
		contactNumberInfoEnt.setNumber(number);
		ContactNumberInfoDAL contactNumberInfoDAL = new ContactNumberInfoDAL(context);
		contactNumberInfoDAL.open();
		contactNumberInfoDAL.AddContactNumber(contactNumberInfoEnt);
		int id = contactNumberInfoDAL.GetLastContactNumberId();
		contactNumberInfoDAL.close();
		return id;
	}

	/**
	 * Adds the recorded call under its contact and number, creating either row when it is missing,
	 * and returns false when the entity is null or its audio path is already in the database.
	 */
	public boolean AddRecordedCall(RecordedCallEnt recordedCallEnt, Context context) {
		if (recordedCallEnt == null) {
			return false;
		}
		RecordedCallInfoDAL recordedCallInfoDAL = new RecordedCallInfoDAL(context);
		recordedCallInfoDAL.open();
		boolean exists = recordedCallInfoDAL.CheckFileExists("Audio_File_Path",
				recordedCallEnt.getRecorded_Calls_Path());
		recordedCallInfoDAL.close();
		if (exists) {
			return false;
		}
		ContactInfoDAL contactInfoDAL = new ContactInfoDAL(context);
		contactInfoDAL.open();
		int contactId = contactInfoDAL.GetContactInfo(recordedCallEnt.getName()).getId();
		contactInfoDAL.close();
		if (contactId == 0) {
			contactId = AddContactInfo(context, recordedCallEnt.getName(),
					recordedCallEnt.getNumber(), "", true, recordedCallEnt.getisIgnored());
		}
		ContactNumberInfoDAL contactNumberInfoDAL = new ContactNumberInfoDAL(context);
		contactNumberInfoDAL.open();
		int numberId = contactNumberInfoDAL.GetContactNumberInfo(recordedCallEnt.getNumber()).getId();
		contactNumberInfoDAL.close();
		if (numberId == 0) {
			numberId = AddContactNumber(context, contactId, recordedCallEnt.getNumber());
		}
		recordedCallEnt.setContactId(contactId);
		recordedCallEnt.setcontact_Number_info_id(numberId);
		recordedCallInfoDAL.open();
		recordedCallInfoDAL.AddRecordedCall(recordedCallEnt);
		recordedCallInfoDAL.close();
		return true;
	}

	/**
	 * Sets Common.isDataRecovered when the recording was added, for the data recovery screen.
	 */
	public void RecoverFilesToDatabase(RecordedCallEnt recordedCallEnt, Context context) {
		if (AddRecordedCall(recordedCallEnt, context)) {
			Common.isDataRecovered = true;
		}
	}
}
