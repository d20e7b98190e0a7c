// Stand-in for Glide's entry point under the short name the app's adapters import
// (com.bumptech.glide.ILil_2): iIi1(context) is Glide.with(context).
package com.bumptech.glide;

import android.content.Context;

public final class ILil_2 {
    public static RequestManager iIi1(Context context) {
        return Glide.with(context);
    }
}
