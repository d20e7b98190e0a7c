/*
 * Declares a transform over a strided run of int pixels.
 */
package imaging.sdk.core.framework.internal.shared.processing;

public interface PixelTransform {

    int[] transform(int[] pixels, int offset, int length, int stride);
}
