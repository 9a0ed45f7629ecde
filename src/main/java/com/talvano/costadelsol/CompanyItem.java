/*
 * Wraps a Company as an item for map clustering. Its position comes from the company's two-element
 * position list, latitude first and longitude second.
 */
package com.talvano.costadelsol;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;
import com.talvano.costadelsol.model.Company;

public class CompanyItem implements ClusterItem {

    private final Company company;

    public CompanyItem(Company company) {
        this.company = company;
    }

    public Company getCompany() {
        return company;
    }

    @Override
    public LatLng getPosition() {
        return new LatLng(company.position.get(0), company.position.get(1));
    }

    /**
     * Items are equal when their company ids match, and hashCode returns that id, so the cluster
     * manager treats two wrappers of one company as the same item.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CompanyItem)) return false;

        CompanyItem that = (CompanyItem) o;

        return company.id == that.getCompany().id;

    }

    @Override
    public int hashCode() {
        return company.id;
    }
}
