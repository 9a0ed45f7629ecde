package com.talvano.costadelsol;

import com.google.android.gms.maps.model.UrlTileProvider;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Serves OpenStreetMap tiles from the OSM tile server.
 */
public class OsmTileProvider extends UrlTileProvider {

    private static final String TILE_SERVER = "https://tile.openstreetmap.org/";

    public OsmTileProvider(int width, int height) {
        super(width, height);
    }

    @Override
    public URL getTileUrl(int x, int y, int zoom) {
        // For zoom 12, x 3, y 5 this gives "https://tile.openstreetmap.org/12/3/5.png".
        try {
            return new URL(TILE_SERVER + zoom + "/" + x + "/" + y + ".png");
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
