// Stand-in for Glide's entry point com.bumptech.glide.Glide: with(context) gives a RequestManager
// that decodes files, assets, resources, content and web addresses into bitmaps.
package com.bumptech.glide;

import android.content.Context;

public final class Glide {
    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
