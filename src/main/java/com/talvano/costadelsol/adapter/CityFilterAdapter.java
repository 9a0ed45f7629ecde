package com.talvano.costadelsol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talvano.costadelsol.R;
import com.talvano.costadelsol.Settings;
import com.talvano.costadelsol.model.City;

import java.util.List;

/**
 * Shows one checkbox per city, with its checked state read from Settings. Toggles are not saved
 * from here.
 */
public class CityFilterAdapter extends ArrayAdapter<City> {

    private final Settings settings;

    public CityFilterAdapter(Context context, Settings settings, List<City> cities) {
        super(context, 0, cities);
        this.settings = settings;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get the data item for this position
        City city = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Not attached here, because the AdapterView adds the returned row itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.city_filter_item, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }

        // Lookup view for data population
        final ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        // Populate the data into the template view using the data object
        viewHolder.checkBox.setText(city.name);
        // The second argument is true for every city, while industries pass their own
        // enabledByDefault.
        viewHolder.checkBox.setChecked(settings.isCityChecked(city.id, true));

        // Return the completed view to render on screen
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.city_filter_item_checkbox) CheckBox checkBox;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
