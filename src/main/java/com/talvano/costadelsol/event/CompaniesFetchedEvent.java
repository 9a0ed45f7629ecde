/*
 * Holds a final reference to the list exactly as passed, without copying it.
 */
package com.talvano.costadelsol.event;

import com.talvano.costadelsol.model.Company;

import java.util.List;

public class CompaniesFetchedEvent {

    public final List<Company> companies;

    public CompaniesFetchedEvent(List<Company> companies) {
        this.companies = companies;
    }
}
