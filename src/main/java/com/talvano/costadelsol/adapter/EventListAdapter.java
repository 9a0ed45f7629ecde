/*
 * Shows Event items as list rows with logo, title, description and a start-to-end time range. Rows
 * are inflated only when no recycled view is given, and a ViewHolder kept in the row tag holds the
 * looked-up views. The logo loads through Picasso into the icon, and the range is built with
 * Joda-Time from the event's start and end in seconds.
 */
package com.talvano.costadelsol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talvano.costadelsol.R;
import com.talvano.costadelsol.model.Event;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class EventListAdapter extends ArrayAdapter<Event>
{
    public EventListAdapter(final Context context, final List<Event> objects)
    {
        super(context, 0, objects);
    }

    @Override
    public long getItemId(final int position)
    {
        // Uses the event's id as the row id instead of its position.
        return getItem(position).id;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        final Event event = getItem(position);

        if(convertView == null)
        {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_event, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }

        final ViewHolder holder = (ViewHolder)convertView.getTag();
        Picasso.with(getContext()).load(event.logo).into(holder.iconView);
        holder.titleView.setText(event.title);
        holder.descriptionView.setText(event.description);

        // startTime and endTime are in seconds; multiplying by 1000L turns them into milliseconds
        // using long arithmetic.
        DateTime startTime = new DateTime(event.startTime * 1000L);
        DateTime endTime = new DateTime(event.endTime * 1000L);
        DateTime startDateTime = startTime.withTimeAtStartOfDay();

        // Counts whole days from the start day's midnight to the end: a start at 20:00 with an end
        // at 02:00 the next day gives 1, so the start is printed with its date; an end on the
        // start's day gives 0.
        Days daysBetween = Days.daysBetween(startDateTime, endTime);
        boolean sameDay = daysBetween.getDays() == 0;
        String start = startTime.toString(sameDay ? "HH:mm" : "HH:mm d.M.y");
        String end = endTime.toString("HH:mm d.M.y");
        // Same-day events show only the start time before the dash, while the end always carries
        // its d.M.y date.
        holder.dateView.setText(String.format("%s - %s", start, end));

        return convertView;
    }

    static class ViewHolder
    {
        @Bind(R.id.event_title) TextView titleView;
        @Bind(R.id.event_description) TextView descriptionView;
        @Bind(R.id.event_date) TextView dateView;
        @Bind(R.id.event_icon) ImageView iconView;

        public ViewHolder(final View view)
        {
            ButterKnife.bind(this, view);
        }
    }
}
