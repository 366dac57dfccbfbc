/*
 * One wrong login: the entry typed or drawn, the photo taken (empty without a camera), the time
 * and whether the hack attempt list has it checked for deletion.
 */
package net.valmetec.AutoCallRecorderCherryPro.more;

public class HackAttemptEntity {
	private String _WrongPassword = "";
	private String _ImagePath = "";
	private String _HackAttemptTime = "";
	private boolean _IsCheck;

	public String GetWrongPassword() { return _WrongPassword; }
	public void SetWrongPassword(String wrongPassword) { _WrongPassword = wrongPassword; }
	public String GetImagePath() { return _ImagePath; }
	public void SetImagePath(String imagePath) { _ImagePath = imagePath; }
	public String GetHackAttemptTime() { return _HackAttemptTime; }
	public void SetHackAttemptTime(String hackAttemptTime) { _HackAttemptTime = hackAttemptTime; }
	public boolean GetIsCheck() { return _IsCheck; }
	public void SetIsCheck(boolean isCheck) { _IsCheck = isCheck; }
}
