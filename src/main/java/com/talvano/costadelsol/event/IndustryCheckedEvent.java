/*
 * Pairs an industry category, annotated as non-null, with a checked state; both values are fixed
 * at construction.
 */
package com.talvano.costadelsol.event;

import android.support.annotation.NonNull;

import com.talvano.costadelsol.model.Category;

public class IndustryCheckedEvent {

    @NonNull
    public final Category industry;
    public final boolean isChecked;

    public IndustryCheckedEvent(@NonNull Category industry, @NonNull boolean isChecked) {
        this.industry = industry;
        this.isChecked = isChecked;
    }
}
