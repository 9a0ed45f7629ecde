/*
 * Shows festivals as list rows with a logo and the header as the name. A row is inflated only when
 * no recycled view is passed in, and its looked-up views live in a ViewHolder stored as the row's
 * tag. Each bind loads the logo through Picasso and sets the name.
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
import com.talvano.costadelsol.model.Festival;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FestivalListAdapter extends ArrayAdapter<Festival>
{
    public FestivalListAdapter(final Context context, final List<Festival> objects)
    {
        super(context, 0, objects);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        final Festival festival = getItem(position);

        if(convertView == null)
        {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_festival, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }

        // The tag was set at inflation, so every recycled row already carries its holder.
        final ViewHolder holder = (ViewHolder)convertView.getTag();
        // Picasso loads asynchronously into the recycled image view, and a new request replaces
        // any earlier one for that view.
        Picasso.with(getContext()).load(festival.logo).into(holder.imageView);
        holder.nameView.setText(festival.header);

        return convertView;
    }

    static class ViewHolder
    {
        @Bind(R.id.festival_image) ImageView imageView;
        @Bind(R.id.festival_name) TextView nameView;
        @Bind(R.id.festival_description) TextView descriptionView;

        public ViewHolder(final View view)
        {
            ButterKnife.bind(this, view);
        }
    }
}
