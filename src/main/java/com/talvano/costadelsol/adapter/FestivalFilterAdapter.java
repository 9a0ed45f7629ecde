/*
 * Lists festivals as filter rows, each showing the festival's map icon and a check box labelled
 * with its header. The box state is read from Settings by festival id on every bind, so a recycled
 * row is reset rather than keeping the previous festival's state. Views are inflated only when no
 * recycled row exists, and they are cached in a ViewHolder kept in the row tag.
 */
package com.talvano.costadelsol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talvano.costadelsol.R;
import com.talvano.costadelsol.Settings;
import com.talvano.costadelsol.model.Festival;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FestivalFilterAdapter extends ArrayAdapter<Festival>
{
    private final Settings settings;

    public FestivalFilterAdapter(final Context context, final Settings settings, final List<Festival> objects)
    {
        super(context, 0, objects);
        this.settings = settings;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        final Festival festival = getItem(position);

        if(convertView == null)
        {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_festival_filter, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }

        ViewHolder holder = (ViewHolder)convertView.getTag();
        // Picasso loads the map icon asynchronously into the reused image view.
        Picasso.with(getContext()).load(festival.mapIcon).into(holder.imageView);
        holder.checkBox.setText(festival.header);
        holder.checkBox.setChecked(settings.isFestivalChecked(festival.id, false));

        return convertView;
    }

    static class ViewHolder
    {
        @Bind(R.id.festival_filter_image) ImageView imageView;
        @Bind(R.id.festival_filter_item_checkbox) CheckBox checkBox;

        public ViewHolder(final View view)
        {
            ButterKnife.bind(this, view);
        }
    }
}
