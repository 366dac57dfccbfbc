/*
 * One row of a QuickAction popup: its action id, its title and whether the popup stays open
 * after the row is tapped.
 */
package net.valmetec.AutoCallRecorderCherryPro.PopupWindow;

public class ActionItem {
	private final int actionId;
	private final String title;
	private boolean sticky;

	public ActionItem(int actionId, String title) {
		this.actionId = actionId;
		this.title = title;
	}

	public int getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}

	public void setSticky(boolean sticky) {
		this.sticky = sticky;
	}

	public boolean isSticky() {
		return sticky;
	}
}
