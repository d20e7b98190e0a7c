// Stand-in for Glide's com.bumptech.glide.load.DecodeFormat under the short name the app imports
// (com.bumptech.glide.load.ILil_2).
package com.bumptech.glide.load;

public enum ILil_2 {
    PREFER_ARGB_8888, PREFER_RGB_565
}
