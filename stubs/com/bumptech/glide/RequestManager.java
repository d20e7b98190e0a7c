// Stand-in for Glide's com.bumptech.glide.RequestManager: starts a request for a drawable or a
// bitmap. The short names (lI丨lii, ll丨L1ii, L丨1丨1丨I) are the ones the app's adapters call.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<Drawable> load(Object model) {
        return new RequestBuilder<Drawable>(context, false).load(model);
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<Bitmap>(context, true);
    }

    /** load(String) */
    public RequestBuilder<Drawable> lI丨lii(String url) {
        return load(url);
    }

    /** load(Integer resource id) */
    public RequestBuilder<Drawable> ll丨L1ii(Integer resId) {
        return load(resId);
    }

    /** asBitmap() */
    public RequestBuilder<Bitmap> L丨1丨1丨I() {
        return asBitmap();
    }
}
