/*
 * Reports either a start- or end-listening signal, which carries no location, or a new location,
 * whose type is always Change.
 */
package com.talvano.costadelsol.event;

import android.location.Location;

public class LocationEvent {

    public final Type type;
    public final Location location;

    /**
     * The location stays null here, so readers must check the type before using it.
     */
    public LocationEvent(Type type) {
        this.type = type;
        this.location = null;
    }

    public LocationEvent(Location location) {
        this.type = Type.Change;
        this.location = location;
    }

    public enum Type {
        StartListening,
        EndListening,
        Change
    }
}
