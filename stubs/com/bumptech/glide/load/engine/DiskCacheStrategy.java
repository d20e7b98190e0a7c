// Stand-in for Glide's com.bumptech.glide.load.engine.DiskCacheStrategy (BelmeVia is the short
// name of ALL). The stand-in keeps no disk cache, so the strategies only name the caller's wish.
package com.bumptech.glide.load.engine;

public final class DiskCacheStrategy {
    public static final DiskCacheStrategy ALL = new DiskCacheStrategy();
    public static final DiskCacheStrategy BelmeVia = ALL;

    private DiskCacheStrategy() {
    }
}
