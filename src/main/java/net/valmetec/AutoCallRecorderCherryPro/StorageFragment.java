/*
 * The storage twin of InboxFragment: the same list and panels, bound to the recordings whose
 * Inbox flag is 0.
 */
package net.valmetec.AutoCallRecorderCherryPro;

public class StorageFragment extends InboxFragment
{
	private static StorageFragment instance = null;

	public StorageFragment()
	{
		InboxValue = 0;
	}

	public static StorageFragment getInstance()
	{
		if (instance == null)
		{
			instance = new StorageFragment();
		}
		return instance;
	}
}
