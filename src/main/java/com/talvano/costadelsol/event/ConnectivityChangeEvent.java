/*
 * Carries a single flag, fixed at construction, telling whether the network is available.
 */
package com.talvano.costadelsol.event;

public class ConnectivityChangeEvent {

    public final boolean networkAvailable;

    public ConnectivityChangeEvent(boolean networkAvailable) {
        this.networkAvailable = networkAvailable;
    }
}
