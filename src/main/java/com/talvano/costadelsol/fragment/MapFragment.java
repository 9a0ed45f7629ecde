package com.talvano.costadelsol.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.talvano.costadelsol.CompanyItem;
import com.talvano.costadelsol.CompanyItemRenderer;
import com.talvano.costadelsol.DataProvider;
import com.talvano.costadelsol.FestivalItem;
import com.talvano.costadelsol.FestivalItemRenderer;
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm;
import com.talvano.costadelsol.OfflineTileProvider;
import com.talvano.costadelsol.OsmTileProvider;
import com.talvano.costadelsol.R;
import com.talvano.costadelsol.Settings;
import com.talvano.costadelsol.activity.BaseActivity;
import com.talvano.costadelsol.activity.CompanyActivity;
import com.talvano.costadelsol.activity.FestivalActivity;
import com.talvano.costadelsol.activity.MainActivity;
import com.talvano.costadelsol.adapter.CompanyItemListAdapter;
import com.talvano.costadelsol.event.CacheUpdatedEvent;
import com.talvano.costadelsol.event.CityCheckedEvent;
import com.talvano.costadelsol.event.CompaniesFetchedEvent;
import com.talvano.costadelsol.event.FestivalCheckedEvent;
import com.talvano.costadelsol.event.FestivalsFetchedEvent;
import com.talvano.costadelsol.event.IndustryCheckedEvent;
import com.talvano.costadelsol.event.TagCheckedEvent;
import com.talvano.costadelsol.model.Category;
import com.talvano.costadelsol.model.Company;
import com.talvano.costadelsol.model.Festival;
import com.talvano.costadelsol.utils.ListUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.RetrofitError;

/**
 * Map screen that shows companies and festivals as two separately clustered marker sets, filtered
 * by the city, industry, tag and festival choices in Settings. Bus handlers keep the markers in
 * step with those choices.
 */
public final class MapFragment extends SupportMapFragment implements GoogleMap.OnCameraChangeListener {

    private ClusterManager<CompanyItem> clusterManager;
    private ClusterManager<FestivalItem> festivalClusterManager;
    private List<Company> companies;
    private List<Festival> festivals;

    private Index index = new Index();
    /**
     * Picasso keeps only a weak reference to a Target, so each pending icon load is held here
     * until its callback runs. Without this the Target could be garbage collected and the festival
     * would never get a marker.
     */
    final List<Target> targets = new ArrayList<>();

    MainActivity mainActivity;

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

        // While offline, any zoom above 16 is pulled back to 16. The activity check comes
        // first because isNetworkAvailable casts getActivity().
        if (getActivity() != null && !isNetworkAvailable() && cameraPosition.zoom > 16f) {
            getMap().animateCamera(CameraUpdateFactory.zoomTo(16f));
        }

