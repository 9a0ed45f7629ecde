/*
 * Shows one page of the event list, chosen by the "page" argument, with a spinner while loading,
 * an error text with a retry button on failure and an empty-state text when nothing is left.
 * onCreateView binds the views and calls loadEvents, which asks the data provider for events; its
 * callback passes them to sortEvents for the page's time filter and order, then to setEvents,
 * which keeps that list and shows only events whose city the settings mark as checked. A city
 * change refilters the kept list, while a cache update loads again.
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
import com.talvano.costadelsol.activity.CompanyActivity;
import com.talvano.costadelsol.adapter.EventListAdapter;
import com.talvano.costadelsol.adapter.EventListFragmentPagerAdapter;
import com.talvano.costadelsol.event.CacheUpdatedEvent;
import com.talvano.costadelsol.event.CityCheckedEvent;
import com.talvano.costadelsol.model.Company;
import com.talvano.costadelsol.model.Event;
import com.talvano.costadelsol.utils.ListUtils;
import com.squareup.otto.Subscribe;

import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Interval;

public class EventListFragment extends BaseFragment {

    @Nullable
    @Bind(R.id.event_list_empty) public TextView emptyText;
    @Nullable
    @Bind(R.id.event_list_error) public TextView errorText;
    @Nullable
    @Bind(R.id.event_list_list) public ListView listView;
    @Nullable
    @Bind(R.id.event_list_progress) public ProgressBar progressBar;
    @Nullable
    @Bind(R.id.event_list_try_again) public Button tryAgainButton;
    /**
     * Page id read from the "page" argument, reused by the retry button and cache-update reloads.
     */
    private int currentPage;
    /**
     * Last time-filtered list before the city filter, kept so a city change can refilter without
     * reloading; null until the first successful load.
     */
    private List<Event> events = null;

    public static EventListFragment newInstance() {
        return new EventListFragment();
    }

    @Nullable
    @Override
    @SuppressWarnings("ConstantConditions")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_event_list, container, false);
        ButterKnife.bind(this, rootView);

        // Values other than the three page constants leave the empty text as the layout defines
        // it.
        currentPage = getArguments().getInt("page");
        switch (currentPage) {
            case EventListFragmentPagerAdapter.PAGE_TODAY:
                emptyText.setText(R.string.event_list_empty_today);
                break;
            case EventListFragmentPagerAdapter.PAGE_WEEK:
                emptyText.setText(R.string.event_list_empty_week);
                break;
            case EventListFragmentPagerAdapter.PAGE_STARTED:
                emptyText.setText(R.string.event_list_empty_started);
                break;
        }

        loadEvents(currentPage);

        // Retry reloads with the same page, so the time filter stays the same.
        tryAgainButton.setOnClickListener(button -> loadEvents(currentPage));

        // Looks the clicked event's company up by companyId and opens its events tab.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            EventListAdapter adapter = (EventListAdapter) parent.getAdapter();
            Event event = adapter.getItem(position);
            Company company = getDataProvider().getCompanyById(event.companyId);
            CompanyActivity.startFrom(getContext(), company, CompanyActivity.PAGE_EVENTS);
        });

        return rootView;
    }

    /**
     * Reapplies only the city filter to the kept list; no data is fetched.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onCityChecked(CityCheckedEvent event) {
        setEvents(this.events);
    }

    /**
     * New cached data means the time filter must run again, so the whole page reloads.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onCacheUpdated(@NonNull CacheUpdatedEvent event) {
        loadEvents(currentPage);
    }

    @SuppressWarnings("unchecked")
    private void loadEvents(final int page) {
        // Spinner on and error views off before the request, so a retry starts from a clean state.
        progressBar.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.GONE);
        tryAgainButton.setVisibility(View.GONE);

        getDataProvider().getEvents(false, (error, loadedEvents) -> {
            // The callback may arrive after the fragment has left its activity or its views were
            // unbound; touching the views then would fail, so the result is dropped.
            if (getActivity() == null || listView == null || isRemoving() || isDetached()) {
                return;
            }

            progressBar.setVisibility(View.GONE);

            int visibility = View.VISIBLE;

            if (error != null) {
                errorText.setVisibility(View.VISIBLE);
                tryAgainButton.setVisibility(View.VISIBLE);
                Log.e("API", String.format("Error: %s", error.getLocalizedMessage()));
            } else {
                List<Event> result = sortEvents(loadedEvents, page);
                if (!result.isEmpty()) {
                    visibility = View.GONE;
                }

                // setEvents sets this visibility again after the city filter, so its value is the
                // one that stays.
                emptyText.setVisibility(visibility);
                setEvents(result);
            }
        });
    }

    /**
     * Applies the page's time filter, where events for which the predicate returns true are
     * dropped, then orders by startTime, which is in seconds and multiplied by 1000 for Joda's
     * milliseconds.
     */
    private List<Event> sortEvents(@NonNull List<Event> events, int page) {
        switch (page) {
            case EventListFragmentPagerAdapter.PAGE_TODAY:
                // Page 0 drops events that have ended, are running now or do not start today, so
                // it keeps those still to start later today.
                final DateTime now = DateTime.now();
                // Covers today's midnight up to the next midnight; Joda intervals include their
                // start and exclude their end.
                Interval today = new Interval(now.withTimeAtStartOfDay(), Days.ONE);
                events = ListUtils.filter(events, input -> {
                    DateTime startTime = new DateTime(input.startTime * 1000L);
                    DateTime endTime = new DateTime(input.endTime * 1000L);
                    Interval duration = new Interval(startTime, endTime);
                    // An event ending exactly now fails isBefore and is dropped; one starting at
                    // 18:00 today when it is 15:00 passes all three tests and is kept.
                    if (!now.isBefore(endTime) || duration.contains(now) || !today.contains(startTime)) {
                        return true;
                    } else {
                        return false;
                    }
                });
                // Ascending start: lhs at 3600 and rhs at 7200 give -3600, so lhs comes first.
                Collections.sort(events, (lhs, rhs) -> {
                    long diff = lhs.startTime - rhs.startTime;
                    return (int) diff;
                });
                break;
            case EventListFragmentPagerAdapter.PAGE_WEEK:
                Interval firstDay = new Interval(DateTime.now().withTimeAtStartOfDay(), Days.ONE);
                // Seven days from today's midnight, so today is inside it too; firstDay takes
                // today's events out first.
                Interval thisWeek = new Interval(DateTime.now().withTimeAtStartOfDay(), Days.SEVEN);
                DateTime now2 = DateTime.now();
                // Keeps events starting on days two to seven that are not running now; with
                // midnight M, an event starting M plus 30 hours is kept, one starting M plus 10
                // hours is dropped as today's.
                events = ListUtils.filter(events, input -> {
                    if (firstDay.contains(input.startTime * 1000L)) {
                        return true;
                    }
                    Interval duration = new Interval(input.startTime * 1000L, input.endTime * 1000L);
                    DateTime startTime = new DateTime(input.startTime * 1000L);
                    if (!duration.contains(now2) && thisWeek.contains(startTime)) {
                        return false;
                    }
                    return true;
                });
                Collections.sort(events, (lhs, rhs) -> {
                    long diff = lhs.startTime - rhs.startTime;
                    return (int) diff;
                });
                break;
            case EventListFragmentPagerAdapter.PAGE_STARTED:
                DateTime now3 = DateTime.now();
                // Only events whose span contains now are kept.
                events = ListUtils.filter(events, input -> !new Interval(input.startTime * 1000L, input.endTime * 1000L).contains(now3));
                // Operands are swapped, so the most recently started event comes first.
                Collections.sort(events, (lhs, rhs) -> {
                    long diff = rhs.startTime - lhs.startTime;
                    return (int) diff;
                });
                break;
            default:
                // An unknown page leaves the list unfiltered and in its given order.
                Log.d("Events", String.format("Invalid event list page %d", page));
                break;
        }
        return events;
    }

    @SuppressWarnings("unchecked")
    private void setEvents(@NonNull List<Event> events) {
        // Stored before the city filter so onCityChecked can rebuild from the full list.
        this.events = events;
        // isCityChecked is called with true as its second argument for every event; events for
        // which it returns false are dropped.
        events = ListUtils.filter(events, event -> !getSettings().isCityChecked(event.cityId, true));
        // A new adapter on each call replaces the whole list content.
        final EventListAdapter adapter = new EventListAdapter(getContext(), events);
        listView.setAdapter(adapter);
        int visibility = View.GONE;
        if (events.isEmpty()) {
            visibility = View.VISIBLE;
        }
        emptyText.setVisibility(visibility);
    }
}
