package imaging.sdk.core.framework.internal.shared.processing;

/**
 * Resamples packed 32-bit pixels: rows of imageWidth pixels in, a block of scaledWidth by
 * scaledHeight pixels out.
 */
public interface ImageTransform
{
    /**
     * The result holds scaledWidth times scaledHeight pixels, so 4 by 3 gives 12.
     */
    int[] transform(int[] packedImage, int imageWidth, int scaledWidth, int scaledHeight);
}
