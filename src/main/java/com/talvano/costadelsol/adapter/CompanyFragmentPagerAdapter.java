/*
 * Supplies the company screen's info, specials and events pages to a pager. getItem creates the
 * fragment for a page index and hands it the company in a Bundle under the key "company".
 * getPageTitle returns the matching localized title for the same indexes, and getCount reports
 * three pages.
 */
package com.talvano.costadelsol.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talvano.costadelsol.R;
import com.talvano.costadelsol.activity.CompanyActivity;
import com.talvano.costadelsol.fragment.CompanyEventsFragment;
import com.talvano.costadelsol.fragment.CompanyInfoFragment;
import com.talvano.costadelsol.fragment.CompanySpecialsFragment;
import com.talvano.costadelsol.model.Company;

public class CompanyFragmentPagerAdapter extends FragmentPagerAdapter {

    private final Context context;
    private final Company company;

    public CompanyFragmentPagerAdapter(Context context, FragmentManager fragmentManager, Company company) {
        super(fragmentManager);
        this.context = context;
        this.company = company;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment;

        switch(position) {
            case CompanyActivity.PAGE_INFO:
                fragment = CompanyInfoFragment.newInstance();
                break;
            case CompanyActivity.PAGE_ADS:
                fragment = CompanySpecialsFragment.newInstance();
                break;
            case CompanyActivity.PAGE_EVENTS:
                fragment = CompanyEventsFragment.newInstance();
                break;
            // An index matching none of the page constants yields null, both here and in
            // getPageTitle.
            default:
                return null;
        }

        Bundle bundle = new Bundle();
        // Passing the company as an argument lets the fragment read it back after the system
        // recreates it. putSerializable requires Company to be Serializable.
        bundle.putSerializable("company", company);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch(position) {
            case CompanyActivity.PAGE_INFO:
                return context.getString(R.string.company_page_info);
            case CompanyActivity.PAGE_ADS:
                return context.getString(R.string.company_page_ads);
            case CompanyActivity.PAGE_EVENTS:
                return context.getString(R.string.company_page_events);
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // Must agree with the cases above: the pager asks getItem for each position from 0 to
        // getCount() - 1.
        return 3;
    }
}
