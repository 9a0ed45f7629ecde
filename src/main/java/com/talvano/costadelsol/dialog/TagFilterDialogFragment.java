/*
 * Shows a dialog of sub-categories (tags) grouped under their root category, with a select-all
 * check box and a close button. onCreateView binds the views and requests the industries
 * asynchronously. onIndustriesLoaded then builds a sorted, grouped adapter and remembers the
 * loaded list. Checked states are saved through the settings and posted on the bus as
 * TagCheckedEvent. While resumed, the fragment listens for those events and clears select-all when
 * any loaded category is unchecked. onPause syncs the tags and stops listening.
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

import com.talvano.costadelsol.DataProvider;
import com.talvano.costadelsol.R;
import com.talvano.costadelsol.TagGroup;
import com.talvano.costadelsol.adapter.TagFilterAdapter;
import com.talvano.costadelsol.event.TagCheckedEvent;
import com.talvano.costadelsol.model.Category;
import com.talvano.costadelsol.utils.ListUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;

public final class TagFilterDialogFragment extends BaseDialogFragment {

    /**
     * Assigned by the binder in onCreateView and nulled again when it unbinds.
     */
    @Bind(R.id.industry_filter_dialog_list)   public ListView listView;
    @Bind(R.id.industry_select_all_checkbox)  public CheckBox selectAllCheckBox;
    @Bind(R.id.industry_btn_close_dialog)     public ImageButton closeButton;

    public static TagFilterDialogFragment newInstance() {
        return new TagFilterDialogFragment();
    }

    /**
     * Null until the industries load. It then holds the whole loaded list, top-level categories
     * included, not only the tags shown in the list.
     */
    private List<Category> categories;

    @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_industry_filter, container, false);
        ButterKnife.bind(this, view);

        getDialog().setTitle(R.string.dialog_tag_filter_title);

        // The callback receives either an error or the category list, and it may arrive after the
        // fragment has detached.
        getDataProvider().getIndustries(false, this::onIndustriesLoaded);

        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the industries have loaded there are no tags to select.
                if (categories == null) {
                    return;
                }
                boolean checked = selectAllCheckBox.isChecked();
                setAllChildrenCascadeChecked(listView, checked);

                // With synchronous delivery, onTagChecked runs during this loop and sees later
                // categories still unchecked, so it can clear select-all partway through; the
                // final setChecked undoes that.
                for (Category tag : categories) {
                    getSettings().setTagChecked(tag, checked);
                    getBus().post(new TagCheckedEvent(tag, checked));
                }

                // Restore the select-all state after updating the children.
                selectAllCheckBox.setChecked(checked);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }

    /**
     * Select-all is only ever cleared here, never set, so when every tag is checked it keeps
     * whatever state the layout gave it.
     */
    final void onIndustriesLoaded(RetrofitError e, List<Category> categories) {
        if (getActivity() == null) {
            // The fragment is no longer attached.
            return;
        }
        if (e == null) {
            setTags(categories);

            // Stored after the adapter is built; until then the select-all click does nothing.
            this.categories = categories;

            for (Category tag : categories) {
                if (!getSettings().isTagChecked(tag.id)) {
                    selectAllCheckBox.setChecked(false);
                    break;
                }
            }
        }
        else {
            dismiss();
        }
    }

    /**
     * Example: with a top-level category 1, a tag under root 1 and a tag under root 2, and only
     * root 1 checked, the list gets one group for root 1 holding its single tag.
     */
    private void setTags(List<Category> categories) {
        Map<Integer, TagGroup> groupsByRootId = new HashMap<Integer, TagGroup>();
        for (Category category : categories) {
            if (!category.isTopLevel() && getSettings().isIndustryChecked(category.getRootId(), false)) {
                int rootId = category.getRootId();
                if (!groupsByRootId.containsKey(rootId))
                    groupsByRootId.put(rootId, new TagGroup(rootId));
                groupsByRootId.get(rootId).addTag(category);
            }
        }

        listView.setAdapter(new TagFilterAdapter(getContext(), getSettings(), getDataProvider(), getBus(), mapToList(groupsByRootId)));
    }

    /**
     * HashMap iteration order is unspecified, so the groups are sorted to give a stable order.
     */
    private List<TagGroup> mapToList(Map<Integer, TagGroup> groups) {
        List<TagGroup> list = new ArrayList<TagGroup>(groups.size());
        for (Integer key : groups.keySet())
            list.add(groups.get(key));

        final DataProvider dataProvider = getDataProvider();
        Collections.sort(list, (t1, t2) -> compareByParentName(dataProvider, t1, t2));

        // List has now been sorted by parent name, now sort the tags in each parent by name.
        ListUtils.each(list, (tag) -> tag.sortByName());

        return list;
    }

    /**
     * A group whose parent id does not resolve to a category sorts before a group whose parent
     * does; two such groups are equal.
     */
    static int compareByParentName(DataProvider dataProvider, TagGroup group1, TagGroup group2) {
        Category parent1 = dataProvider.getCategoryById(group1.parentId);
        Category parent2 = dataProvider.getCategoryById(group2.parentId);
        if (parent1 == null) {
            return parent2 == null ? 0 : -1;
        } else if (parent2 == null) {
            return 1;
        }
        // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha" because uppercase
        // letters have lower code points.
        return parent1.name.compareTo(parent2.name);
    }

    @Override public void onResume() {
        super.onResume();
        // Registered only while resumed, so select-all stops updating while the dialog is paused.
        getBus().register(this);
    }

    @Override public void onPause() {
        super.onPause();
        // Runs before unregistering, so changes made while the dialog was open are flushed.
        getSettings().syncTags();
        getBus().unregister(this);
    }

    /**
     * The event's content is ignored; every loaded category is rescanned against the settings.
     */
    @Subscribe public void onTagChecked(TagCheckedEvent event) {
        // One is unchecked
        for (Category category : categories) {
            if (!getSettings().isTagChecked(category.id)) {
                selectAllCheckBox.setChecked(false);
                break;
            }
        }
    }
}
