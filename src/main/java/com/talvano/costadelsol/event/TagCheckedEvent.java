/*
 * Pairs a tag category with a checked state; the tag filter dialog posts one of these for each
 * category on select-all.
 */
package com.talvano.costadelsol.event;

import android.support.annotation.NonNull;

import com.talvano.costadelsol.model.Category;

public class TagCheckedEvent {

    @NonNull
    public final Category tag;
    public final boolean isChecked;

    public TagCheckedEvent(@NonNull Category tag, @NonNull boolean isChecked) {
        this.tag = tag;
        this.isChecked = isChecked;
    }
}
