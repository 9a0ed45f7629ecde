/*
 * Holds a final reference to the list of festivals exactly as passed, without copying it.
 */
package com.talvano.costadelsol.event;

import com.talvano.costadelsol.model.Festival;

import java.util.List;

public class FestivalsFetchedEvent {

    public final List<Festival> festivals;

    public FestivalsFetchedEvent(List<Festival> festivals) {
        this.festivals = festivals;
    }
}
