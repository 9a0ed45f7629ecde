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
import com.talvano.costadelsol.model.Category;

import java.util.List;

/**
 * Shows one checkbox per category. mType decides which Settings lookup gives the checked state.
 * This adapter never writes a toggle back to Settings.
 */
public class CategoryFilterAdapter extends ArrayAdapter<Category> {

    private final Settings mSettings;
    private final Type mType;

    public CategoryFilterAdapter(Context context, Type type, Settings settings, List<Category> categories) {
        super(context, 0, categories);
        mSettings = settings;
        mType = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get the data item for this position
        Category category = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Not attached here, because the AdapterView adds the returned row itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.industry_filter_item, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }

        // Lookup view for data population
        final ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        // Populate the data into the template view using the data object
        viewHolder.checkBox.setText(category.name);

        // Only industries pass their own enabledByDefault; ad categories and tags are looked up by
        // id alone. With no default branch, a new Type constant would leave a recycled checkbox in
        // its previous checked state.
        switch (mType) {
            case Industry:
                viewHolder.checkBox.setChecked(mSettings.isIndustryChecked(category.id, category.enabledByDefault));
                break;
            case AdCategory:
                viewHolder.checkBox.setChecked(mSettings.isAdCategoryChecked(category.id));
                break;
            case Tag:
                viewHolder.checkBox.setChecked(mSettings.isTagChecked(category.id));
                break;
        }

        // Return the completed view to render on screen
        return convertView;
    }

    /**
     * Kept as the row's tag so recycled rows skip the view lookup.
     */
    static class ViewHolder {
        @Bind(R.id.industry_filter_item_checkbox) CheckBox checkBox;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public enum Type {
        Industry,
        AdCategory,
        Tag,
    }
}
