/*
 * Lists Company.Special items, showing for each the logo of its company plus its own title and
 * text. Rows are inflated only when no recycled view is given, with a ViewHolder in the row tag
 * caching the three views. Every bind sets all three views again, so nothing from a previous item
 * stays.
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
import com.talvano.costadelsol.model.Company;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SpecialAdapter extends ArrayAdapter<Company.Special>
{
    public SpecialAdapter(final Context context, final List<Company.Special> objects)
    {
        super(context, 0, objects);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        final Company.Special item = getItem(position);

        if(convertView == null)
        {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.advertisement_item, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }

        final ViewHolder holder = (ViewHolder)convertView.getTag();
        // The icon is the owning company's logo, reached through item.company, so each item needs
        // its company set; Picasso loads it asynchronously.
        Picasso.with(getContext()).load(item.company.logo).into(holder.iconView);
        holder.titleView.setText(item.title);
        holder.textView.setText(item.text);

        return convertView;
    }

    static class ViewHolder
    {
        @Bind(R.id.advertisement_item_icon) ImageView iconView;
        @Bind(R.id.advertisement_item_title) TextView titleView;
        @Bind(R.id.advertisement_item_text) TextView textView;

        public ViewHolder(final View view)
        {
            ButterKnife.bind(this, view);
        }
    }
}
