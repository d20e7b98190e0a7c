// Stands in for the obfuscated twin of com.luck.picture.lib.basic.PictureSelector's factory:
// ILL.BelmeVia(context) = PictureSelector.create(context).
package com.luck.picture.lib.basic;

import android.content.Context;

public final class ILL {
    public static PictureSelector BelmeVia(Context context) {
        return PictureSelector.create(context);
    }
}
