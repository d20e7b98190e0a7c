// Stand-in for Glide's com.bumptech.glide.load.engine.DiskCacheStrategy. The stand-in keeps no
// disk cache, so the strategies only name the caller's wish.
package com.bumptech.glide.load.engine;

public final class DiskCacheStrategy {
    /**
     * Only ALL exists; Glide also has NONE, DATA, RESOURCE and AUTOMATIC.
     */
    public static final DiskCacheStrategy ALL = new DiskCacheStrategy();

    private DiskCacheStrategy() {
    }
}
