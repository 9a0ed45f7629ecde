/*
 * Lists TagGroup items, each rendered by a TagGroupView that is given the shared Settings and
 * event Bus, an optional title and the group's tags. The title is looked up through DataProvider
 * by the group's parentId, and the tags come from the group itself.
 */
package com.talvano.costadelsol.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.talvano.costadelsol.DataProvider;
import com.talvano.costadelsol.Settings;
import com.talvano.costadelsol.TagGroup;
import com.talvano.costadelsol.TagGroupView;
import com.talvano.costadelsol.model.Category;
import com.squareup.otto.Bus;

import java.util.List;

public class TagFilterAdapter extends ArrayAdapter<TagGroup>
{
    private final Settings settings;
    private final Bus eventBus;
    private final DataProvider dataProvider;

    public TagFilterAdapter(final Context context, final Settings settings, final DataProvider dataProvider, final Bus eventBus, final List<TagGroup> objects)
    {
        super(context, 0, objects);
        this.settings = settings;
        this.eventBus = eventBus;
        this.dataProvider = dataProvider;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        final TagGroup tagGroup = getItem(position);
        // A new view on every call ignores convertView, so no row is reused and no state from an
        // earlier group can carry over.
        TagGroupView view = new TagGroupView(getContext());
        view.setSettings(settings);
        view.setEventBus(eventBus);

        // The title is set only when parentId names a known category.
        final Category parentCategory = dataProvider.getCategoryById(tagGroup.parentId);

        if(parentCategory != null)
        {
            view.setTitle(parentCategory.name);
        }

        view.setTags(tagGroup.tags);
        return view;
    }
}
