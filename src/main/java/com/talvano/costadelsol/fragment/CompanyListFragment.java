/*
 * Shows companies from the data provider, filtered by the user's city, industry and tag settings
 * and sorted by name. onCreateView binds the views and starts the first fetch. The asynchronous
 * result goes to setCompanies, which stores the list it received and rebuilds the adapter. The
 * three checked-event handlers refilter that stored list without fetching again. The visibility of
 * the progress bar, error text, try-again button and empty view shows whether the screen is
 * loading, failed, empty or loaded.
 */
package com.talvano.costadelsol.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvano.costadelsol.R;
import com.talvano.costadelsol.activity.CompanyActivity;
import com.talvano.costadelsol.adapter.CompanyListAdapter;
import com.talvano.costadelsol.event.CityCheckedEvent;
import com.talvano.costadelsol.event.IndustryCheckedEvent;
import com.talvano.costadelsol.event.TagCheckedEvent;
import com.talvano.costadelsol.model.Company;
import com.talvano.costadelsol.utils.ListUtils;
import com.squareup.otto.Subscribe;

import java.util.Collections;
import java.util.List;

public class CompanyListFragment extends BaseFragment {

    @Bind (R.id.company_list_list) ListView listView;
    @Bind (R.id.company_list_progress) public ProgressBar progressBar;
    @Bind (R.id.company_list_error) public TextView errorText;
    @Bind (R.id.company_list_try_again) public Button tryAgainButton;
    @Bind (R.id.company_list_empty) public TextView emptyView;

    private List<Company> companies;

    public static CompanyListFragment newInstance() {
        return new CompanyListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_list, container, false);
        ButterKnife.bind(this, view);

        // Takes the row from the adapter's own list, which is the filtered and sorted one, so the
        // position matches what is on screen, then opens that company on its info page.
        listView.setOnItemClickListener((parent, v, position, id) -> {
            Company item = ((CompanyListAdapter)parent.getAdapter()).getItem(position);
            CompanyActivity.startFrom(getContext(), item, CompanyActivity.PAGE_INFO);
        });

        // The fetch starts only after ButterKnife.bind, because fetchCompanies touches the bound
        // views at once.
        fetchCompanies();

        return view;
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.company_list_try_again)
    public void fetchCompanies() {
        // Resets the screen to loading before the request; the first load and the try-again button
        // both use this path.
        progressBar.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.GONE);
        tryAgainButton.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        getDataProvider().getCompanies(false, (error, data) -> {
            // The callback can arrive after the fragment has left its activity or after unbind has
            // nulled listView, so in that case the result is dropped instead of touching views.
            if (getActivity() == null || listView == null || isRemoving() || isDetached()) {
                return;
            }

            setCompanies(data);
        });
    }

    /**
     * Each settings event refilters the stored list; if no list is stored yet, null reaches
     * setCompanies and takes its error branch.
     */
    @Subscribe public void onCityChecked(CityCheckedEvent event) {
        setCompanies(companies);
    }

    @Subscribe public void onIndustryChecked(IndustryCheckedEvent event) {
        setCompanies(companies);
    }

    @Subscribe public void onTagChecked(TagCheckedEvent event) {
        setCompanies(companies);
    }

    /**
     * A null list counts as a failed fetch and shows the error text and try-again button.
     * Otherwise the list is filtered and sorted, and the empty view follows the filtered count: if
     * filtering leaves none of 5 fetched companies, the empty view still shows.
     */
    private void setCompanies(@Nullable List<Company> companies) {
        this.companies = companies;
        progressBar.setVisibility(View.GONE);
        emptyView.setVisibility(companies == null || companies.isEmpty() ? View.VISIBLE : View.GONE);

        if (companies != null) {
            companies = ListUtils.filter(companies, c -> shouldFilterCompany(c));
            Collections.sort(companies, (lhs, rhs) -> lhs.name.compareTo(rhs.name));
            emptyView.setVisibility(companies.isEmpty() ? View.VISIBLE : View.GONE);
            listView.setAdapter(new CompanyListAdapter(getContext(), companies));
        } else {
            errorText.setVisibility(View.VISIBLE);
            tryAgainButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true when the company's city or industry is unchecked in the settings, or when it
     * has none of the active tags; this result is the predicate passed to ListUtils.filter.
     */
    @SuppressWarnings("RedundantIfStatement")
    final boolean shouldFilterCompany(Company company) {
        if (!getSettings().isCityChecked(company.cityId, true)) {
            return true;
        }
        if (!getSettings().isIndustryChecked(company.industry, true)) {
            return true;
        }
        if (!getSettings().hasActiveTags(company)) {
            return true;
        }
        return false;
    }
}
