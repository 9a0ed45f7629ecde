/*
 * Pairs a festival, annotated as non-null, with a checked state; both values are fixed at
 * construction.
 */
package com.talvano.costadelsol.event;

import android.support.annotation.NonNull;

import com.talvano.costadelsol.model.Festival;

public class FestivalCheckedEvent {

    @NonNull
    public final Festival festival;
    public final boolean isChecked;

    public FestivalCheckedEvent(@NonNull Festival festival, @NonNull boolean isChecked) {
        this.festival = festival;
        this.isChecked = isChecked;
    }
}
