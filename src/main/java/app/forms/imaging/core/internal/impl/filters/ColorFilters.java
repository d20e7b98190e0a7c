/*
 * Applies in-place brightness and contrast adjustments to packed ARGB pixel arrays. Only the red,
 * green and blue bytes change; alpha is kept, and an empty array is left as is.
 */
package app.forms.imaging.core.internal.impl.filters;

import app.forms.core.common.lang.base.types.Conversions;

public final class ColorFilters {
    public static void applyContrast(int[] pixels, float contrast) {
        if (contrast < -100.0F) contrast = -100.0F;
        else if (contrast > 100.0F) contrast = 100.0F;

        // Maps the clamped percentage to a squared scale factor: -100 gives 0, which turns every
        // channel mid-grey; 0 gives 1, which changes nothing; 100 gives 4.
        contrast = (contrast + 100.0F) / 100.0F;
        contrast *= contrast;

        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];

            // Each channel is stretched around the midpoint 0.5. For example, value 200 at
            // contrast 50 (factor 2.25) gives (0.784 - 0.5) * 2.25 + 0.5 = 1.14, or about 290.7,
            // which is then clamped to 255.
            float red = ((((color >> 16) & 0xFF) / 255.0F - 0.5F) * contrast + 0.5F) * 255.0F;
            float green = ((((color >> 8) & 0xFF) / 255.0F - 0.5F) * contrast + 0.5F) * 255.0F;
            float blue = (((color & 0xFF) / 255.0F - 0.5F) * contrast + 0.5F) * 255.0F;

            if (red < 0.0F) red = 0.0F;
            else if (red > 255.0F) red = 255.0F;
            if (green < 0.0F) green = 0.0F;
            else if (green > 255.0F) green = 255.0F;
            if (blue < 0.0F) blue = 0.0F;
            else if (blue > 255.0F) blue = 255.0F;

            color = color & 0xFF000000
                    | (Conversions.floatToByte(red) & 0xFF) << 16
                    | (Conversions.floatToByte(green) & 0xFF) << 8
                    | Conversions.floatToByte(blue) & 0xFF;

            pixels[i] = color;
        }
    }

    public static void applyBrightness(int[] pixels, int brightness) {
        if (brightness < -255) brightness = -255;
        else if (brightness > 255) brightness = 255;

        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            // Adds the same offset to every channel and clamps the result, so 250 with brightness
            // 10 becomes 255 and 5 with brightness -10 becomes 0.
            int red = ((color >> 16) & 0xFF) + brightness;
            if (red < 0) red = 0;
            else if (red > 255) red = 255;
            int green = ((color >> 8) & 0xFF) + brightness;
            if (green < 0) green = 0;
            else if (green > 255) green = 255;
            int blue = (color & 0xFF) + brightness;
            if (blue < 0) blue = 0;
            else if (blue > 255) blue = 255;
            pixels[i] = (color & 0xFF000000) | (red << 16) | (green << 8) | blue;
        }
    }
}
