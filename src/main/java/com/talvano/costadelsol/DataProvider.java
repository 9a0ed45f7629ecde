/*
 * Serves each list the app shows, choosing per request between ApiCache and the web API, and
 * reports through an internal Answer that also says whether the list came fresh from the API. The
 * public getters and fetchData differ only in the Answer they pass: a getter turns it into a
 * Callback, while fetchData counts six answers before stamping Settings and calling back once.
 * Every list load goes through load and loadFromApi, which write API results to the cache and fall
 * back to the cached list when the API fails. Bus events are added by wrapping the Answer, and the
 * by-id lookups read only ApiCache.
 */
package com.talvano.costadelsol;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.talvano.costadelsol.event.CacheUpdatedEvent;
import com.talvano.costadelsol.event.CompaniesFetchedEvent;
import com.talvano.costadelsol.event.EventsFetchedEvent;
import com.talvano.costadelsol.event.FestivalsFetchedEvent;
import com.talvano.costadelsol.event.IndustriesFetchedEvent;
import com.talvano.costadelsol.event.LanguagesFetchedEvent;
import com.talvano.costadelsol.event.SpecialCategoriesFetchedEvent;
import com.talvano.costadelsol.model.Category;
import com.talvano.costadelsol.model.City;
import com.talvano.costadelsol.model.Company;
import com.talvano.costadelsol.model.Event;
import com.talvano.costadelsol.model.Festival;
import com.talvano.costadelsol.model.Language;

import org.joda.time.DateTime;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

/**
 * Answers the app's data requests from ApiCache while it is fresh, else from the web API, storing
 * what the API sends in the cache. Each list that is answered is also posted on the bus.
 */
public class DataProvider {

    /**
     * Called once per request, with the error or the data.
     */
    public interface Callback<T> {
        /**
         * On success error is null; on failure response is null. Through loadFromApi, a cached
         * list can also arrive with a null error after the API call failed.
         */
        void execute(RetrofitError error, T response);
    }

    /**
     * Internal form of Callback. fromApi is true only when data came from a successful API call in
     * loadFromApi, and false for cache hits and for the cache fallback after an API failure.
     */
    private interface Answer<T> {
        void answer(RetrofitError error, T data, boolean fromApi);
    }

    /**
     * Reads a cached list asynchronously; load and loadFromApi treat a null result in the handler
     * as a miss.
     */
    private interface CacheGet<T> {
        void get(ApiCache.CacheResultHandler<T> handler);
    }

    private interface CacheSet<T> {
        void set(T data);
    }

    /**
     * Starts one Retrofit request. The lambdas bind per-list parameters, and most of them read the
     * language from Settings only when the request actually starts.
     */
    private interface ApiGet<T> {
        void get(retrofit.Callback<T> callback);
    }

    private final Bus bus;
    private final ApiCache apiCache;
    /**
     * Supplies the request language, the freshness check in load and the cache stamp that
     * fetchData writes.
     */
    private final Settings settings;
    private final Context context;
    private final ApiService apiService;

    public DataProvider(Bus bus, ApiCache apiCache, Settings settings, Context context) {
        this.bus = bus;
        this.apiCache = apiCache;
        this.settings = settings;
        this.context = context;
        // The Retrofit service is built once here, so every request uses the endpoint string read
        // at construction and parses JSON with Gson.
        this.apiService = new RestAdapter.Builder()
                .setEndpoint(context.getString(R.string.api_endpoint))
                .setConverter(new GsonConverter(new Gson()))
                .build()
                .create(ApiService.class);
    }

    /**
     * Loads every list with the same flag and calls back once all have answered, with the first
     * error or null. When any list came fresh from the API the cache time is stamped and
     * CacheUpdatedEvent is posted.
     */
    public void fetchData(boolean forceRefresh, @Nullable final Callback<Void> callback) {
        // Counts outstanding answers and must equal the number of load calls below (six), or the
        // callback fires early or never. The one-element arrays let the lambda change these
        // values, since captured locals must be effectively final.
        final int[] pending = {6};
        final boolean[] fromApiAny = {false};
        final RetrofitError[] firstError = {null};
        final Answer answer = (error, data, fromApi) -> {
            // Keeps the first non-null error, because a null error leaves the slot null for a
            // later one. Example: cities succeed, industries fail with nothing cached and the rest
            // succeed, so the callback gets the industries error.
            if (firstError[0] == null) firstError[0] = error;
            // One list fresh from the API is enough to stamp the whole cache, even if the others
            // came from the cache or failed.
            fromApiAny[0] |= fromApi;
            // Only the sixth answer gets past this line.
            if (--pending[0] > 0) return;

            if (fromApiAny[0]) {
                // The stamp is set before CacheUpdatedEvent is posted, so a reload triggered by
                // that event already finds the new stamp.
                settings.setLastCacheUpdate(DateTime.now());
                settings.syncLastCacheUpdate();
                bus.post(new CacheUpdatedEvent());
            }
            // The callback never receives data, only the error. It is null when every list was
            // answered, whether from the API or from the cache.
            if (callback != null) callback.execute(firstError[0], null);
        };
        loadCities(forceRefresh, answer);
        loadIndustries(forceRefresh, answer);
        loadSpecialCategories(forceRefresh, answer);
        loadCompanies(forceRefresh, answer);
        loadEvents(forceRefresh, answer);
        loadFestivals(forceRefresh, answer);
    }

