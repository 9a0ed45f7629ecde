/*
 * Holds a final reference to the list of special categories exactly as passed, without copying it.
 */
package com.talvano.costadelsol.event;

import com.talvano.costadelsol.model.Category;

import java.util.List;

public class SpecialCategoriesFetchedEvent {

    public final List<Category> categories;

    public SpecialCategoriesFetchedEvent(List<Category> categories) {
        this.categories = categories;
    }
}
