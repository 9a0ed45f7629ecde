/*
 * Holds a final reference to the list of industry categories exactly as passed, without copying
 * it.
 */
package com.talvano.costadelsol.event;

import com.talvano.costadelsol.model.Category;

import java.util.List;

public class IndustriesFetchedEvent {

    public final List<Category> industries;

    public IndustriesFetchedEvent(List<Category> industries) {
        this.industries = industries;
    }
}
