/*
 * Lists Language items by name, one row each. A row is inflated from the language item layout only
 * when no recycled view is given, and the ViewHolder kept in its tag holds the name view, which
 * each bind sets to the language's name.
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
import com.talvano.costadelsol.model.Language;

import java.util.List;

public class LanguageAdapter extends ArrayAdapter<Language>
{
    public LanguageAdapter(final Context context, final List<Language> objects)
    {
        super(context, 0, objects);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        final Language language = getItem(position);

        if(convertView == null)
        {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.language_item, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }

        // This works for recycled rows too, since every row view gets its holder tag when it is
        // inflated.
        ViewHolder holder = (ViewHolder)convertView.getTag();
        holder.nameView.setText(language.name);

        return convertView;
    }

    static class ViewHolder
    {
        @Bind(R.id.language_item_name) TextView nameView;

        public ViewHolder(final View view)
        {
            ButterKnife.bind(this, view);
        }
    }
}
