/*
 * Pager adapter for the friends screen with mNumOfTabs pages. getItem builds a new fragment for
 * each position asked for, and only the current page is resumed.
 */
package com.zalterix.sevgili.viewadapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalterix.sevgili.FriendsActionFragmentFriend;
import com.zalterix.sevgili.FriendsActionFragmentPending;

/**
 * Tabs of the friends screen: 0 my friends, 1 pending requests.
 */
public class FriendsActionViewAdapter extends FragmentPagerAdapter {

    private int mNumOfTabs;

    public FriendsActionViewAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gets the pending-requests fragment, so a count above 2 would
        // repeat that page.
        if (position == 0) {
            return new FriendsActionFragmentFriend();
        }
        return new FriendsActionFragmentPending();
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
