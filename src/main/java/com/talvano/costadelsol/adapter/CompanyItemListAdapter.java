package com.talvano.costadelsol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talvano.costadelsol.CompanyItem;
import com.talvano.costadelsol.R;
import com.talvano.costadelsol.model.Company;

import java.util.List;

/**
 * Lists CompanyItem entries, showing only the name of each one's Company.
 */
public class CompanyItemListAdapter extends ArrayAdapter<CompanyItem> {

    public CompanyItemListAdapter(Context context, List<CompanyItem> items) {
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get the data item for this position
        Company company = getItem(position).getCompany();

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Reuses the language_item row layout; its language_item_name view shows the company
            // name.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.language_item, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }

        // Lookup view for data population
        final ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        // Populate the data into the template view using the data object
        viewHolder.nameView.setText(company.name);

        // Return the completed view to render on screen
        return convertView;
    }

    /**
     * Kept as the row's tag so recycled rows skip the view lookup.
     */
    static class ViewHolder {
        @Bind(R.id.language_item_name) TextView nameView;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
