/*
 * Loads pictures by address, with one loader per application. load first looks in a memory cache
 * of soft references, which the garbage collector may clear when memory runs low. On a miss it
 * queues the download on a pool of two threads, caches any decoded picture, and posts the result
 * to the main looper for the callback.
 */
package com.pribenia.commsdk.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures by address into BitmapDrawables, kept in a memory cache by address. load answers a cached picture
 * at once; otherwise it returns null and hands the picture (null when it could not be had) to the callback later, on
 * the UI thread.
 */
public final class DrawableLoader {
    private static final int TIMEOUT_MS = 10000;
    private static DrawableLoader instance;

    public interface DrawableCallback {
        void onLoaded(Drawable drawable);
    }

    private final Context context;
    /**
     * Guarded by synchronizing on the map itself, since the UI thread reads it while pool threads
     * write it.
     */
    private final Map<String, SoftReference<Drawable>> cache = new HashMap<String, SoftReference<Drawable>>();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    private DrawableLoader(Context context) {
        this.context = context;
    }

    /**
     * As in CommonPre, a different application Context builds a new loader, which starts with an
     * empty cache.
     */
    public static synchronized DrawableLoader getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new DrawableLoader(app);
        }
        return instance;
    }

    public Drawable load(final String url, final DrawableCallback callback) {
        synchronized (cache) {
            SoftReference<Drawable> cached = cache.get(url);
            // An entry whose picture was collected counts as a miss, and the picture is fetched
            // again.
            if (cached != null && cached.get() != null) {
                return cached.get();
            }
        }
        // Two loads of one address before the first finishes each download it, and each callback
        // gets its own result.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Drawable drawable = fetch(url);
                if (drawable != null) {
                    synchronized (cache) {
                        cache.put(url, new SoftReference<Drawable>(drawable));
                    }
                }
                // The callback runs on the main thread even when the picture is null, so a failed
                // load still reaches it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }

    private Drawable fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                InputStream in = connection.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                // decodeStream gives null for data it cannot decode. That case and any IOException
                // yield null, which is not cached, so a later load tries again.
                return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
