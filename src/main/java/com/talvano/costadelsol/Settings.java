/*
 * Holds the user's filter choices and some app state in memory, and persists them in
 * SharedPreferences as Gson JSON maps keyed by id. Callers run load() to fill the fields, change
 * them through setters or the Otto @Subscribe handlers, and write them back with save() or the
 * per-map sync methods. Several lookups insert a default when an id has no entry, so querying can
 * grow the maps that a later save writes. The festivals map and shownLatLng live only in memory,
 * because save and load never touch them.
 */
package com.talvano.costadelsol;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvano.costadelsol.event.CityCheckedEvent;
import com.talvano.costadelsol.event.IndustriesFetchedEvent;
import com.talvano.costadelsol.event.IndustryCheckedEvent;
import com.talvano.costadelsol.event.SpecialCategoriesFetchedEvent;
import com.talvano.costadelsol.event.SpecialCategoryCheckedEvent;
import com.talvano.costadelsol.event.TagCheckedEvent;
import com.talvano.costadelsol.model.Category;
import com.talvano.costadelsol.model.City;
import com.talvano.costadelsol.model.Company;
import com.talvano.costadelsol.model.Festival;
import com.talvano.costadelsol.utils.ListUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.Days;

public final class Settings {

    public static final String KEY_CITIES = "cities";
    public static final String KEY_TAGS = "tags";
    public static final String KEY_INDUSTRIES = "industries";
    /**
     * Preference key under which specialCategories is stored. Changing the string would leave
     * choices saved under the old key unread.
     */
    public static final String KEY_SPECIALS = "ads";

    public static final String KEY_LAST_CACHE_UPDATE = "lastCacheUpdate";
    public static final String KEY_USED_COUPONS = "usedCoupons";

    private final Bus eventBus;
    private SharedPreferences preferences;

    /**
     * Checked state per industry id. The Category-based setters and handlers add only top-level
     * categories, but isIndustryChecked can add any id it is asked about.
     */
    private Map<Integer, Boolean> companyCategories = new HashMap<>();
    private Map<Integer, Boolean> specialCategories = new HashMap<>();
    private Map<Integer, Boolean> companyTags = new HashMap<>();
    private Map<Integer, Boolean> cities = new HashMap<>();
    /**
     * Maps a coupon id to the timestamp given to setUsedCoupon. Presence of the key alone marks
     * the coupon as used.
     */
    private Map<Integer, Long> usedCoupons = new HashMap<>();
    private Map<Integer, Boolean> festivals = new HashMap<>();

    private boolean firstRun = true;
    private String languageCode = null;
    /**
     * Null until load() or setLastCacheUpdate sets it. save() and isCacheFresh both read it.
     */
    private DateTime lastCacheUpdate = null;
    private LatLng shownLatLng = null;

    private Settings(Bus bus, SharedPreferences preferences) {
        this.eventBus = bus;
        this.preferences = preferences;
    }

    public static Settings newInstance(Bus bus, SharedPreferences preferences) {
        return new Settings(bus, preferences);
    }

