/*
 * Shows one company's events as a list, with the company taken from the fragment arguments.
 * onCreateView inflates the layout and binds the list and empty-state views through ButterKnife.
 * It then asks the data provider for the events matching the company id and hands them to the list
 * adapter.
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
import com.talvano.costadelsol.adapter.CompanyEventListAdapter;
import com.talvano.costadelsol.model.Company;
import com.talvano.costadelsol.model.Event;

import java.util.List;

public class CompanyEventsFragment extends BaseFragment {

    //<editor-fold desc="Views">

    @Bind(R.id.company_events_list)
    ListView listView;

    /**
     * Shown only when the company has no events; it keeps the layout's own visibility when the
     * arguments hold no company.
     */
    @Bind(R.id.company_events_empty)
    View emptyView;

    //</editor-fold>

    public static CompanyEventsFragment newInstance() {
        // Returns a fragment without arguments, so the caller must attach a bundle with a
        // Serializable "company" entry, because onCreateView reads getArguments().
        return new CompanyEventsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_events, container, false);
        // Binding has to happen before the branch below, which writes to listView and emptyView.
        ButterKnife.bind(this, view);
        if (getArguments().containsKey("company")) {
            Company company = (Company) getArguments().getSerializable("company");
            List<Event> events = getDataProvider().getEventsByCompanyId(company.id);
            // The adapter is set even for an empty list, so an empty result changes only which
            // view is visible.
            emptyView.setVisibility(events.isEmpty() ? View.VISIBLE : View.GONE);
            listView.setAdapter(new CompanyEventListAdapter(getContext(), events));
        }
        return view;
    }
}
