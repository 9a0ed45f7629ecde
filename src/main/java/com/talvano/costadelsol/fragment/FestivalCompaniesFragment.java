/*
 * Lists the companies of the Festival passed in the "festival" argument and opens a company's info
 * page when one is tapped. onCreateView resolves each id in festival.companyIds through the data
 * provider, keeps those found in their original order, and gives them to a CompanyListAdapter.
 */
package com.talvano.costadelsol.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talvano.costadelsol.R;
import com.talvano.costadelsol.activity.CompanyActivity;
import com.talvano.costadelsol.adapter.CompanyListAdapter;
import com.talvano.costadelsol.model.Company;
import com.talvano.costadelsol.model.Festival;

import java.util.ArrayList;
import java.util.List;

public class FestivalCompaniesFragment extends BaseFragment {

    @Nullable
    @Bind(R.id.festival_companies_list) public ListView listView;

    public static FestivalCompaniesFragment newInstance() {
        return new FestivalCompaniesFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_festival_companies, container, false);
        ButterKnife.bind(this, rootView);

        // Without the key, the inflated list is returned with no adapter, so it shows nothing.
        if (!getArguments().containsKey("festival")) {
            return rootView;
        }

        Festival festival = (Festival) getArguments().getSerializable("festival");
        // A present key with a null value returns null instead of the inflated view, so no view is
        // shown.
        if (festival == null) {
            return null;
        }

        List<Company> companies = new ArrayList<>();
        // Ids the provider cannot resolve are skipped; duplicate ids add the same company again.
        for (int companyId : festival.companyIds) {
            Company company = getDataProvider().getCompanyById(companyId);
            if (company != null) {
                companies.add(company);
            }
        }
        listView.setAdapter(new CompanyListAdapter(getContext(), companies));
        // Reads the item back from the clicked list's adapter and opens that company on its info
        // page.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            CompanyListAdapter adapter = (CompanyListAdapter) parent.getAdapter();
            Company item = adapter.getItem(position);
            CompanyActivity.startFrom(getContext(), item, CompanyActivity.PAGE_INFO);
        });

        return rootView;
    }

    @Nullable
    private Festival getFestival() {
        return (Festival) getArguments().getSerializable("festival");
    }
}
