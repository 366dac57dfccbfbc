/*
 * Supplies a two-page tab set to a ViewPager: the pager asks getCount for the page total, then
 * calls getItem for each page's fragment and getPageTitle for its tab label. Position 0 is the
 * inbox list and position 1 is the storage list.
 */
package net.valmetec.AutoCallRecorderCherryPro.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import net.valmetec.AutoCallRecorderCherryPro.InboxFragment;
import net.valmetec.AutoCallRecorderCherryPro.StorageFragment;

public class TabAdapter extends FragmentPagerAdapter
{
    public TabAdapter(FragmentManager fm)
    {
        super(fm);
    }

    @Override
    public Fragment getItem(int index)
    {
        // getItem is called to instantiate the fragment for the given page
        Fragment fragment = null;
        // Any index other than 0 or 1 falls through and returns null; getCount stops the pager
        // from asking for those indices.
        switch (index)
        {
            case 0:
                fragment = InboxFragment.getInstance();
                break;
            case 1:
                fragment = StorageFragment.getInstance();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount()
    {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        String title;
        switch (position)
        {
            case 0:
                title = "Inbox";
                break;
            case 1:
                title = "Storage";
                break;

            // Positions outside 0 and 1 get the same label as position 1.
            default:
                title = "Storage";
                break;
        }
        return title;
    }
}
