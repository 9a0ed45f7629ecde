/*
 * Pairs a city with a checked state; both values are fixed when the event is constructed.
 */
package com.talvano.costadelsol.event;

import android.support.annotation.NonNull;

import com.talvano.costadelsol.model.City;

public class CityCheckedEvent {

    @NonNull
    public final City city;
    public final boolean isChecked;

    public CityCheckedEvent(@NonNull City city, @NonNull boolean isChecked) {
        this.city = city;
        this.isChecked = isChecked;
    }
}