    public void getLanguages(boolean forceRefresh, @Nullable Callback<List<Language>> callback) {
        // Languages are not part of fetchData, so they load only when asked for.
        // LanguagesFetchedEvent goes out for any non-null list, cached or not.
        load(forceRefresh, apiCache::getLanguages, apiService::getLanguages,
                data -> apiCache.setLanguages(data, null), posting(callback, LanguagesFetchedEvent::new));
    }

    public void getCities(boolean forceRefresh, @Nullable Callback<List<City>> callback) {
        // The fromApi flag is dropped here, and cities post no event.
        loadCities(forceRefresh, (error, data, fromApi) -> call(callback, error, data));
    }

    public void getIndustries(boolean forceRefresh, @Nullable Callback<List<Category>> callback) {
        loadIndustries(forceRefresh, (error, data, fromApi) -> call(callback, error, data));
    }

    public void getSpecialCategories(boolean forceRefresh, @Nullable Callback<List<Category>> callback) {
        loadSpecialCategories(forceRefresh, (error, data, fromApi) -> call(callback, error, data));
    }

    /**
     * CompaniesFetchedEvent is posted for any non-null list, before this callback runs.
     */
    public void getCompanies(boolean forceRefresh, @Nullable Callback<List<Company>> callback) {
        loadCompanies(forceRefresh, (error, data, fromApi) -> call(callback, error, data));
    }

    public void getEvents(boolean forceRefresh, @Nullable Callback<List<Event>> callback) {
        loadEvents(forceRefresh, (error, data, fromApi) -> call(callback, error, data));
    }

    public void getFestivals(boolean forceRefresh, @Nullable Callback<List<Festival>> callback) {
        loadFestivals(forceRefresh, (error, data, fromApi) -> call(callback, error, data));
    }

