/*
 * Holds no fields, so only the event's type carries meaning.
 */
package com.talvano.costadelsol.event;

public class CacheUpdatedEvent {
    public CacheUpdatedEvent() { }
}
