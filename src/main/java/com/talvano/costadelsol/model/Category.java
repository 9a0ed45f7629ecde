/*
 * Models a category parsed from JSON, where a null parent marks a top-level entry and any other
 * value marks a tag.
 */
package com.talvano.costadelsol.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Category implements Serializable {
	public int id;
	public String name;
	@SerializedName("parent_id") @Nullable public Integer parentId;
	@SerializedName("ancestor_ids") @Nullable public List<Integer> ancestors;
	@SerializedName("public_visibility") public boolean enabledByDefault;
	@SerializedName("marker_color") public String markerColor;
	@SerializedName("marker_color_advertisement") public String markerColorAd;

	public boolean isTopLevel() {
		return parentId == null;
	}

	public boolean isTag() {
		return parentId != null;
	}

	/**
	 * Takes the first ancestor id as the root and falls back to the parent; parentId is unboxed
	 * there, so a category with no ancestors and no parent throws NullPointerException.
	 */
	public int getRootId() {
		if (ancestors != null && !ancestors.isEmpty()) {
			return ancestors.get(0);
		} else {
			return parentId;
		}
	}

	public String getMarkerColor() {
		return markerColor == null || markerColor.isEmpty() ? Category.DEFAULT_COLOR : markerColor;
	}

	private static final String DEFAULT_COLOR = "#ffffff";
}
