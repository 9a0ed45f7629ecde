/*
 * Supplies three tabs of event lists (today, week and started) to a pager. Each page is a new
 * EventListFragment whose arguments carry its position under the "page" key, and the tab title is
 * a string resource picked by the same position.
 */
package com.talvano.costadelsol.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talvano.costadelsol.R;
import com.talvano.costadelsol.fragment.EventListFragment;

public class EventListFragmentPagerAdapter extends FragmentPagerAdapter
{
    public static final int PAGE_TODAY = 0;
    public static final int PAGE_WEEK  = 1;
    public static final int PAGE_STARTED = 2;

    private final Context context;

    public EventListFragmentPagerAdapter(final FragmentManager fm, final Context context)
    {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(final int position)
    {
        EventListFragment fragment = new EventListFragment();
        Bundle bundle = new Bundle();
        // The stored position, 0 to 2, equals one of the PAGE_ constants above.
        bundle.putInt("page", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(final int position)
    {
        switch(position)
        {
            case PAGE_TODAY: return context.getString(R.string.events_tab_today);
            case PAGE_WEEK:  return context.getString(R.string.events_tab_week);
            case PAGE_STARTED: return context.getString(R.string.events_tab_started);
        }

        // Positions outside 0 to 2 get no title.
        return null;
    }

    @Override
    public int getCount()
    {
        return 3;
    }

    @Override
    public long getItemId(final int position)
    {
        // FragmentPagerAdapter tags the fragments it keeps by this id, so each position maps to
        // one fragment.
        return position;
    }
}
