/*
 * Collects the tag categories belonging to one parent id. They stay in insertion order until
 * sortByName reorders them.
 */
package com.talvano.costadelsol;

import com.talvano.costadelsol.model.Category;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TagGroup {

    public final int parentId;

    public final List<Category> tags = new ArrayList<>();

    public TagGroup(int parentId) {
        this.parentId = parentId;
    }

    public final void addTag(Category category) {
        tags.add(category);
    }

    public final void sortByName() {
        // String.compareTo is case-sensitive, so "Zoo" sorts before "art".
        Collections.sort(tags, (first, second) -> first.name.compareTo(second.name));
    }

}
