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

/**
 * Company rows with logo, name and description. Loading the logo with Picasso into a recycled
 * ImageView replaces any earlier request for that view, so a slow old logo does not land in a
 * reused row.
 */
public class CompanyListAdapter extends ArrayAdapter<Company> {

    public CompanyListAdapter(Context context, List<Company> companies) {
        super(context, 0, companies);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get the data item for this position
        Company company = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Not attached here, because the AdapterView adds the returned row itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_company, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }

        // Lookup view for data population
        final ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        // Populate the data into the template view using the data object
        Picasso.with(getContext()).load(company.logo).into(viewHolder.imageView);
        viewHolder.nameView.setText(company.name);
        viewHolder.descriptionView.setText(company.description);

        // Return the completed view to render on screen
        return convertView;
    }

    /**
     * Kept as the row's tag so recycled rows skip the three view lookups.
     */
    static class ViewHolder {
        @Bind(R.id.company_image) ImageView imageView;
        @Bind(R.id.company_name) TextView nameView;
        @Bind(R.id.company_description) TextView descriptionView;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
