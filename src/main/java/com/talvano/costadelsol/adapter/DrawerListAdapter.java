/*
 * Backs the navigation drawer list with MenuItem entries, each holding an id plus a drawable and a
 * string resource id. getView inflates a row only when none is recycled, caches its views in a
 * ViewHolder kept as the row's tag, and fills icon and title. The entry at
 * MainActivity.DRAWER_UPDATE depends on network state from the hosting BaseActivity: while offline
 * its icon turns grey and isEnabled refuses it. The adapter's context must therefore be a
 * BaseActivity, or the casts fail.
 */
package com.talvano.costadelsol.adapter;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talvano.costadelsol.R;
import com.talvano.costadelsol.activity.BaseActivity;
import com.talvano.costadelsol.activity.MainActivity;

import java.util.List;

public class DrawerListAdapter extends ArrayAdapter<DrawerListAdapter.MenuItem>
{
    public DrawerListAdapter(final Context context, final List<MenuItem> objects)
    {
        super(context, 0, objects);
    }

    @Override
    public long getItemId(final int position)
    {
        // Returns the entry's own id rather than its position, so list click callbacks receive the
        // MenuItem id.
        return getItem(position).id;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        final MenuItem item = getItem(position);

        if(convertView == null)
        {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.drawer_menu_item, parent, false);
            // The holder is made once per inflated row and reused on every recycle, so the view
            // lookups run only at inflation.
            convertView.setTag(new ViewHolder(convertView));
        }

        final ViewHolder holder = (ViewHolder)convertView.getTag();
        // A recycled row may still carry the grey of the update entry.
        holder.iconView.setColorFilter(null);
        // Connectivity is checked on every bind, so the tint follows network state each time the
        // row is redrawn.
        if(position == MainActivity.DRAWER_UPDATE)
        {
            if(((BaseActivity)getContext()).isNetworkAvailable())
            {
                holder.iconView.setColorFilter(null);
            }
            else
            {
                // change icon color to dark gray if there's no network access
                holder.iconView.setColorFilter(getContext().getResources().getColor(android.R.color.darker_gray));
            }
        }
        holder.iconView.setImageResource(item.iconRes);
        holder.titleView.setText(item.titleRes);

        return convertView;
    }

    @Override
    public boolean isEnabled(int position)
    {
        // only enable the menu item at position 5 if we have network access
        if(position == MainActivity.DRAWER_UPDATE)
        {
            return ((BaseActivity)getContext()).isNetworkAvailable();
        }
        // Other positions keep the ArrayAdapter default, which enables every row.
        return super.isEnabled(position);
    }

    static class ViewHolder
    {
        @Bind(R.id.menu_item_icon) ImageView iconView;
        @Bind(R.id.menu_item_title) TextView titleView;

        public ViewHolder(final View view)
        {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Immutable drawer entry: id is what getItemId reports, while iconRes and titleRes are applied
     * to the row by getView.
     */
    public static class MenuItem
    {
        public final int id;
        public final int iconRes;
        public final int titleRes;

        public MenuItem(final int id, @DrawableRes final int iconRes, @StringRes final int titleRes)
        {
            this.id = id;
            this.iconRes = iconRes;
            this.titleRes = titleRes;
        }
    }
}
