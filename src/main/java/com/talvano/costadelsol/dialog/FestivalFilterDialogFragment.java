package com.talvano.costadelsol.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talvano.costadelsol.R;
import com.talvano.costadelsol.adapter.FestivalFilterAdapter;
import com.talvano.costadelsol.event.FestivalCheckedEvent;
import com.talvano.costadelsol.model.Festival;

import java.util.List;

/**
 * Fragment showing a simple dialog for filtering festivals.
 */
public final class FestivalFilterDialogFragment extends BaseDialogFragment {

    /** Private Festivals **/
    private List<Festival> festivals;

    //<editor-fold desc="UI elements">
    // --------------------------------------------------------------------------------------------
    /** UI element containing all festivals as checkboxes */
    @Bind(R.id.festival_filter_dialog_list) public ListView listView;
    /** UI element to dismiss the dialog by clicking it */
    @Bind(R.id.festival_btn_close_dialog) public ImageButton closeButton;
    /** UI element for showing empty state text */
    @Bind(R.id.festivals_filter_empty) public TextView emptyText;
    //</editor-fold>

    /** Returns a new instance of the fragment */
    public static FestivalFilterDialogFragment newInstance () {
        return new FestivalFilterDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Inflate the layout
        final View view = inflater.inflate(R.layout.dialog_festival_filter, container, false);
        ButterKnife.bind(this, view);

        // Fetch festivals
        getDataProvider().getFestivals(false, (error, festivalList) -> {

            //Check if host activity is still valid
            if (getActivity() == null)
                return;
            // On error the dialog closes without showing a message.
            if (error != null) {
                dismiss();
            } else {
                festivals = festivalList;
                // If the list is empty, display a different message
                if (festivals.isEmpty()) {
                    emptyText.setVisibility(View.VISIBLE);
                }
                listView.setAdapter(new FestivalFilterAdapter(this.getContext(), this.getSettings(), festivalList));
            }
        });

        // Attach a listener to the list view
        listView.setOnItemClickListener((adapterView, checkboxView, i, l) -> {
            final Festival selectedFestival = (Festival)adapterView.getAdapter().getItem(i);

            CheckBox checkbox = (CheckBox)checkboxView.findViewById(R.id.festival_filter_item_checkbox);
            checkbox.setChecked(!checkbox.isChecked());
            // Single selection: checking a festival first clears every festival in settings, then
            // sets the chosen one. Unchecking clears only that one. festivals is assigned before
            // the adapter, so it is non-null here.
            if (checkbox.isChecked()) {
                // Pick another festival should clear previous ones
                for (Festival festival : festivals) {
                    getSettings().setFestivalChecked(festival,false);
                }
            }
            getSettings().setFestivalChecked(selectedFestival, checkbox.isChecked());
            // The event carries the new state. The dialog closes after every pick, checked or
            // unchecked.
            getBus().post(new FestivalCheckedEvent(
                    selectedFestival, checkbox.isChecked())
            );

            dismiss();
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
    }
}
