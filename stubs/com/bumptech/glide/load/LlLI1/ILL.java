// Stand-in for Glide's DiskCacheStrategy under the short name the app imports
// (com.bumptech.glide.load.LlLI1.ILL); BelmeVia is ALL.
package com.bumptech.glide.load.LlLI1;

public final class ILL {
    public static final ILL BelmeVia = new ILL();

    private ILL() {
    }
}
