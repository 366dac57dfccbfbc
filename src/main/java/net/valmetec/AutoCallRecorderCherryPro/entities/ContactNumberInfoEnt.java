/*
 * Mutable record pairing a phone number string with its own id and a contact id; setters store
 * values unchecked, so both ids stay 0 until set.
 */
package net.valmetec.AutoCallRecorderCherryPro.entities;

public class ContactNumberInfoEnt {
	private int _Id;
	private int _ContactId;
	private String _Number;

	public ContactNumberInfoEnt() {
		super();
	}

	public int getId() {
		return _Id;
	}

	public void setId(int id) {
		_Id = id;
	}

	public int getContactId() {
		return _ContactId;
	}

	public void setContactId(int contactid) {
		_ContactId = contactid;
	}

	public String getNumber() {
		return _Number;
	}

	public void setNumber(String number) {
		_Number = number;
	}
}
