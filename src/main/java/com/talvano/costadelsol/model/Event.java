/*
 * Holds one event parsed from JSON, with annotations mapping keys such as header and
 * information_url onto fields; hasUrl reports whether a non-empty link is present.
 */
package com.talvano.costadelsol.model;

import com.google.gson.annotations.SerializedName;

public class Event {
	public int id;
	@SerializedName("header") public String title;
	public String description;
	public boolean active;
	public String logo;
	@SerializedName("information_url") public String url;
	@SerializedName("start_time") public long startTime;
	@SerializedName("end_time") public long endTime;
	@SerializedName("company_id") public int companyId;
	@SerializedName("town_id") public int cityId;
	public String company_name;

	public boolean hasUrl() {
		return url != null && !url.isEmpty();
	}
}
