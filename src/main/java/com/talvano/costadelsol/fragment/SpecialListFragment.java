/*
 * Shows the specials of all companies in a list. Loading starts as soon as the view is built, and
 * the provider's callback either fills the list or reveals an error text with a retry button. The
 * full list is cached and filtered again against current settings whenever a category or city
 * choice changes, while a cache update reloads from the provider. The widget fields are filled by
 * ButterKnife.bind, so every method touching them needs onCreateView to have run first.
 */
package com.talvano.costadelsol.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talvano.costadelsol.R;
import com.talvano.costadelsol.Settings;
import com.talvano.costadelsol.activity.CompanyActivity;
import com.talvano.costadelsol.adapter.SpecialAdapter;
import com.talvano.costadelsol.event.CacheUpdatedEvent;
import com.talvano.costadelsol.event.CityCheckedEvent;
import com.talvano.costadelsol.event.SpecialCategoryCheckedEvent;
import com.talvano.costadelsol.model.Company;
import com.talvano.costadelsol.utils.ListUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class SpecialListFragment extends BaseFragment {

	@Bind(R.id.specials_list) public ListView listView;
	@Bind(R.id.specials_progress) public ProgressBar progressBar;
	@Bind(R.id.specials_error) public TextView errorText;
	@Bind(R.id.specials_try_again) public Button tryAgainButton;
	@Bind(R.id.specials_empty) public TextView emptyView;

	/**
	 * Unfiltered specials from the last successful load; null until then, which is how the event
	 * handlers know there is nothing to filter yet.
	 */
	private List<Company.Special> specials = null;

	public static SpecialListFragment newInstance() {
		return new SpecialListFragment();
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_specials, container, false);
		ButterKnife.bind(this, view);

		loadCompanies();

		tryAgainButton.setOnClickListener(button -> loadCompanies());

		// The adapter is the one set in setSpecials, so position indexes the filtered list; each
		// special already carries its company, set in addActiveAds.
		listView.setOnItemClickListener((adapterView, view1, position, id) -> {
			Company.Special clickedItem = ((SpecialAdapter) adapterView.getAdapter()).getItem(position);
			CompanyActivity.startFrom(getContext(), clickedItem.company, CompanyActivity.PAGE_ADS);
		});

		return view;
	}

	private void loadCompanies() {
		progressBar.setVisibility(View.VISIBLE);
		errorText.setVisibility(View.GONE);
		tryAgainButton.setVisibility(View.GONE);

		getDataProvider().getCompanies(false, (error, list) -> {
			// The callback can arrive after the fragment has left its activity or its views were
			// unbound, so it returns then without touching any widget.
			if (getActivity() == null || listView == null || isRemoving() || isDetached()) return;
			progressBar.setVisibility(View.GONE);

			if (error != null) {
				errorText.setVisibility(View.VISIBLE);
				tryAgainButton.setVisibility(View.VISIBLE);
				Log.e("API", String.format("Error: %s", error.getLocalizedMessage()));
			} else {
				// Folds every company's advertisements into one fresh list through
				// Company.addActiveAds, which also links each special back to its company.
				List<Company.Special> specials = ListUtils.reduce(list, Company::addActiveAds, new ArrayList<>());
				setSpecials(specials);
				emptyView.setVisibility(specials.isEmpty() ? View.VISIBLE : View.GONE);
			}
		});
	}

	@Subscribe
	public void onAdCategoryChecked(@NonNull SpecialCategoryCheckedEvent e) {
		if (specials != null) setSpecials(specials);
	}

	@Subscribe
	public void onCityChecked(@NonNull CityCheckedEvent e) {
		if (specials != null) setSpecials(specials);
	}

	@Subscribe
	public void onCacheUpdated(@NonNull CacheUpdatedEvent e) {
		loadCompanies();
	}

	/**
	 * Stores the full list before filtering, so later event handlers can filter the same data
	 * again with changed settings; a new adapter replaces the old one each time.
	 */
	private void setSpecials(@NonNull List<Company.Special> specials) {
		this.specials = specials;

		final Settings settings = getSettings();
		List<Company.Special> filteredSpecials = ListUtils.filter(specials,
				s -> !ListUtils.any(s.categories, settings::isAdCategoryChecked) ||
						 !settings.isCityChecked(s.company.cityId, true));

		listView.setAdapter(new SpecialAdapter(getContext(), filteredSpecials));
	}
}
