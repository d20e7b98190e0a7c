// Stand-in for Glide's com.bumptech.glide.load.resource.bitmap.RoundedCorners: rounds the corners
// of the loaded bitmap with the given radius in pixels (see RequestOptions.transform).
package com.bumptech.glide.load.resource.bitmap;

public final class RoundedCorners {
    private final int radius;

    /**
     * Accepts any radius, unlike Glide, which rejects a radius that is not above 0.
     */
    public RoundedCorners(int radius) {
        this.radius = radius;
    }

    public int getRadius() {
        return radius;
    }
}
