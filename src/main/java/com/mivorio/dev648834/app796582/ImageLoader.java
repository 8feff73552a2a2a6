/*
 * Loads asset images for views through one process-wide instance. load answers from an in-memory
 * LRU cache, or queues a decode on a single background thread that posts the result to the main
 * thread, where it is cached and handed to the waiting ImageLoadRequest. Each decode reads the
 * asset twice: first only its bounds, then at the smallest power-of-two reduction that fits
 * TextureLimits. The cache is read in load and written only in the posted task.
 */
package com.mivorio.dev648834.app796582;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Decodes asset images off the main thread, no larger than TextureLimits, and caches them.
 */
public final class ImageLoader {
    private static ImageLoader instance;

    private final AssetManager assets;
    private final Resources resources;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread, so decodes run one at a time in the order they were requested.
     */
    private final Executor decoder = Executors.newSingleThreadExecutor();
    /** Sized in kilobytes, an eighth of the heap. */
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String path, BitmapDrawable drawable) {
                    // Cost in kilobytes, the same unit as the max size. Example: a 1024 x 768
                    // ARGB_8888 bitmap is 3,145,728 bytes, which counts as 3072, against a limit
                    // of 32768 on a 256 MB heap.
                    return drawable.getBitmap().getByteCount() / 1024;
                }
            };

    private ImageLoader(Context context) {
        assets = context.getAssets();
        resources = context.getResources();
    }

    public static synchronized ImageLoader get(Context context) {
        if (instance == null) {
            // Keeping the application context stops the singleton from holding on to the first
            // caller's activity.
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached image at once; else returns null and hands the decoded image to the
     * request on the main thread.
     */
    public BitmapDrawable load(final String path, final ImageLoadRequest request) {
        BitmapDrawable cached = cache.get(path);
        if (cached != null) {
            return cached;
        }
        // A miss does not check for a decode already queued for the same path, so repeated loads
        // decode again, and the later put replaces the earlier entry.
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = decode(path);
                // A failed decode posts nothing, so the request is never called and the view keeps
                // its path tag.
                if (drawable != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Put before the callback, so any load made from the callback already
                            // finds the image cached.
                            cache.put(path, drawable);
                            request.onLoaded(drawable);
                        }
                    });
                }
            }
        });
        return null;
    }

    private BitmapDrawable decode(String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds only: no pixels are allocated, and the call returns null while filling
            // outWidth and outHeight.
            options.inJustDecodeBounds = true;
            decodeAsset(path, options);
            // Halves the size until it fits the renderer's limits.
            options.inSampleSize = 1;
            while (options.outWidth / options.inSampleSize > TextureLimits.maxWidth
                    || options.outHeight / options.inSampleSize > TextureLimits.maxHeight) {
                // Example with 2048 limits and a 5000 x 3000 asset: a sample size of 1 leaves 5000
                // and 2 leaves 2500, while 4 gives 1250 x 750, which fits, so the decode uses 4.
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decodeAsset(path, options);
            return bitmap != null ? new BitmapDrawable(resources, bitmap) : null;
        } catch (IOException e) {
            // A missing or unreadable asset is logged and yields null, which is then handled like
            // a failed decode.
            Log.w("ImageLoader", "Cannot read " + path, e);
            return null;
        }
    }

    private Bitmap decodeAsset(String path, BitmapFactory.Options options) throws IOException {
        // A fresh stream is opened for each pass because the bounds pass has already consumed the
        // first one.
        InputStream stream = assets.open(path);
        try {
            return BitmapFactory.decodeStream(stream, null, options);
        } finally {
            stream.close();
        }
    }
}
