/*
 * Loads festivals from the data provider and shows them in a list, switching between progress,
 * list, empty and error states. onCreateView binds the views, sets an item click that opens
 * FestivalActivity on its info page, then starts the first fetch. The retry button runs
 * fetchFestivals again. Provider results and later city, industry or tag events all pass through
 * setFestivals, which keeps the last list and builds a new adapter from it.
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
import com.talvano.costadelsol.activity.FestivalActivity;
import com.talvano.costadelsol.adapter.FestivalListAdapter;
import com.talvano.costadelsol.event.CityCheckedEvent;
import com.talvano.costadelsol.event.IndustryCheckedEvent;
import com.talvano.costadelsol.event.TagCheckedEvent;
import com.talvano.costadelsol.model.Company;
import com.talvano.costadelsol.model.Festival;
import com.squareup.otto.Subscribe;

import java.util.List;

public class FestivalListFragment extends BaseFragment {

    @Bind(R.id.festivals_list) ListView listView;
    @Bind(R.id.festivals_progress) public ProgressBar progressBar;
    @Bind(R.id.festivals_error) public TextView errorText;
    @Bind(R.id.festivals_try_again) public Button tryAgainButton;
    @Bind(R.id.festivals_empty) public TextView emptyView;

    /**
     * Null until a result arrives, and null again whenever the provider hands back no list.
     */
    private List<Festival> festivals;

    public FestivalListFragment() {
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View layout = inflater.inflate(R.layout.fragment_festival_list, container, false);
        ButterKnife.bind(this, layout);

        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The adapter is cast back to FestivalListAdapter to get the typed Festival at the
            // clicked position.
            Festival festival = ((FestivalListAdapter)parent.getAdapter()).getItem(position);
            FestivalActivity.startFrom(getContext(), festival, FestivalActivity.PAGE_INFO);
        });

        fetchFestivals();

        return layout;
    }

    @SuppressWarnings({"UnusedDeclaration", "unused"})
    @OnClick(R.id.festivals_try_again)
    public void fetchFestivals() {
        // Enters the loading state: the progress bar is shown, and the error, retry and empty
        // views are hidden until the callback arrives.
        progressBar.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.GONE);
        tryAgainButton.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        getDataProvider().getFestivals(false, (error, festivals) -> {
            // The callback can arrive after the fragment has left its activity or its views were
            // unbound, and returning early avoids touching them. The error argument is not read,
            // so a null list alone marks failure.
            if(getActivity() == null || listView == null || isRemoving() || isDetached()) return;

            setFestivals(festivals);
        });
    }

    @Subscribe
    public void onCityChecked(CityCheckedEvent e) {
        // The event carries no data used here. It only reapplies the stored list, which creates a
        // new adapter.
        setFestivals(festivals);
    }

    @Subscribe
    public void onIndustryChecked(IndustryCheckedEvent e) {
        setFestivals(festivals);
    }

    @Subscribe
    public void onTagChecked(TagCheckedEvent e) {
        setFestivals(festivals);
    }

    private boolean shouldFilterCompany(Company company) {
        return (!getSettings().isCityChecked(company.cityId, false)
            || !getSettings().isIndustryChecked(company.industry, false)
            || !getSettings().hasActiveTags(company));
    }

    public static FestivalListFragment newInstance() {
        return new FestivalListFragment();
    }

    /**
     * A non-null list hides the progress bar and shows the empty text only when it has zero items.
     * A null list shows the error text and retry button instead.
     */
    private void setFestivals(@Nullable List<Festival> festivals) {
        this.festivals = festivals;

        progressBar.setVisibility(View.GONE);
        emptyView.setVisibility(festivals != null && festivals.isEmpty() ? View.VISIBLE : View.GONE);

        if(festivals != null) {
            emptyView.setVisibility(festivals.isEmpty() ? View.VISIBLE : View.GONE);
            listView.setAdapter(new FestivalListAdapter(getContext(), festivals));
        } else {
            errorText.setVisibility(View.VISIBLE);
            tryAgainButton.setVisibility(View.VISIBLE);
        }
    }

}