    /**
     * Records the use of a coupon. The device id goes in the Api-Key header and the request id as
     * the details.
     */
    public void useCoupon(int specialId, String requestId, @NonNull final Callback<String> callback) {
        String deviceId = android.provider.Settings.Secure.getString(
                context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        // Goes straight to the API, with no cache read and no cache write.
        apiService.useCoupon(new HashMap<String, String>(), deviceId, specialId, requestId, new retrofit.Callback<String>() {
            @Override
            public void success(String result, Response response) {
                callback.execute(null, result);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.execute(error, null);
            }
        });
    }

    @Nullable
    public Company getCompanyById(int id) {
        // Reads only ApiCache, so it sees whatever list a load last stored.
        return apiCache.getCompanyById(id);
    }

    @Nullable
    public City getCityById(int id) {
        return apiCache.getCityById(id);
    }

    @Nullable
    public Category getCategoryById(int id) {
        return apiCache.getCategoryById(id);
    }

    @Nullable
    public Festival getFestivalById(int id) {
        return apiCache.getFestivalById(id);
    }

    public List<Event> getEventsByCompanyId(int companyId) {
        return apiCache.getEventsByCompanyId(companyId);
    }

    private void loadCities(boolean forceRefresh, Answer<List<City>> answer) {
        // Cities are requested without a language, unlike the other five lists.
        load(forceRefresh, apiCache::getCities, apiService::getCities,
                data -> apiCache.setCities(data, null), answer);
    }

    /**
     * IndustriesFetchedEvent goes out only for a list fresh from the API, since Settings resets
     * the industry choices to the server defaults on it.
     */
    private void loadIndustries(boolean forceRefresh, Answer<List<Category>> answer) {
        load(forceRefresh, apiCache::getIndustries,
                callback -> apiService.getIndustries(settings.getLanguage(), callback),
                data -> apiCache.setIndustries(data, null), (error, data, fromApi) -> {
                    if (fromApi) bus.post(new IndustriesFetchedEvent(data));
                    // The event is posted before the answer, so bus subscribers see the new
                    // categories before any caller's callback runs.
                    answer.answer(error, data, fromApi);
                });
    }

    /**
     * Like industries, SpecialCategoriesFetchedEvent resets the choices, so it goes out only for a
     * list fresh from the API.
     */
    private void loadSpecialCategories(boolean forceRefresh, Answer<List<Category>> answer) {
        load(forceRefresh, apiCache::getAdCategories,
                callback -> apiService.getSpecialCategories(settings.getLanguage(), callback),
                data -> apiCache.setAdCategories(data, null), (error, data, fromApi) -> {
                    if (fromApi) bus.post(new SpecialCategoriesFetchedEvent(data));
                    answer.answer(error, data, fromApi);
                });
    }

    private void loadCompanies(boolean forceRefresh, Answer<List<Company>> answer) {
        // The locale is read from Settings when loadCompanies is called, while the other lists
        // read the language only when their request starts.
        Map<String, String> filters = new HashMap<>();
        filters.put("locale", settings.getLanguage());
        load(forceRefresh, apiCache::getCompanies,
                callback -> apiService.getCompanies(filters, callback),
                data -> apiCache.setCompanies(data, null), posting(answer, CompaniesFetchedEvent::new));
    }

    private void loadEvents(boolean forceRefresh, Answer<List<Event>> answer) {
        load(forceRefresh, apiCache::getEvents,
                callback -> apiService.getEvents(settings.getLanguage(), callback),
                data -> apiCache.setEvents(data, null), posting(answer, EventsFetchedEvent::new));
    }

    private void loadFestivals(boolean forceRefresh, Answer<List<Festival>> answer) {
        load(forceRefresh, apiCache::getFestivals,
                callback -> apiService.getFestivals(settings.getLanguage(), callback),
                data -> apiCache.setFestivals(data, null), posting(answer, FestivalsFetchedEvent::new));
    }

    /**
     * Returns Object because each list posts its own event class.
     */
    private interface EventFactory<T> {
        Object create(T data);
    }

    /**
     * Posts the event made from each list that is answered, then hands the answer on.
     */
    private <T> Answer<T> posting(Answer<T> answer, EventFactory<T> eventFactory) {
        return (error, data, fromApi) -> {
            // Null data means the API failed and nothing was cached, so no event is posted. Unlike
            // in loadIndustries, cached lists do post here.
            if (data != null) bus.post(eventFactory.create(data));
            answer.answer(error, data, fromApi);
        };
    }

    private <T> Answer<T> posting(@Nullable Callback<T> callback, EventFactory<T> eventFactory) {
        // Adapts a public Callback, which may be null, into the Answer that posting expects.
        return posting((error, data, fromApi) -> call(callback, error, data), eventFactory);
    }

    private static <T> void call(@Nullable Callback<T> callback, RetrofitError error, T data) {
        // A null callback is allowed: the load still fills the cache and posts its events.
        if (callback != null) callback.execute(error, data);
    }

    /**
     * From the cache when not forced and the cache is fresh; otherwise, or when the cache has
     * nothing, from the API.
     */
    private <T> void load(boolean forceRefresh, CacheGet<T> cacheGet, ApiGet<T> apiGet,
                          CacheSet<T> cacheSet, Answer<T> answer) {
        // A forced or stale request skips the cache read here, but an API failure can still fall
        // back to the cache in loadFromApi.
        if (!forceRefresh && settings.isCacheFresh()) {
            cacheGet.get(cached -> {
                if (cached != null) {
                    // On a cache hit fromApi is false, so fetchData does not stamp the cache and
                    // no industry or category event goes out.
                    answer.answer(null, cached, false);
                } else {
                    // A fresh stamp over an empty store still goes to the API.
                    loadFromApi(cacheGet, apiGet, cacheSet, answer);
                }
            });
        } else {
            loadFromApi(cacheGet, apiGet, cacheSet, answer);
        }
    }

    /**
     * Stores what the API sends. When the API fails, the cached list answers if there is one,
     * else the error.
     */
    private <T> void loadFromApi(CacheGet<T> cacheGet, ApiGet<T> apiGet, CacheSet<T> cacheSet, Answer<T> answer) {
        apiGet.get(new retrofit.Callback<T>() {
            @Override
            public void success(T data, Response response) {
                // The list goes to the cache before the answer is sent; the answer does not wait
                // on any completion of the store.
                cacheSet.set(data);
                answer.answer(null, data, true);
            }

            @Override
            public void failure(RetrofitError error) {
                // When a list is cached, the fallback carries no error and fromApi false, so
                // callers cannot tell it from a cache hit. The error reaches them only when the
                // cache is empty too.
                cacheGet.get(cached -> answer.answer(cached == null ? error : null, cached, false));
            }
        });
    }
}
