/*
 * Shows a checklist of special ad categories loaded from the data provider, reusing the industry
 * filter layout and its view ids. onCreateView binds the views, starts the asynchronous load and
 * wires the row, select-all and close listeners. The load callback sorts the categories and stores
 * them in sortedCategories, which both handlers scan. Ad category settings are synced only in
 * onPause.
 */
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
import com.talvano.costadelsol.adapter.CategoryFilterAdapter;
import com.talvano.costadelsol.event.SpecialCategoryCheckedEvent;
import com.talvano.costadelsol.model.Category;

import java.util.Collections;
import java.util.List;

public final class SpecialFilterDialogFragment extends BaseDialogFragment {

    @Bind(R.id.industry_filter_dialog_list) public ListView listView;
    @Bind(R.id.industry_select_all_checkbox) public CheckBox selectAllCheckBox;
    @Bind(R.id.industry_btn_close_dialog) public ImageButton closeButton;

    /**
     * Holds the provider's own list object, sorted in place; it stays null until the load callback
     * runs.
     */
    private List<Category> sortedCategories;

    public static SpecialFilterDialogFragment newInstance() {
        return new SpecialFilterDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_industry_filter, container, false);
        ButterKnife.bind(this, view);

        getDialog().setTitle(R.string.dialog_advertisement_filter_title);

        getDataProvider().getSpecialCategories(false, (e, categories) -> {
            // Returns early if the fragment has left its activity by the time the load finishes,
            // and closes the dialog on a load error.
            if ( getActivity() == null) { return; }
            if (e != null) { dismiss(); return; }
            
            // Uses case-sensitive String.compareTo order, so Zoo comes before apple.
            Collections.sort(categories, (lhs, rhs) -> lhs.name.compareTo(rhs.name));

            sortedCategories = categories;

            listView.setAdapter(new CategoryFilterAdapter(getContext(), CategoryFilterAdapter.Type.AdCategory,
                    getSettings(), sortedCategories));

            // Only clears select-all, and only when at least one category is unchecked; it never
            // sets the box.
            for (Category category : sortedCategories) {
                if (!getSettings().isAdCategoryChecked(category.id)) {
                    selectAllCheckBox.setChecked(false);
                    break;
                }
            }
        });

        listView.setOnItemClickListener((parent, view1, position, id) -> {
            Category category = (Category) parent.getAdapter().getItem(position);

            CheckBox checkBox = (CheckBox) view1.findViewById(R.id.industry_filter_item_checkbox);
            // The flipped checkbox state is the value that gets saved and posted.
            checkBox.setChecked(!checkBox.isChecked());
            getSettings().setAdCategoryChecked(category, checkBox.isChecked());
            getBus().post(new SpecialCategoryCheckedEvent(category, checkBox.isChecked()));

            // Refresh the list rows so they show the updated checked state
            ((ArrayAdapter)listView.getAdapter()).notifyDataSetChanged();

            // Scans every category; a single unchecked one is enough to clear select-all.
            boolean allChecked = true;
            for (Category specialCategory : sortedCategories) {
                if (!getSettings().isAdCategoryChecked(specialCategory.id)) {
                    allChecked = false;
                    break;
                }
            }

            selectAllCheckBox.setChecked(allChecked);
        });

        // Unlike the industry dialog, this handler writes each category's setting itself and posts
        // one event per category, so N categories yield N events.
        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = selectAllCheckBox.isChecked();
                setAllChildrenCascadeChecked(listView, checked);
                for (Category category : sortedCategories) {
                    getSettings().setAdCategoryChecked(category, checked);
                    getBus().post(new SpecialCategoryCheckedEvent(category, checked));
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
        // Syncs the ad category settings on every pause, including when the dialog is dismissed.
        getSettings().syncSpecials();
    }
}
