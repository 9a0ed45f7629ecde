/*
 * Serves the two pages of one festival screen, info and companies, to a pager. getItem builds a
 * fresh fragment for the position and hands it the festival as a Serializable under the "festival"
 * key in its arguments. Titles come from string resources chosen by the same positions.
 */
package com.talvano.costadelsol.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talvano.costadelsol.R;
import com.talvano.costadelsol.activity.FestivalActivity;
import com.talvano.costadelsol.fragment.FestivalCompaniesFragment;
import com.talvano.costadelsol.fragment.FestivalInfoFragment;
import com.talvano.costadelsol.model.Festival;

public class FestivalFragmentPagerAdapter extends FragmentPagerAdapter
{
    private final Context context;
    private final Festival festival;

    public FestivalFragmentPagerAdapter(final Context context, final FragmentManager fm, final Festival festival)
    {
        super(fm);
        this.context = context;
        this.festival = festival;
    }

    @Override
    public Fragment getItem(final int position)
    {
        Fragment fragment = null;
        switch(position)
        {
            case FestivalActivity.PAGE_INFO:
                fragment = FestivalInfoFragment.newInstance();
                break;
            case FestivalActivity.PAGE_COMPANIES:
                fragment = FestivalCompaniesFragment.newInstance();
                break;
            // Unknown positions return here, before the argument step, which would otherwise
            // dereference the null fragment.
            default: return null;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("festival", festival);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(final int position)
    {
        switch(position)
        {
            case FestivalActivity.PAGE_INFO: return context.getString(R.string.company_page_info);
            case FestivalActivity.PAGE_COMPANIES: return context.getString(R.string.map_companies_title);
        }

        // Positions other than the info and companies pages get no title.
        return null;
    }

    @Override
    public int getCount()
    {
        // With two pages the pager asks for positions 0 and 1, so FestivalActivity.PAGE_INFO and
        // PAGE_COMPANIES must be those values for both pages to get a fragment.
        return 2;
    }
}
