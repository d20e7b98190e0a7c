/*
 * Holds image size checks: an image fits when width × height × bytes per pixel stays strictly
 * under the AuthParams limit, and fallback is always disabled.
 */
package app.forms.core.runtime.platform.system.drawing;

import app.forms.core.settings.params.AuthParams;

public class ImageLimits
{
    //~ Methods ----------------------------------------------------------------------------------------------------------------------------

    public static boolean isAreaWithinLimit(int width, int height, int bytesPerPixel)
    {

        return (width * height * bytesPerPixel) < AuthParams.getImageSizeLimit();
    }


    public static boolean isFallbackEnabled()
    {
        return false;
    }
}
