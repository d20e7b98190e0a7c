package app.forms.core.settings.params;

/**
 * Limits of the imaging runtime: how many bytes a decoded raster image may take in memory before
 * ImageLimits sends it to the fallback path.
 */
public final class AuthParams {
    /** 256 MB: the pixels of a 8192 x 8192 image at four bytes per pixel. */
    private static final int IMAGE_SIZE_LIMIT = 256 * 1024 * 1024;

    private AuthParams() {
    }

    /** The largest decoded image size in bytes (width * height * bytes per pixel) kept in memory. */
    public static int getImageSizeLimit() {
        // 256 * 1024 * 1024 = 268,435,456, about an eighth of Integer.MAX_VALUE, so the constant
        // itself fits in an int.
        return IMAGE_SIZE_LIMIT;
    }
}
