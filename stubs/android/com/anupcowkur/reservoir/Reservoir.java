// Stand-in for the Reservoir library (com.anupcowkur:reservoir), which no registry here serves.
// A small disk cache: objects are stored as Gson JSON in a DiskLruCache under the app's cache
// dir, read and written off the main thread, with the callbacks run on the main looper.
package com.anupcowkur.reservoir;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Reservoir {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private static DiskLruCache cache;
    private static Gson gson;

    private Reservoir() {
    }

    private static void onMainLooper(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static synchronized void init(Context context, long maxSize, Gson gson) throws IOException {
        if (cache != null) {
            cache.close();
        }
        Reservoir.gson = gson;
        cache = DiskLruCache.open(new File(context.getCacheDir(), "reservoir"), 1, 1, maxSize);
    }

    public static void putAsync(final String key, final Object object, final ReservoirPutCallback callback) {
        final DiskLruCache disk = cache;
        EXECUTOR.execute(() -> {
            try {
                DiskLruCache.Editor editor = disk.edit(key);
                editor.set(0, gson.toJson(object));
                editor.commit();
                onMainLooper(callback::onSuccess);
            } catch (Exception e) {
                onMainLooper(() -> callback.onFailure(e));
            }
        });
    }

    public static <T> void getAsync(final String key, final Type type, final ReservoirGetCallback<T> callback) {
        final DiskLruCache disk = cache;
        EXECUTOR.execute(() -> {
            try {
                DiskLruCache.Snapshot snapshot = disk.get(key);
                if (snapshot == null) {
                    throw new IOException("Object with key " + key + " is not in cache");
                }
                final T object = gson.fromJson(snapshot.getString(0), type);
                snapshot.close();
                onMainLooper(() -> callback.onSuccess(object));
            } catch (Exception e) {
                onMainLooper(() -> callback.onFailure(e));
            }
        });
    }
}
