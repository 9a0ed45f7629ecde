/*
 * Holds a festival parsed from JSON: start and end times, a two-number position, the ids of linked
 * companies, and optional images and link. latLng reads position entries 0 and 1, so it needs at
 * least two, and hasLogo and hasHomepage report non-empty strings.
 */
package com.talvano.costadelsol.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Festival implements Serializable {
	public int id;
	public String header;
	public String description;
	@SerializedName("start_time") public long startTime;
	@SerializedName("end_time") public long endTime;
	public boolean active;
	@SerializedName("lonlat") public List<Double> position;
	@SerializedName("company_ids") public List<Integer> companyIds;
	public String logo;
	@SerializedName("map_icon") public String mapIcon;
	@SerializedName("information_url") public String informationUrl;
	@SerializedName("town_id") public int townId;

	public LatLng latLng() {
		return new LatLng(position.get(0), position.get(1));
	}

	public boolean hasLogo() {
		return logo != null && !logo.isEmpty();
	}

	public boolean hasHomepage() {
		return informationUrl != null && !informationUrl.isEmpty();
	}
}
