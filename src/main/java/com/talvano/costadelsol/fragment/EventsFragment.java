/*
 * Hosts the event list pages in a ViewPager with a linked TabLayout. onCreateView inflates the
 * layout, binds both views, sets an EventListFragmentPagerAdapter built on the child fragment
 * manager, and links the tabs to the pager.
 */
package com.talvano.costadelsol.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talvano.costadelsol.R;
import com.talvano.costadelsol.adapter.EventListFragmentPagerAdapter;

public class EventsFragment extends BaseFragment {

    @Bind(R.id.events_tabs) TabLayout tabLayout;
    @Bind(R.id.events_pager) ViewPager viewPager;

    public static EventsFragment newInstance() {
        return new EventsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_events, container, false);
        ButterKnife.bind(this, rootView);

        // The child fragment manager ties the page fragments' lifecycle to this fragment rather
        // than to the activity.
        viewPager.setAdapter(new EventListFragmentPagerAdapter(getChildFragmentManager(), getContext()));
        // Up to two pages on each side of the current one stay created, so swiping back to one of
        // them does not reload its list.
        viewPager.setOffscreenPageLimit(2);

        // Tabs are built from the adapter's pages and follow the pager's selection.
        tabLayout.setupWithViewPager(viewPager);

        return rootView;
    }
}
