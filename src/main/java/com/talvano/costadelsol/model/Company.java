/*
 * Holds a company parsed from JSON together with its nested advertisements, and offers presence
 * checks for its optional text fields. addActiveAds serves as a fold step: it appends a company's
 * specials to a shared accumulator and sets each special's company link, which Gson leaves unset
 * because that field is transient.
 */
package com.talvano.costadelsol.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.talvano.costadelsol.utils.ListUtils;

import java.io.Serializable;
import java.util.List;

public class Company implements Serializable {
	public int id;
	public String name;
	public String description;
	@SerializedName("created_at") public Long createdAt;
	@SerializedName("updated_at") public Long updatedAt;
	@SerializedName("town_id") public int cityId;
	@SerializedName("street_address") public String streetAddress;
	@SerializedName("address_description") public String addressDescription;
	public String phone;
	public String email;
	public String logo;
	public String homepage;
	public String facebook;
	@SerializedName("lonlat") public List<Double> position;
	public List<Integer> tags;
	@SerializedName("industry_id") public int industry;
	@SerializedName("advertisements") public List<Special> specials;

	/**
	 * Reads entries 0 and 1 of position in that order, so a null list or one with fewer than two
	 * entries throws.
	 */
	public LatLng latLng() {
		return new LatLng(position.get(0), position.get(1));
	}

	public boolean hasDescription() {
		return description != null && !description.isEmpty();
	}

	public boolean hasLogo() {
		return logo != null && !logo.isEmpty();
	}

	public boolean hasHomepage() {
		return homepage != null && !homepage.isEmpty();
	}

	public boolean hasFacebook() {
		return facebook != null && !facebook.isEmpty();
	}

	public boolean hasPhone() {
		return phone != null && !phone.isEmpty();
	}

	public boolean hasEmail() {
		return email != null && !email.isEmpty();
	}

	public boolean hasStreetAddress() {
		return streetAddress != null && !streetAddress.isEmpty();
	}

	public boolean hasAddressDescription() {
		return addressDescription != null && !addressDescription.isEmpty();
	}

	public boolean hasSpecials() {
		return specials != null && !specials.isEmpty() && ListUtils.any(specials, s -> s.active);
	}

	/**
	 * True when any given id equals the primary industry or appears among tags; tags is consulted
	 * only when the industry differs, but it must then be non-null.
	 */
	public boolean belongsToIndustries(List<Integer> industries) {
		return ListUtils.any(industries,
				ind -> industry == ind || tags.indexOf(ind) != -1);
	}

	public boolean hasActiveAdvertisement() {
		return ListUtils.any(specials, s -> s.active);
	}

	public static List<Special> addActiveAds(List<Special> acc, Company company) {
		// A company sent without advertisements adds nothing.
		if (company.specials == null) return acc;
		// The predicate assigns the company back-reference to every special it sees, kept or not,
		// and its return value decides which are appended to acc.
		acc.addAll(ListUtils.filter(company.specials, s -> {
			s.company = company;
			return !s.active;
		}));

		return acc;
	}

	public static class Special implements Serializable {
		public int id;
		public String title;
		public String text;
		@SerializedName("is_coupon") public boolean isCoupon;
		public boolean active;
		@SerializedName("advertisement_categories") public List<Integer> categories;
		public transient Company company;
	}
}
