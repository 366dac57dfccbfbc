/*
 * Mutable record of one contact's id, name, photo path and an int ignore flag, exposed only
 * through plain getters and setters.
 */
package net.valmetec.AutoCallRecorderCherryPro.entities;

public class ContactInfoEnt {

	private int _Id;
	private String _Name;
	private String _contactPhotoPath;
	/**
	 * Int flag that starts at 0; setContactIgnored stores any value it is given and does not limit
	 * it to 0 or 1.
	 */
	private int _isContactIgnored;

	public ContactInfoEnt() {
		super();
	}

	public int getId() {
		return _Id;
	}

	public void setId(int id) {
		_Id = id;
	}

	public String getName() {
		return _Name;
	}

	public void setName(String name) {
		_Name = name;
	}

	public int getContactIgnored() {
		return _isContactIgnored;
	}

	public void setContactIgnored(int IsContactIgnored) {
		_isContactIgnored = IsContactIgnored;
	}

	public String getcontactPhotoPath() {
		return _contactPhotoPath;
	}

	public void setcontactPhotoPath(String contactPhotoPath) {
		_contactPhotoPath = contactPhotoPath;
	}


}