        // The map accepts a single camera listener, so both cluster managers must be fed from here
        // or their clusters stop updating.
        clusterManager.onCameraChange(cameraPosition);
        festivalClusterManager.onCameraChange(cameraPosition);
    }

    public static MapFragment newInstance() {
        return new MapFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with the unregister in onPause, so events only arrive while the
        // fragment is resumed.
        getBus().register(this);
        moveCamera(true);
    }

    private void moveCamera(boolean animated) {
        final LatLng latLng = getSettings().getShownLatLng();
        getMapAsync(map -> applyCamera(latLng, animated, map));
    }

    /**
     * A requested position is used once and then cleared, so a later resume does not jump back to
     * it. With no request, only the initial non-animated call moves to the fixed default; a resume
     * leaves the camera where it is.
     */
    final void applyCamera(LatLng latLng, boolean animated, GoogleMap map) {
        if (latLng != null) {
            getSettings().setShownLatLng(null);
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.9f));
        } else if (!animated) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(36.548691, -4.618877), 16.0f));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        getBus().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View result = super.onCreateView(inflater, container, savedInstanceState);
        // Assumes the host is a MainActivity; the festival handlers call it directly.
        mainActivity = (MainActivity) getActivity();
        initMap();
        return result;
    }

    @Subscribe
    public void onIndustryChecked(IndustryCheckedEvent event) {
        if (companies == null) {
            return;
        }

        if (event.isChecked) {
            // Checking a filter can only make more companies match, so only additions are needed.
            // Unchecking can only remove. cluster() redraws after the item changes.
            ListUtils.doIf(companies, it -> shouldAddCompanyToMap(it), it -> addCompanyToMap(it));
        } else {
            ListUtils.doIf(companies, it -> shouldRemoveCompanyFromMap(it), it -> removeCompanyFromMap(it));
        }

        clusterManager.cluster();
    }

    @Subscribe
    public void onCityChecked(CityCheckedEvent event) {
        if (companies == null) {
            return;
        }

        if (event.isChecked) {
            ListUtils.doIf(companies, (it) -> shouldAddCompanyToMap(it), (it) -> addCompanyToMap(it));
        } else {
            ListUtils.doIf(companies, (it) -> shouldRemoveCompanyFromMap(it), (it) -> removeCompanyFromMap(it));
        }

        clusterManager.cluster();
    }

    @Subscribe
    public void onTagChecked(TagCheckedEvent event) {
        if (companies == null) {
            return;
        }

        if (event.isChecked) {
            ListUtils.doIf(companies, (it) -> shouldAddCompanyToMap(it), (it) -> addCompanyToMap(it));
        } else {
            ListUtils.doIf(companies, (it) -> shouldRemoveCompanyFromMap(it), (it) -> removeCompanyFromMap(it));
        }

        clusterManager.cluster();
    }

    @Subscribe
    public void onFestivalChecked(FestivalCheckedEvent event) {
        // A checked festival replaces all filters: only its companies and its own marker stay on
        // the map. Company ids with no matching company are skipped. A list not loaded yet has no
        // markers to remove.
        if (event.isChecked) {
            if (companies != null) {
                for (Company company : companies) {
                    removeCompanyFromMap(company);
                }
            }
            for (int i : event.festival.companyIds) {
                Company company = getDataProvider().getCompanyById(i);
                if (company != null) {
                    addCompanyToMap(company);
                }
            }

            if (festivals != null) {
                for (Festival festival : festivals) {
                    removeFestivalFromMap(festival);
                }
            }
            mainActivity.setSelectedFestivalView(true, event.festival.header);

            festivalClusterManager.clearItems();
            addFestivalToMap(event.festival);

            // position holds latitude at index 0 and longitude at index 1.
            final LatLng latLng = new LatLng(event.festival.position.get(0), event.festival.position.get(1));
            getMapAsync(map -> MapFragment.animateToFestival(latLng, map));
        } else {
            // Clearing every company before re-adding lets the normal city, industry and tag
            // filters decide again from scratch.
            if (companies != null) {
                for (Company company : companies) {
                    removeCompanyFromMap(company);
                }
            }
            addCompaniesToMap(companies);

            if (festivals != null) {
                for (Festival festival : festivals) {
                    addFestivalToMap(festival);
                }
            }
            mainActivity.setSelectedFestivalView(false, "");
        }
        clusterManager.cluster();
        festivalClusterManager.cluster();
        mainActivity.invalidateOptionsMenu();
    }

    static void animateToFestival(LatLng latLng, GoogleMap map) {
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.9f));
    }

    @Subscribe
    public void onCacheUpdated(@NonNull CacheUpdatedEvent event) {
        loadIndustries();
    }

    /**
     * A null list is ignored and keeps the previous one. The list is stored after its markers are
     * added, so later filter events work on it.
     */
    public void addCompaniesToMap(List<Company> companies) {
        if (companies == null) {
            return;
        }
        ListUtils.doIf(companies, (it) -> shouldAddCompanyToMap(it), (it) -> addCompanyToMap(it));
        if (clusterManager != null) {
            clusterManager.cluster();
        }

        this.companies = companies;
    }

    @Subscribe
    public void onFestivalsLoaded(FestivalsFetchedEvent event) {
        final List<Festival> oldList = festivals;

        for (Festival festival : event.festivals) {
            addFestivalToMap(festival);
        }
        festivalClusterManager.cluster();

        // addFestivalToMap has already skipped every festival except the checked one. This
        // restores the selected-festival banner.
        if (getSettings().anyFestivalChecked()) {
            Festival festival = getDataProvider().getFestivalById(getSettings().getCheckedFestivalId());
            mainActivity.setSelectedFestivalView(true, festival.header);
        }

        this.festivals = event.festivals;
    }

    /**
     * When a festival is checked, only membership in it counts, and city, industry and tags are
     * ignored. shouldRemoveCompanyFromMap looks only at those three filters.
     */
    final boolean shouldAddCompanyToMap(Company company) {
        final Settings settings = getSettings();
        final boolean anyFestivalChecked = settings.anyFestivalChecked();
        if (!anyFestivalChecked) {
            return settings.isCityChecked(company.cityId, true)
                    && settings.isIndustryChecked(company.industry, true)
                    && settings.hasActiveTags(company);
        } else {
            final Festival festival = getDataProvider().getFestivalById(settings.getCheckedFestivalId());
            if (festival.companyIds.contains(company.id)) {
                return true;
            }
            return false;
        }
    }

    final boolean shouldRemoveCompanyFromMap(@NonNull Company company) {
        final Settings settings = getSettings();
        return !settings.isCityChecked(company.cityId, true)
                || !settings.isIndustryChecked(company.industry, true)
                || !settings.hasActiveTags(company);
    }

    /**
     * Markers are keyed by the Company object, so adding a company twice is a no-op. Before the
     * cluster manager exists, companies are dropped, not queued.
     */
    final void addCompanyToMap(@NonNull Company company) {
        if (index.markersByCompany.containsKey(company)) {
            return;
        }
        if (clusterManager == null) {
            return;
        }

        final CompanyItem item = new CompanyItem(company);

        index.markersByCompany.put(company, item);

        clusterManager.addItem(item);
    }

    /**
     * Exceptions from the cluster manager are swallowed. The index entry is removed either way, so
     * the company can be added again later.
     */
    final void removeCompanyFromMap(@NonNull final Company company) {
        final CompanyItem item = index.markersByCompany.get(company);
        if (item != null) {
            try {
                clusterManager.removeItem(item);
            } catch (Exception ex) {
            }
        }
        index.markersByCompany.remove(company);
    }

    // =================================================================================================================
    // FESTIVALS
    // =================================================================================================================

    private void addFestivalToMap(final Festival festival) {
        if (index.festivalItemsByFestival.containsKey(festival)) {
            return;
        }

        // With a festival checked, every other festival is skipped.
        if (getSettings().anyFestivalChecked()) {
            if (getSettings().getCheckedFestivalId().intValue() != festival.id) {
                return;
            }
        }

        // Festivals without an icon are added at once. Those with one are indexed only when the
        // icon load succeeds or fails.
        if (festival.mapIcon == null) {
            final FestivalItem item = new FestivalItem(festival, null);
            index.festivalItemsByFestival.put(festival, item);
            festivalClusterManager.addItem(item);
        } else {
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    final FestivalItem item = new FestivalItem(festival, bitmap);
                    index.festivalItemsByFestival.put(festival, item);
                    festivalClusterManager.addItem(item);
                    targets.remove(this);
                    festivalClusterManager.cluster();
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    final FestivalItem item = new FestivalItem(festival, null);
                    index.festivalItemsByFestival.put(festival, item);
                    festivalClusterManager.addItem(item);
                    targets.remove(this);
                    festivalClusterManager.cluster();
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            };
            targets.add(target);
            Picasso.with(getActivity())
                    .load(festival.mapIcon)
                    .resize(150, 150)
                    .into(target);
        }
    }

    private void removeFestivalFromMap(final Festival festival) {
        final FestivalItem item = index.festivalItemsByFestival.get(festival);
        if (item != null) {
            try {
                festivalClusterManager.removeItem(item);
            } catch (Exception ex) {
            }
        }
        index.festivalItemsByFestival.remove(festival);
    }

    // =================================================================================================================
    // Base map
    // =================================================================================================================

    public void initMap() {
        getMapAsync(this::setUpMap);
    }

    final void setUpMap(GoogleMap map) {

        // MAP_TYPE_NONE hides the base map, so only the two tile overlays below are drawn.
        map.setMapType(GoogleMap.MAP_TYPE_NONE);
        map.addTileOverlay(new TileOverlayOptions().tileProvider(new OsmTileProvider(256, 256)));
        map.addTileOverlay(new TileOverlayOptions().tileProvider(new OfflineTileProvider(getContext().getAssets())));

        map.getUiSettings().setCompassEnabled(true);
        map.getUiSettings().setMapToolbarEnabled(true);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.setBuildingsEnabled(true);

        final boolean coarseGranted = hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        final boolean fineGranted = hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);

        // My-location is enabled only when both location permissions are granted.
        // SecurityException is still caught because setMyLocationEnabled declares it.
        if (coarseGranted && fineGranted) {
            try {
                map.setMyLocationEnabled(true);
            } catch (SecurityException ex) {
                ex.printStackTrace();
            }
        }

        // The cluster managers must exist before data loads, because addCompanyToMap drops
        // companies while clusterManager is null.
        initClusterer(map);
        moveCamera(false);
        loadIndustries();
    }

    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void initClusterer(GoogleMap map) {
        clusterManager = new ClusterManager<>(getContext(), map);
        clusterManager.setOnClusterItemClickListener(clusterItem -> openCompany(clusterItem));
        clusterManager.setOnClusterClickListener(cluster -> onClusterClicked(map, cluster));

        clusterManager.setAlgorithm(new NonHierarchicalDistanceBasedAlgorithm<>());
        clusterManager.setRenderer(
                new CompanyItemRenderer(getContext(), map, clusterManager,
                        index.industriesById, getSettings()));

        festivalClusterManager = new ClusterManager<>(getContext(), map);
        festivalClusterManager.setOnClusterItemClickListener(clusterItem -> openFestival(clusterItem));
        festivalClusterManager.setRenderer(
                new FestivalItemRenderer(getContext(), map, festivalClusterManager));

        map.setOnCameraChangeListener(MapFragment.this);

        // Both managers see every click, since a marker belongs to only one of them. Returning
        // true stops the map's default click handling.
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                clusterManager.onMarkerClick(marker);
                festivalClusterManager.onMarkerClick(marker);

                return true;
            }
        });
    }

    /**
     * At zoom 16 or more, tapping a cluster lists its companies in a dialog. Below that it zooms
     * in 1.25 levels over 200 ms, for example from 14 to 15.25.
     */
    final boolean onClusterClicked(GoogleMap map, Cluster cluster) {

        float zoom = getMap().getCameraPosition().zoom;
        if (zoom >= 16f) {
            List<CompanyItem> items = new ArrayList(cluster.getItems());

            final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.map_companies_title);
            builder.setAdapter(new CompanyItemListAdapter(getContext(), items), (di, i) -> onClusterItemSelected(items, di, i));
            builder.show();

            return false;
        }

        float newZoom = zoom + 1.25f;
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(cluster.getPosition(), newZoom), 200, null);
        return true;
    }

    final void onClusterItemSelected(List<CompanyItem> items, DialogInterface dialog, int item) {
        Company company = items.get(item).getCompany();
        CompanyActivity.startFrom(getContext(), company, CompanyActivity.PAGE_INFO);
    }

    /**
     * Industries are indexed before companies are requested, so the industry map passed to the
     * company renderer is filled by then.
     */
    private void loadIndustries() {
        getDataProvider().getEvents(false, null);
        getDataProvider().getCities(false, null);
        getDataProvider().getIndustries(false, (e, l) -> onIndustriesLoaded(e, l));
        getDataProvider().getFestivals(false, null);
    }

    final void onIndustriesLoaded(RetrofitError e, List<Category> list) {
        // On an error or after detaching, stop here. Companies are then not requested.
        if (e != null || getActivity() == null) {
            return;
        }

        ListUtils.each(list, c -> indexCategory(c));
        loadCompanies();
    }

    final void indexCategory(Category category) {
        index.industriesById.put(category.id, category);
    }

    private void loadCompanies() {
        getDataProvider().getCompanies(false, null);
    }

    private void clearMarkers(@NonNull List<Company> companies) {
        for (Company company : companies) {
            removeCompanyFromMap(company);
        }
        this.companies = null;
    }

    @Subscribe
    public void onCompaniesLoaded(CompaniesFetchedEvent event) {
        // Markers from the previous list are removed first so that a refreshed list does not leave
        // stale ones behind.
        if (companies != null) {
            clearMarkers(companies);
        }

        addCompaniesToMap(event.companies);
    }

    // =================================================================================================================
    // Other
    // =================================================================================================================

    final boolean openCompany(CompanyItem item) {
        Company company = item.getCompany();
        CompanyActivity.startFrom(getContext(), company, CompanyActivity.PAGE_INFO);

        return true;
    }

    final boolean openFestival(FestivalItem item) {
        Festival festival = item.getFestival();
        FestivalActivity.startFrom(getContext(), festival, FestivalActivity.PAGE_INFO);
        return true;
    }

    private boolean isNetworkAvailable() {
        return ((BaseActivity) getActivity()).isNetworkAvailable();
    }


    /**
     * These getters assume the fragment is attached to a BaseActivity.
     */
    public final DataProvider getDataProvider() {
        return ((BaseActivity) getActivity()).getDataProvider();
    }

    public final Settings getSettings() {
        return ((BaseActivity) getActivity()).getSettings();
    }

    public final Bus getBus() {
        return ((BaseActivity) getActivity()).getBus();
    }

    /**
     * Tracks which items are on the map. Company and Festival objects serve as keys.
     */
    public static class Index {
        private final HashMap<Company, CompanyItem> markersByCompany = new HashMap<>();
        private final HashMap<Integer, Category> industriesById = new HashMap<>();
        private final HashMap<Festival, FestivalItem> festivalItemsByFestival = new HashMap<>();
    }
}
