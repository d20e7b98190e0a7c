// Stand-in for Glide's RequestOptions under the short name the app's LongBitmapAdapter imports
// (com.bumptech.glide.LlLI1.Lu4e281u4e281u4e28I); its short-named members return this type so
// the chain keeps it. ILL() dontAnimate(), ILL丨Ii override(), Ll丨1 format().
package com.bumptech.glide.LlLI1;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class Lu4e281u4e281u4e28I extends RequestOptions {

    @Override
    public Lu4e281u4e281u4e28I centerCrop() {
        super.centerCrop();
        return this;
    }

    @Override
    public Lu4e281u4e281u4e28I placeholder(int resId) {
        super.placeholder(resId);
        return this;
    }

    @Override
    public Lu4e281u4e281u4e28I error(int resId) {
        super.error(resId);
        return this;
    }

    @Override
    public Lu4e281u4e281u4e28I priority(Priority priority) {
        super.priority(priority);
        return this;
    }

    /** dontAnimate(): the stand-in never animates, so nothing changes. */
    public Lu4e281u4e281u4e28I ILL() {
        return this;
    }

    public Lu4e281u4e281u4e28I ILL丨Ii(int width, int height) {
        super.override(width, height);
        return this;
    }

    public Lu4e281u4e281u4e28I Ll丨1(DecodeFormat format) {
        rgb565 = format == DecodeFormat.PREFER_RGB_565;
        return this;
    }

    @Override
    public Lu4e281u4e281u4e28I diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }
}
