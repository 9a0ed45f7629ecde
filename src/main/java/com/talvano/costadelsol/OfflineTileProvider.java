/*
 * Serves Google Maps tiles from PNG files bundled in the app's assets. getTile builds an asset
 * path from the tile coordinates, and readTileImage loads that whole file into memory. Any failure
 * to read it becomes NO_TILE.
 */
package com.talvano.costadelsol;

import android.content.res.AssetManager;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class OfflineTileProvider implements TileProvider {

    private final AssetManager mAssetManager;
    private static final int BUFFER_SIZE = 16384;

    public OfflineTileProvider(AssetManager assetManager) {
        this.mAssetManager = assetManager;
    }

    @Override
    public Tile getTile(int x, int y, int zoom) {
        byte[] image = readTileImage(x, y, zoom);

        // Tiles are declared as 256 by 256 pixels. A null image, from a missing asset or a failed
        // read, becomes NO_TILE, which leaves that spot of the map empty.
        return image == null ? NO_TILE : new Tile(256, 256, image);
    }

    private byte[] readTileImage(int x, int y, int zoom) {
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;

        try {
            inputStream = mAssetManager.open(getTileFilename(x, y, zoom));
            outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            // Copies in chunks of up to BUFFER_SIZE bytes until read returns -1 at end of stream.
            // Only len bytes are written each time, because a chunk can be partial.
            for (int len = inputStream.read(buffer, 0, BUFFER_SIZE); len != -1; len = inputStream.read(buffer, 0, BUFFER_SIZE)) {
                outputStream.write(buffer, 0, len);
            }
            outputStream.flush();
            return outputStream.toByteArray();
        } catch (IOException e) {
            return null;
        } catch (OutOfMemoryError e) {
            // Running out of memory while buffering a large tile is treated like a missing tile
            // instead of being thrown to the map.
            return null;
        } finally {
            // Both streams are closed here whichever branch returned. Close errors are swallowed
            // so they cannot replace the result.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private String getTileFilename(int x, int y, int zoom) {
        // Example: x=3, y=5, zoom=4 gives "map/4/3/5.png", so assets must be laid out by zoom,
        // then x, then y.
        return "map/" + zoom + "/" + x + "/" + y + ".png";
    }

}
