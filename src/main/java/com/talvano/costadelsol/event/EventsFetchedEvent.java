/*
 * Holds a final reference to the list of events exactly as passed.
 */
package com.talvano.costadelsol.event;

import com.talvano.costadelsol.model.Event;

import java.util.List;

public class EventsFetchedEvent {

    public final List<Event> events;

    public EventsFetchedEvent(List<Event> events) {
        this.events = events;
    }
}
