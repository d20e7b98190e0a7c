package util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Size conversions of the template widgets: template sizes are in dp unless they end in px or
 * sp, and are turned into pixels with the screen density.
 */
public final class DimensionUtils {
    private DimensionUtils() {
    }

    public static float toPixels(Context context, float dp) {
        // Converts dp to px: 10 dp at density 2.0 gives 20 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int pxToDp(Context context, float px) {
        // Rounds to the nearest whole dp: 25 px at density 2.0 gives 12.5, which becomes 13.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** "12", "12dp", "12px" or "12sp" in pixels; a value that is no number gives 0. */
    public static float parseDimension(Context context, String value) {
        if (value == null) {
            return 0;
        }
        String text = value.trim();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float scale = metrics.density;
        // The unit is stripped before parsing. "sp" uses scaledDensity, so it follows the user's
        // font size setting.
        if (text.endsWith("px")) {
            scale = 1;
            text = text.substring(0, text.length() - 2);
        } else if (text.endsWith("sp")) {
            scale = metrics.scaledDensity;
            text = text.substring(0, text.length() - 2);
        } else if (text.endsWith("dp")) {
            text = text.substring(0, text.length() - 2);
        }
        try {
            // Spaces around the number are removed, so "12 dp" at density 3 gives 36. Any other
            // suffix, such as "em", fails the parse and gives 0.
            return Float.parseFloat(text.trim()) * scale;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
