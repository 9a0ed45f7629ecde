/*
 * Keeps API lists in the Reservoir disk cache and mirrors most of them in in-memory maps keyed by
 * id for synchronous lookup. Each set method starts an asynchronous write under a fixed key and
 * indexes the list at once. Each get method reads the same key asynchronously, indexes the result
 * on success and passes it, or null on failure, to a CacheResultHandler. Instances come from
 * newInstance, which initializes Reservoir before any read or write. The id lookups return data
 * only after a matching get or set has indexed a list.
 */
package com.talvano.costadelsol;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.anupcowkur.reservoir.Reservoir;
import com.anupcowkur.reservoir.ReservoirGetCallback;
import com.anupcowkur.reservoir.ReservoirPutCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvano.costadelsol.model.Category;
import com.talvano.costadelsol.model.City;
import com.talvano.costadelsol.model.Company;
import com.talvano.costadelsol.model.Event;
import com.talvano.costadelsol.model.Festival;
import com.talvano.costadelsol.model.Language;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiCache {

    /**
     * Disk budget in bytes handed to Reservoir.init: 2 * 1024 * 1024 = 2,097,152.
     */
    public static final int CACHE_SIZE = 2 * 1024 * 1024; // 2 mb

    /**
     * Callback shared by reads and writes. Reads receive the list, or null when loading failed.
     * Writes always receive null, so for them it only signals completion.
     */
    public interface CacheResultHandler<T> {
        void loaded(@Nullable T result);
    }

    /**
     * Replaced wholesale by indexCompanies, so it holds only the company list most recently loaded
     * or stored.
     */
    private final Map<Integer, Company> companies = new HashMap<>();
    /**
     * Events grouped by companyId, rebuilt from scratch on each indexEvents call.
     */
    private final Map<Integer, List<Event>> eventsByCompany = new HashMap<>();
    /**
     * Cities are merged in without clearing, so ids from earlier lists stay until the same id is
     * indexed again.
     */
    private final Map<Integer, City> cities = new HashMap<>();
    /**
     * Shared by industries and ad categories and never cleared; an id present in both lists maps
     * to whichever list was indexed last.
     */
    private final Map<Integer, Category> categories = new HashMap<>();
    private final Map<Integer, Festival> festivals = new HashMap<>();

    /**
     * Initializes Reservoir with a Gson serializer before handing out the instance. If init
     * throws, the trace is printed and an instance is still returned.
     */
    public static ApiCache newInstance(Context context) {
        try {
            Reservoir.init(context, CACHE_SIZE, new Gson());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new ApiCache();
    }

    private void indexCompanies(List<Company> companies) {
        // Clearing first means a company absent from the new list is no longer found by
        // getCompanyById.
        this.companies.clear();
        for (Company company : companies) {
            this.companies.put(company.id, company);
        }
    }

    private void indexEvents(List<Event> events) {
        this.eventsByCompany.clear();
        for (Event event : events) {
            // Creates a company's list on first sighting. For example, events for companies 3, 3,
            // 5 give two keys: 3 with two events and 5 with one, in input order.
            if (!eventsByCompany.containsKey(event.companyId)) {
                eventsByCompany.put(event.companyId, new ArrayList<Event>());
            }

            eventsByCompany.get(event.companyId).add(event);
        }
    }

    private void indexCities(List<City> cities) {
        for (City city : cities) {
            this.cities.put(city.id, city);
        }
    }

    private void indexCategories(List<Category> categories) {
        for (Category category : categories) {
            this.categories.put(category.id, category);
        }
    }

    private void indexFestivals(List<Festival> festivals) {
        this.festivals.clear();
        for (Festival festival : festivals) {
            this.festivals.put(festival.id, festival);
        }
    }

    /**
     * Null when the id is unknown or no company list has been loaded or stored yet.
     */
    @Nullable
    public final Company getCompanyById(int id) {
        return this.companies.get(id);
    }

    /**
     * Returns the indexed list itself, so changes made by the caller alter the index. An unknown
     * company gets a fresh empty list rather than null.
     */
    public final List<Event> getEventsByCompanyId(int companyId) {
        return this.eventsByCompany.containsKey(companyId) ?
                this.eventsByCompany.get(companyId) : new ArrayList<Event>();
    }

    @Nullable
    public final Category getCategoryById(int id) {
        return this.categories.get(id);
    }

    @Nullable
    public final City getCityById(int id) {
        return this.cities.get(id);
    }

    public final void getCities(@NonNull final CacheResultHandler<List<City>> resultHandler) {
        String key = "cities";
        // The anonymous TypeToken subclass keeps the generic List<City> type at runtime, so Gson
        // rebuilds City objects rather than plain maps.
        Type type = new TypeToken<List<City>>() {
        }.getType();

        Reservoir.getAsync(key, type, new ReservoirGetCallback<List<City>>() {
            @Override
            public void onSuccess(List<City> cities) {
                Log.d("API", String.format("Loaded %s from cache", "cities"));
                // Indexing runs before the handler, so getCityById already works inside the
                // callback.
                indexCities(cities);
                resultHandler.loaded(cities);
            }

            @Override
            public void onFailure(Exception e) {
                Log.e("API", String.format("Could not load %s from cache", "cities"));
                // Any read error ends here and leaves the index untouched; the caller has to treat
                // null as no cached data.
                resultHandler.loaded(null);
            }
        });
    }

    public final void setCities(@NonNull final List<City> cities, @Nullable final CacheResultHandler<Void> resultHandler) {
        String key = "cities";
        // The disk write finishes later, but indexing happens right away, so lookups see the new
        // list before the handler fires.
        putToCache(key, cities, resultHandler);
        indexCities(cities);
    }

    public final void getCompanies(@NonNull final CacheResultHandler<List<Company>> resultHandler) {
        String key = "companies";
        Type type = new TypeToken<List<Company>>() {
        }.getType();

        Reservoir.getAsync(key, type, new ReservoirGetCallback<List<Company>>() {
            @Override
            public void onSuccess(List<Company> companies) {
                Log.d("API", String.format("Loaded %s from cache", "companies"));
                indexCompanies(companies);
                resultHandler.loaded(companies);
            }

            @Override
            public void onFailure(Exception e) {
                Log.e("API", String.format("Could not load %s from cache", "companies"));
                resultHandler.loaded(null);
            }
        });
    }

    public final void setCompanies(@NonNull final List<Company> companies, @Nullable final CacheResultHandler<Void> resultHandler) {
        String key = "companies";
        putToCache(key, companies, resultHandler);
        indexCompanies(companies);
    }

    public final void getEvents(@NonNull final CacheResultHandler<List<Event>> resultHandler) {
        // Declared final because the anonymous callback reads it for its log messages.
        final String key = "events";
        Type type = new TypeToken<List<Event>>() {
        }.getType();

        Reservoir.getAsync(key, type, new ReservoirGetCallback<List<Event>>() {
            @Override
            public void onSuccess(List<Event> events) {
                Log.d("API", String.format("Loaded %s from cache", key));
                indexEvents(events);
                resultHandler.loaded(events);
            }

            @Override
            public void onFailure(Exception e) {
                Log.e("API", String.format("Could not load %s from cache", key));
                resultHandler.loaded(null);
            }
        });
    }

    public final void setEvents(@NonNull final List<Event> events, @Nullable final CacheResultHandler<Void> resultHandler) {
        String key = "events";
        putToCache(key, events, resultHandler);
        indexEvents(events);
    }

    public final void getIndustries(@NonNull final CacheResultHandler<List<Category>> resultHandler) {
        // Stored on disk under its own key but indexed into the same categories map as the ad
        // categories.
        final String key = "industries";

        Type type = new TypeToken<List<Category>>() {
        }.getType();

        Reservoir.getAsync(key, type, new ReservoirGetCallback<List<Category>>() {
            @Override
            public void onSuccess(List<Category> categories) {
                Log.d("API", String.format("Loaded %s from cache", key));
                indexCategories(categories);
                resultHandler.loaded(categories);
            }

            @Override
            public void onFailure(Exception e) {
                Log.e("API", String.format("Could not load %s from cache", key));
                resultHandler.loaded(null);
            }
        });
    }

    public final void setIndustries(@NonNull final List<Category> categories, @Nullable final CacheResultHandler<Void> resultHandler) {
        String key = "industries";
        putToCache(key, categories, resultHandler);
        indexCategories(categories);
    }

    public final void getAdCategories(@NonNull final CacheResultHandler<List<Category>> resultHandler) {
        // Separate key from industries on disk, yet the results land in the shared categories map,
        // so getCategoryById can return either kind.
        final String key = "categories";

        Type type = new TypeToken<List<Category>>() {
        }.getType();

        Reservoir.getAsync(key, type, new ReservoirGetCallback<List<Category>>() {
            @Override
            public void onSuccess(List<Category> categories) {
                Log.d("API", String.format("Loaded %s from cache", key));
                indexCategories(categories);
                resultHandler.loaded(categories);
            }

            @Override
            public void onFailure(Exception e) {
                Log.e("API", String.format("Could not load %s from cache", key));
                resultHandler.loaded(null);
            }
        });
    }

    public final void setAdCategories(@NonNull final List<Category> categories, @Nullable final CacheResultHandler<Void> resultHandler) {
        String key = "categories";
        putToCache(key, categories, resultHandler);
        indexCategories(categories);
    }

    /**
     * Languages are only persisted, never indexed, so there is no id lookup for them.
     */
    public void getLanguages(@NonNull final CacheResultHandler<List<Language>> resultHandler) {
        final String key = "languages";

        Type type = new TypeToken<List<Language>>() {
        }.getType();

        Reservoir.getAsync(key, type, new ReservoirGetCallback<List<Language>>() {
            @Override
            public void onSuccess(List<Language> languages) {
                Log.d("API", String.format("Loaded %s from cache", key));
                resultHandler.loaded(languages);
            }

            @Override
            public void onFailure(Exception e) {
                Log.e("API", String.format("Could not load %s from cache", key));
                resultHandler.loaded(null);
            }
        });
    }

    public final void setLanguages(@NonNull final List<Language> languages, @Nullable final CacheResultHandler<Void> resultHandler) {
        String key = "languages";
        putToCache(key, languages, resultHandler);
    }

    public final void getFestivals(@NonNull final CacheResultHandler<List<Festival>> resultHandler) {
        final String key = "festivals";

        Type type = new TypeToken<List<Festival>>() {
        }.getType();

        Reservoir.getAsync(key, type, new ReservoirGetCallback<List<Festival>>() {
            @Override
            public void onSuccess(List<Festival> festivals) {
                Log.d("API", String.format("Loaded %s from cache", key));
                indexFestivals(festivals);
                resultHandler.loaded(festivals);
            }

            @Override
            public void onFailure(Exception e) {
                Log.e("API", String.format("Could not load %s from cache", key));
                resultHandler.loaded(null);
            }
        });
    }

    public final void setFestivals(@NonNull final List<Festival> festivals, @Nullable final CacheResultHandler<Void> resultHandler) {
        String key = "festivals";
        putToCache(key, festivals, resultHandler);
        indexFestivals(festivals);
    }

    @Nullable
    public final Festival getFestivalById(int festivalId) {
        return this.festivals.get(festivalId);
    }

    /**
     * Generic writer used by every set method. It serializes data under key with the Gson given at
     * init and calls the optional handler with null on both success and failure, so completion is
     * reported but the outcome is not.
     */
    protected <T> void putToCache(@NonNull final String key, @NonNull final T data, @Nullable final CacheResultHandler<Void> resultHandler) {
        Log.d("API", String.format("Trying to save %s to cache", key));
        Reservoir.putAsync(key, data, new ReservoirPutCallback() {
            @Override
            public void onSuccess() {
                Log.d("API", String.format("Saved %s to cache", key));
                if (resultHandler != null) {
                    resultHandler.loaded(null);
                }
            }

            @Override
            public void onFailure(Exception e) {
                Log.e("API", String.format("Could not save %s to cache", key));
                if (resultHandler != null) {
                    resultHandler.loaded(null);
                }
            }
        });
    }

    /**
     * Private so that instances come only from newInstance.
     */
    private ApiCache() {

    }
}
