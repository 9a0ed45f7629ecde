/*
 * Shows a checklist of industries loaded from the data provider, with a select-all box kept in
 * step with the per-industry settings. onCreateView inflates and binds the views, starts the
 * asynchronous load and wires the row, select-all and close listeners. The load callback fills
 * filteredIndustries, which the row and select-all handlers then read. Industry settings are
 * synced only in onPause.
 */
package com.talvano.costadelsol.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talvano.costadelsol.R;
import com.talvano.costadelsol.adapter.CategoryFilterAdapter;
import com.talvano.costadelsol.event.IndustryCheckedEvent;
import com.talvano.costadelsol.model.Category;
import com.talvano.costadelsol.utils.ListUtils;

import java.util.Collections;
import java.util.List;

/**
 * Lists top-level industries by name with checkboxes; each toggle updates settings and posts an
 * IndustryCheckedEvent.
 */
public final class IndustryFilterDialogFragment extends BaseDialogFragment {

    @Bind(R.id.industry_filter_dialog_list) public ListView listView;
    @Bind(R.id.industry_select_all_checkbox) public CheckBox selectAllCheckBox;
    @Bind(R.id.industry_btn_close_dialog) public ImageButton closeButton;

    /**
     * Null until the load callback runs; after that, the same sorted list backs the adapter and
     * every all-checked scan.
     */
    private List<Category> filteredIndustries;

    public static IndustryFilterDialogFragment newInstance() {
        return new IndustryFilterDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_industry_filter, container, false);
        ButterKnife.bind(this, view);

        getDialog().setTitle(R.string.dialog_industry_filter_title);

        // The callback can arrive after the fragment has left its activity, so it returns without
        // touching any views; on a load error the dialog closes instead of showing an empty list.
        getDataProvider().getIndustries(false, (e, value) -> {
            if (getActivity() == null) { return; };
            if (e != null) { dismiss(); return; }

            // ListUtils.filter drops the tags, so only top-level industries are listed; this list
            // also drives the select-all checks.
            filteredIndustries = ListUtils.filter(value, Category::isTag);
            // Sorts in place by String.compareTo, which is case-sensitive, so a name like Zoo
            // sorts before apple.
            Collections.sort(filteredIndustries, (lhs, rhs) -> lhs.name.compareTo(rhs.name));

            listView.setAdapter(new CategoryFilterAdapter(getContext(), CategoryFilterAdapter.Type.Industry, getSettings(), filteredIndustries));

            // The select-all box is only ever cleared here, never set, so it keeps whatever state
            // it already has when every listed industry is checked.
            for (Category industry : filteredIndustries) {
                if (!getSettings().isIndustryChecked(industry.id, true)) {
                    selectAllCheckBox.setChecked(false);
                    break;
                }
            }
        });

        // Rows exist only after the adapter is set, so filteredIndustries is non-null here. The
        // row's checkbox is flipped first, and that new state is what gets saved and posted; any
        // industry change also clears the tag selection.
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            Category category = (Category) parent.getAdapter().getItem(position);

            CheckBox checkBox = (CheckBox) view1.findViewById(R.id.industry_filter_item_checkbox);
            checkBox.setChecked(!checkBox.isChecked());
            getSettings().setIndustryChecked(category, checkBox.isChecked());
            getSettings().clearTags();

            getBus().post(new IndustryCheckedEvent(category, checkBox.isChecked()));

            // Rescans all industries: with three listed and one unchecked, the scan stops at that
            // one and the select-all box is cleared.
            boolean allChecked = true;
            for (Category industry : filteredIndustries) {
                if (!getSettings().isIndustryChecked(industry.id, true)) {
                    allChecked = false;
                    break;
                }
            }

            selectAllCheckBox.setChecked(allChecked);
        });

        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the industries have loaded there is nothing to select.
                if (filteredIndustries == null) {
                    return;
                }
                // isChecked already reflects the state the click toggled the box to.
                boolean checked = selectAllCheckBox.isChecked();
                setAllChildrenCascadeChecked(listView, checked);
                for (Category category : filteredIndustries) {
                    getBus().post(new IndustryCheckedEvent(category, checked));
                }
                selectAllCheckBox.setChecked(checked);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) { dismiss(); }
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Because this runs on every pause, dismissal is covered too, so changes made in the
        // dialog are synced when it closes.
        getSettings().syncIndustries();
    }
}
