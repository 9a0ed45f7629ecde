/*
 * Retrofit interface describing the backend's REST endpoints. Each method is asynchronous and
 * delivers the parsed result or the error to its trailing Callback. Most list endpoints send a
 * locale query parameter; towns and languages take none.
 */
package com.talvano.costadelsol;

import com.talvano.costadelsol.model.Category;
import com.talvano.costadelsol.model.City;
import com.talvano.costadelsol.model.Company;
import com.talvano.costadelsol.model.Event;
import com.talvano.costadelsol.model.Festival;
import com.talvano.costadelsol.model.Language;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Query;
import retrofit.http.QueryMap;

public interface ApiService {

    @GET("/advertisement_categories")
    void getSpecialCategories(@Query("locale") String language, Callback<List<Category>> specialCategoriesCallback);

    @GET("/industries")
    void getIndustries(@Query("locale") String language, Callback<List<Category>> industriesCallback);

    @GET("/towns")
    void getCities(Callback<List<City>> citiesCallback);

    /**
     * Each map entry becomes a query parameter, so callers can send any combination of company
     * filters.
     */
    @GET("/companies")
    void getCompanies(@QueryMap Map<String, String> companyFilters, Callback<List<Company>> companiesCallback);

    /**
     * Records the use of a coupon. The device id travels in the Api-Key header, the advertisement
     * id and details go as query parameters, and the response is read as a String.
     */
    @POST("/advertisements")
    void useCoupon(@Body Object body, @Header("Api-Key") String deviceId, @Query("advertisement_id") int advertisementId, @Query("details") String info, Callback<String> recordCallback);

    @GET("/events")
    void getEvents(@Query("locale") String locale, Callback<List<Event>> eventsCallback);

    @GET("/languages")
    void getLanguages(Callback<List<Language>> languagesCallback);

    @GET("/festivals")
    void getFestivals(@Query("locale") String language, Callback<List<Festival>> festivalsCallback);
}
