/*
 * Pairs a category with a checked state; unlike the other checked events, neither field is
 * annotated.
 */
package com.talvano.costadelsol.event;

import com.talvano.costadelsol.model.Category;

public class SpecialCategoryCheckedEvent {

    public final Category category;
    public final boolean isChecked;

    public SpecialCategoryCheckedEvent(Category category, boolean isChecked) {
        this.category = category;
        this.isChecked = isChecked;
    }
}
