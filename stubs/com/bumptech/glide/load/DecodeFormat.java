// Stand-in for Glide's com.bumptech.glide.load.DecodeFormat (the bitmap config to decode into).
package com.bumptech.glide.load;

public enum DecodeFormat {
    /**
     * No DEFAULT constant, unlike Glide.
     */
    PREFER_ARGB_8888, PREFER_RGB_565
}
