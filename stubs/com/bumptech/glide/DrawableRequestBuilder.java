// Stand-in for a Glide image request (not named by the app). Working: into(ImageView) shows
// the placeholder (or clears the view), then fetches the URL with HttpURLConnection on a background
// thread, decodes it with BitmapFactory and shows it on the main thread; on any failure it shows the
// error drawable. A later request for the same view wins over an earlier one still loading. Loaded
// images are kept in memory by URL and shown at once when asked for again.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class DrawableRequestBuilder {

    private static final Executor EXECUTOR = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "image-loader");
            t.setDaemon(true);
            return t;
        }
    });
    /** The latest request per view; read and written on the main thread only. */
    private static final Map<ImageView, DrawableRequestBuilder> LATEST = new WeakHashMap<ImageView, DrawableRequestBuilder>();
    /** Loaded images by URL, shown at once on a later request, as Glide's memory cache does. */
    private static final Map<String, Bitmap> CACHE = new ConcurrentHashMap<String, Bitmap>();

    private final Context context;
    private final String url;
    private ImageView.ScaleType scaleType;
    private int placeholderRes;
    private int errorRes;

    DrawableRequestBuilder(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    /** Centre-crop: the loaded image fills the view (its scale type becomes CENTER_CROP). */
    public DrawableRequestBuilder centerCrop() {
        scaleType = ImageView.ScaleType.CENTER_CROP;
        return this;
    }

    /** Fit: the loaded image fits inside the view (its scale type becomes FIT_CENTER). */
    public DrawableRequestBuilder fitCenter() {
        scaleType = ImageView.ScaleType.FIT_CENTER;
        return this;
    }

    /** Drawable shown while loading. */
    public DrawableRequestBuilder placeholder(int placeholderRes) {
        this.placeholderRes = placeholderRes;
        return this;
    }

    /** Drawable shown when loading fails. */
    public DrawableRequestBuilder error(int errorRes) {
        this.errorRes = errorRes;
        return this;
    }

    /** Loads into target; call on the main thread. */
    public void into(final ImageView target) {
        LATEST.put(target, this);
        if (url != null && CACHE.containsKey(url)) {
            show(target, CACHE.get(url));
            return;
        }
        if (placeholderRes != 0) {
            target.setImageResource(placeholderRes);
        } else {
            target.setImageDrawable(null);
        }
        if (url == null || url.isEmpty()) {
            show(target, null);
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override public void run() {
                final Bitmap bitmap = fetch();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override public void run() {
                        show(target, bitmap);
                    }
                });
            }
        });
    }

    private Bitmap fetch() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() / 100 != 2) {
                Log.w("ImageLoader", url + ": HTTP " + connection.getResponseCode());
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    CACHE.put(url, bitmap);
                }
                return bitmap;
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.w("ImageLoader", url + ": " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void show(ImageView target, Bitmap bitmap) {
        if (LATEST.get(target) != this) {
            return;
        }
        LATEST.remove(target);
        if (bitmap != null) {
            if (scaleType != null) {
                target.setScaleType(scaleType);
            }
            target.setImageBitmap(bitmap);
        } else if (errorRes != 0) {
            target.setImageResource(errorRes);
        }
    }
}
