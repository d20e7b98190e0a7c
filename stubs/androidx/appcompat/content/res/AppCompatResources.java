// Stand-in for androidx.appcompat.content.res.AppCompatResources (AndroidX appcompat): loads a
// drawable from the context's theme and resources.
package androidx.appcompat.content.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class AppCompatResources {
    public static Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
