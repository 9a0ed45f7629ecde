package com.talvano.costadelsol.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talvano.costadelsol.R;
import com.talvano.costadelsol.adapter.CityFilterAdapter;
import com.talvano.costadelsol.event.CityCheckedEvent;
import com.talvano.costadelsol.model.City;

import java.util.Collections;
import java.util.List;

/**
 * Fragment displaying a simple dialog for filtering cities.
 */
public class CityFilterDialogFragment extends BaseDialogFragment  {

    //<editor-fold desc="UI elements">
    // --------------------------------------------------------------------------------------------
    /** UI element containing all cities as checkboxes */
    @Bind(R.id.city_filter_dialog_list) public ListView listView;
    /** UI element letting user to set all cities checked */
    @Bind(R.id.city_select_all_checkbox) public CheckBox selectAllCheckBox;
    /** UI element to dismiss the dialog by clicking it */
    @Bind(R.id.city_btn_close_dialog) public ImageButton closeButton;
    //</editor-fold>

    /** Private Sorted cities **/
    private List<City> sortedCities;

    /** Returns a new instance of the fragment */
    public static CityFilterDialogFragment newInstance () {
        return new CityFilterDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Inflate the layout
        final View view = inflater.inflate(R.layout.dialog_city_filter, container, false);
        // Binding must come before the listeners below, since listView, selectAllCheckBox and
        // closeButton stay null until bound.
        ButterKnife.bind(this, view);

        // Set dialog title
        getDialog().setTitle(R.string.dialog_city_filter_title);

        // Fetch cities
        getDataProvider().getCities(false, (error, cities) -> {

            // The callback can arrive after the views are unbound or while the fragment is
            // leaving. A null listView means the views are gone, so nothing is touched.
            if (listView == null || getActivity() == null || isRemoving() || isDetached())
                return;
            if (error != null) {
                dismiss();
                return;
            }
            // Fill list view with names
            Collections.sort(cities,(left,right) -> left.name.compareTo(right.name));
            sortedCities = cities;

            listView.setAdapter(new CityFilterAdapter(this.getContext(), this.getSettings(), cities));

            // If not all cities are selected, untick the select all checkbox
            for (City city : sortedCities) {
                // Select-all is only ever unticked here, never ticked, so when every city is
                // checked the layout's initial state stands.
                if ( ! getSettings().isCityChecked(city.id, true)) {
                    selectAllCheckBox.setChecked(false);
                    break;
                }
            }
        });

        // Set listener for list items
        this.listView.setOnItemClickListener((adapterView, vw, i, l) -> {
            City selectedCity = (City)adapterView.getAdapter().getItem(i);

            CheckBox checkBox = (CheckBox) vw.findViewById(R.id.city_filter_item_checkbox);
            // Toggles the row's own checkbox, then stores and posts its new state before the list
            // redraws.
            boolean origValue = checkBox.isChecked();
            checkBox.setChecked(!origValue);

            // Change and save changed
            getSettings().setCityChecked(selectedCity, checkBox.isChecked());
            getBus().post(new CityCheckedEvent(selectedCity, checkBox.isChecked()));

            // Update list
            ((ArrayAdapter)listView.getAdapter()).notifyDataSetChanged();

            // If all cities are selected, tick the select all checkbox
            boolean allSelected = true;
            // sortedCities is assigned before the adapter is set, so it is non-null by the time a
            // row can be clicked.
            for (City city : sortedCities) {
                if ( ! getSettings().isCityChecked(city.id, true)) {
                    allSelected = false;
                    break;
                }
            }
            selectAllCheckBox.setChecked(allSelected);
        });

        // Attach to change event
        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the cities have loaded there is nothing to select.
                if (sortedCities == null) {
                    return;
                }
                // The click has already toggled the box, so this reads the new state.
                boolean isChecked = selectAllCheckBox.isChecked();

                // Update all checkboxes
                setAllChildrenCascadeChecked(listView, isChecked);

                // Notify about every city
                for (City city : sortedCities) {
                    getBus().post(new CityCheckedEvent(city, isChecked));
                }

                selectAllCheckBox.setChecked(isChecked);
            }
        });

        // Add listener to close the dialog
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, which includes dismissing the dialog and leaving the app.
        getSettings().syncCities();
    }
}