    /**
     * Writes every persisted field through one editor. commit blocks until the data is written,
     * unlike the sync methods, which use apply. Gson writes the Integer keys as JSON strings, so
     * {1=true} is stored as {"1":true}.
     */
    public void save() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("firstRun", firstRun);
        editor.putString("language", languageCode);
        editor.putLong(KEY_LAST_CACHE_UPDATE, lastCacheUpdate.getMillis());
        editor.putString(KEY_INDUSTRIES, new Gson().toJson(companyCategories));
        editor.putString(KEY_SPECIALS, new Gson().toJson(specialCategories));
        editor.putString(KEY_TAGS, new Gson().toJson(companyTags));
        editor.putString(KEY_CITIES, new Gson().toJson(cities));
        editor.putString(KEY_USED_COUPONS, new Gson().toJson(usedCoupons));
        editor.commit();
        Log.d("Settings", "Saved settings");
    }

    public void load() {
        firstRun = preferences.getBoolean("firstRun", true);
        languageCode = preferences.getString("language", "en");
        // A missing timestamp defaults to 0, the epoch, so isCacheFresh reports a stale cache
        // until an update is recorded.
        lastCacheUpdate = new DateTime(preferences.getLong(KEY_LAST_CACHE_UPDATE, 0));
        // The TypeTokens keep the generic key and value types, so Gson rebuilds Integer keys from
        // the stored strings. A missing preference falls back to "{}", which yields an empty map.
        Type checkedMapType = new TypeToken<Map<Integer, Boolean>>() {
        }.getType();
        Type couponsMapType = new TypeToken<Map<Integer, Long>>() {
        }.getType();
        companyCategories = new Gson().fromJson(preferences.getString(KEY_INDUSTRIES, "{}"), checkedMapType);
        specialCategories = new Gson().fromJson(preferences.getString(KEY_SPECIALS, "{}"), checkedMapType);
        companyTags = new Gson().fromJson(preferences.getString(KEY_TAGS, "{}"), checkedMapType);
        cities = new Gson().fromJson(preferences.getString(KEY_CITIES, "{}"), checkedMapType);
        usedCoupons = new Gson().fromJson(preferences.getString(KEY_USED_COUPONS, "{}"), couponsMapType);
        Log.d("Settings", "Loaded settings");
    }

    @Nullable
    public LatLng getShownLatLng() {
        return shownLatLng;
    }

    public void setShownLatLng(@Nullable LatLng latLng) {
        shownLatLng = latLng;
    }

    @NonNull
    public DateTime getLastCacheUpdate() {
        return lastCacheUpdate;
    }

    public void setLastCacheUpdate(@NonNull DateTime dateTime) {
        lastCacheUpdate = dateTime;
    }

    /**
     * Persists only the cache timestamp, asynchronously via apply, without rewriting the filter
     * maps.
     */
    public void syncLastCacheUpdate() {
        Log.d("Settings", "Synchronizing last cache update");
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(KEY_LAST_CACHE_UPDATE, lastCacheUpdate.getMillis());
        editor.apply();
    }

    public void setIndustryChecked(Category category, boolean isChecked) {
        if (category.isTopLevel()) companyCategories.put(category.id, isChecked);
    }

    /**
     * Unlike setIndustryChecked, this only fills a missing entry, so a choice already stored
     * survives.
     */
    public void setIndustryDefault(Category category, boolean isChecked) {
        if (category.isTopLevel() && !companyCategories.containsKey(category.id)) companyCategories.put(category.id, isChecked);
    }

    /**
     * isChecked acts as a default. It is stored only if the id has no entry, and the stored value
     * is returned either way. Example: a first call with false records false, and a later call
     * passing true still returns false.
     */
    public boolean isIndustryChecked(int categoryId, boolean isChecked) {
        if (!companyCategories.containsKey(categoryId)) companyCategories.put(categoryId, isChecked);
        return companyCategories.get(categoryId);
    }

    @Subscribe
    public void onIndustryChecked(IndustryCheckedEvent event) {
        if (event.industry.isTopLevel()) companyCategories.put(event.industry.id, event.isChecked);
    }

    /**
     * Resets each fetched top-level industry to its enabledByDefault value, overwriting any
     * earlier choice for those ids. Entries for ids not in the event are kept.
     */
    @Subscribe
    public void onIndustriesFetched(IndustriesFetchedEvent event) {
        for (Category category : event.industries) {
            if (category.isTopLevel()) companyCategories.put(category.id, category.enabledByDefault);
        }
    }

    public void syncIndustries() {
        Log.d("Settings", "Synchronizing industries");
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_INDUSTRIES, new Gson().toJson(companyCategories));
        editor.apply();
    }

    public void setTagChecked(Category category, boolean isChecked) {
        if (category.isTag()) {
            companyTags.put(category.id, isChecked);
        }
    }

    /**
     * A tag with null ancestors counts as having an active parent. Otherwise at least one ancestor
     * must be a checked industry, and an ancestor with no entry counts as unchecked.
     */
    public boolean hasTagActiveParent(Category tag) {
        if (tag.ancestors == null) return true;
        else return ListUtils.any(tag.ancestors, id -> companyCategories.containsKey(id) ? companyCategories.get(id) : false);
    }

    /**
     * Uses the opposite default from hasTagActiveParent: a tag with no stored entry counts as
     * active. A company tagged [5] with no entry for 5 passes, while a company with null or empty
     * tags never does.
     */
    public boolean hasActiveTags(Company company) {
        if (company.tags == null || company.tags.isEmpty()) return false;
        else return ListUtils.any(company.tags, id -> companyTags.containsKey(id) ? companyTags.get(id) : true);
    }

    /**
     * A city with no entry counts as unchecked. A company therefore passes only after its city was
     * checked, or defaulted to true through isCityChecked.
     */
    public boolean hasActiveCity(Company company) {
        return cities.containsKey(company.cityId) && cities.get(company.cityId);
    }

    /**
     * An unknown tag is recorded as checked on its first query and then reported as true.
     */
    public boolean isTagChecked(int categoryId) {
        if (!companyTags.containsKey(categoryId)) companyTags.put(categoryId, true);
        return companyTags.get(categoryId);
    }

    /**
     * Empties only the in-memory map. The saved copy remains until syncTags or save writes the
     * empty map.
     */
    public void clearTags() {
        companyTags.clear();
    }

    @Subscribe
    public void onTagChecked(TagCheckedEvent event) {
        if (event.tag.isTag()) companyTags.put(event.tag.id, event.isChecked);
    }

    public void syncTags() {
        Log.d("Settings", "Synchronizing tags");
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_TAGS, new Gson().toJson(companyTags));
        editor.apply();
    }

    public void setAdCategoryChecked(Category category, boolean isChecked) {
        specialCategories.put(category.id, isChecked);
    }

    public boolean isAdCategoryChecked(int categoryId) {
        if (!specialCategories.containsKey(categoryId)) specialCategories.put(categoryId, true);
        return specialCategories.get(categoryId);
    }

    @Subscribe
    public void onAdCategoryChecked(SpecialCategoryCheckedEvent event) {
        specialCategories.put(event.category.id, event.isChecked);
    }

    /**
     * Marks every fetched special category as checked, replacing any earlier unchecked choice for
     * the same id.
     */
    @Subscribe
    public void onAdCategoriesFetched(SpecialCategoriesFetchedEvent event) {
        for (Category category : event.categories) {
            specialCategories.put(category.id, true);
        }
    }

    public void syncSpecials() {
        Log.d("Settings", "Synchronizing specials");
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_SPECIALS, new Gson().toJson(specialCategories));
        editor.apply();
    }

    public void setCityChecked(City city, boolean isChecked) {
        cities.put(city.id, isChecked);
    }

    public boolean isCityChecked(int cityId, boolean isChecked) {
        if (!cities.containsKey(cityId)) cities.put(cityId, isChecked);
        return cities.get(cityId);
    }

    public void setFestivalChecked(Festival festival, boolean isChecked) {
        festivals.put(festival.id, isChecked);
    }

    public boolean isFestivalChecked(int festivalId, boolean isChecked) {
        if (!festivals.containsKey(festivalId)) festivals.put(festivalId, isChecked);
        return festivals.get(festivalId);
    }

    public boolean anyFestivalChecked() {
        return festivals.containsValue(true);
    }

    /**
     * Returns the first checked id in HashMap iteration order, or null if none is checked. The
     * order is unspecified when several festivals are checked.
     */
    public Integer getCheckedFestivalId() {
        for (Map.Entry<Integer, Boolean> entry : festivals.entrySet()) {
            if (entry.getValue()) return entry.getKey();
        }
        return null;
    }

    @Subscribe
    public void onCityChecked(CityCheckedEvent event) {
        cities.put(event.city.id, event.isChecked);
    }

    public void syncCities() {
        Log.d("Settings", "Synchronizing cities");
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_CITIES, new Gson().toJson(cities));
        editor.apply();
    }

    public boolean isFirstRun() {
        return firstRun;
    }

    public void setIsFirstRun(boolean first) {
        firstRun = first;
    }

    @Nullable
    public final String getLanguage() {
        return languageCode;
    }

    public final void setLanguage(String language) {
        languageCode = language;
    }

    /**
     * daysBetween counts whole days, and abs lets a timestamp on either side of now count. An
     * update 6 days and 23 hours ago gives 6 and is fresh; one exactly 7 days ago gives 7 and is
     * stale.
     */
    public boolean isCacheFresh() {
        return Math.abs(Days.daysBetween(DateTime.now(), lastCacheUpdate).getDays()) < 7;
    }

    public void setUsedCoupon(int couponId, long timestamp) {
        usedCoupons.put(couponId, timestamp);
    }

    /**
     * Only presence is checked, so a recorded coupon counts as used regardless of its timestamp.
     */
    public boolean isCouponUsed(int couponId) {
        return usedCoupons.containsKey(couponId);
    }

    public long couponTimestamp(int couponId) {
        return usedCoupons.get(couponId);
    }

}
