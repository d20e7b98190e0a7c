// Stand-in for androidx.core.graphics.drawable.DrawableCompat (AndroidX core): tinting through
// the framework Drawable (API 21+ tints natively, so wrap hands back the drawable itself).
package androidx.core.graphics.drawable;

import android.graphics.drawable.Drawable;

public final class DrawableCompat {
    public static Drawable wrap(Drawable drawable) {
        return drawable;
    }

    public static void setTint(Drawable drawable, int tint) {
        drawable.setTint(tint);
    }
}
