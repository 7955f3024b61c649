/*
 * Loads remote images into ImageViews through a Volley request queue backed by an in-memory bitmap
 * cache. The constructor calls init, which builds the queue, an LruCache bounded by cacheSize, an
 * ImageCache adapter over that LruCache, and then the ImageLoader that consults the cache before
 * fetching. Both load overloads hand a url and a listener to that loader. The second overload uses
 * a listener that ignores bitmaps whose url no longer matches the view's tag.
 */
package com.obtavex.australianheadlines.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.Volley;
import com.obtavex.australianheadlines.R;

public class ImageLoaderHelper {
    private RequestQueue requestQueue;
    /**
     * This is read only inside init, so changing it after construction does not resize the cache
     * already built.
     */
    public int cacheSize = 10 * 1024 * 1024;
    private LruCache<String, Bitmap> cache;
    private ImageCache imageCache;
    private ImageLoader loader;
    private Context context;
    public ImageLoaderHelper(Context context) {
        this.context = context;
        init();
    }

    public void init(){
        requestQueue = Volley.newRequestQueue(context);
        // cacheSize is in bytes, so entries are measured by their bitmap size
        cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        // Adapts the LruCache to Volley's cache interface, storing and looking up bitmaps under
        // whatever key the loader passes in.
        imageCache = new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url,bitmap);
            }
        };
        loader = new ImageLoader(requestQueue,imageCache);
    }

    public void load(String url, ImageView imageView){
        // This stock listener shows news_img_bg both while loading and on error, and it sets a
        // returned bitmap without checking the view's tag.
        ImageListener listener = ImageLoader.getImageListener(imageView,
				R.drawable.news_img_bg,R.drawable.news_img_bg);
        loader.get(url, listener);
    }

    public void load(String url, ImageView imageView, boolean flag){
        // The caller must first set the view's tag to the same url string, or the bitmap is never
        // shown.
        ImageListener listener = createDisplayListener(
                imageView,R.drawable.news_img_bg,R.drawable.news_img_bg);

        loader.get(url, listener);
    }

    // Only shows the bitmap when the view's tag still matches the requested url.
    public static ImageListener createDisplayListener(final ImageView imageView, final int loadingImageResId,
                                                      final int errorImageResId) {
        return new ImageListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // An id of 0 leaves the current image in place.
                if (errorImageResId != 0)
                    imageView.setImageResource(errorImageResId);
            }

            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                // A null bitmap means the request is still pending, so the loading placeholder is
                // shown unless its id is 0.
                if (response.getBitmap() != null) {
                    // This drops a late bitmap when the view has since been tagged with another
                    // url. getTag must be non-null here, or toString throws.
                    if (imageView.getTag().toString().equals(response.getRequestUrl())) {
                        imageView.setImageBitmap(response.getBitmap());

                    }

                } else if (loadingImageResId != 0)
                    imageView.setImageResource(loadingImageResId);

            }
        };
    }

}
