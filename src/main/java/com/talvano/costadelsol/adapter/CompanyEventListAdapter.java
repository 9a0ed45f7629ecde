/*
 * Renders a list of events, one row per event, and reuses recycled row views through a ViewHolder
 * stored in each view's tag. Each row shows the title, the description, a link that may be hidden
 * and a time range built from the event's start and end seconds.
 */
package com.talvano.costadelsol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talvano.costadelsol.R;
import com.talvano.costadelsol.model.Event;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class CompanyEventListAdapter extends ArrayAdapter<Event> {

    public CompanyEventListAdapter(Context context, List<Event> items) {
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get the data item for this position
        Event event = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_company_event, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }

        // Lookup view for data population
        final ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        // Populate the data into the template view using the data object
        viewHolder.titleView.setText(event.title);
        viewHolder.descriptionView.setText(event.description);
        viewHolder.urlView.setText(event.url);
        // GONE rather than INVISIBLE, so a missing link takes up no space in the row.
        viewHolder.urlView.setVisibility(event.hasUrl() ? View.VISIBLE : View.GONE);

        // Times are in seconds. Multiplying by the long literal 1000L gives milliseconds in long
        // arithmetic, even if the field is an int.
        DateTime startTime = new DateTime(event.startTime * 1000L);
        DateTime endTime = new DateTime(event.endTime * 1000L);

        // Counts whole days from midnight of the start day to the end time, so 0 means the end
        // lies on the start's calendar day. For example, a start at 09:00 with an end at 17:30 the
        // same day gives 0, while an end at 01:00 the next day gives 1.
        boolean sameDate = Days.daysBetween(startTime.withTimeAtStartOfDay(), endTime).getDays() == 0;

        // On a single day only the start's time is shown, giving text like "09:00 - 17:30"
        // followed by the end's day, month and year.
        String start = startTime.toString(sameDate ? "HH:mm" : "HH:mm d.M.y");
        String end = endTime.toString("HH:mm d.M.y");

        viewHolder.dateView.setText(String.format("%s - %s", start, end));

        // Return the completed view to render on screen
        return convertView;
    }

    static class ViewHolder {

        @Bind(R.id.company_event_title) TextView titleView;
        @Bind(R.id.company_event_description) TextView descriptionView;
        @Bind(R.id.company_event_url) TextView urlView;
        @Bind(R.id.company_event_date) TextView dateView;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
