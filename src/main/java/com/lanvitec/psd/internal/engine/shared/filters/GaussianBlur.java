package com.lanvitec.psd.internal.engine.shared.filters;

import app.forms.compat.runtime.system.interop.MacroblockInfo;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.drawing.core.image.PixelBuffer;
import app.forms.core.internal.port.system.geometry.IntRectangle;
import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.common.runtime.interop.system.core.MathUtils;

/**
 * Filter for bitmaps which implements a Gaussian blur.
 */
public final class GaussianBlur {

    /**
     * Applies the specified convolution kernel to the four channel values of each pixel in the image. Pixels closer
     * to the border than the kernel radius are left at 0 in the result.
     *
     * @param in     Source bitmap, not modified by this function.
     * @param kernel The kernel to apply as a 2D array. Must have odd length and width.
     * @param alpha  Scaling factor for the alpha channel.
     * @param factor Scaling factor for all transformed channels. The specified offset is added to the product of
     *               factor with the convolution sum afterwards.
     * @param offset Offset added to the scaled convolution sum.
     * @return New image with mask applied.
     */
    public static BufferedBitmap applyKernel(BufferedBitmap in, double[][] kernel,
                                             float alpha, double factor, int offset) {

        // The whole bitmap is copied into a managed array and unlocked at once, so the convolution
        // never touches locked memory.
        PixelBuffer srcBmpData = in.lockRegion(
                new IntRectangle(0, 0, in.getWidth(), in.getHeight()),
                1,
                2498570);
        int srcBufferLength = srcBmpData.getStride() * srcBmpData.getHeight();
        byte[] srcBmpBuffer = new byte[srcBufferLength];
        // The destination uses the source stride, so source and destination indexes match and
        // dstIdx can equal srcIdx.
        int dstBufferLength = srcBmpData.getStride() * srcBmpData.getHeight();
        byte[] dstBmpBuffer = new byte[dstBufferLength];
        MacroblockInfo.readBytes(srcBmpData.getData(), srcBmpBuffer, 0, srcBufferLength);
        in.unlockRegion(srcBmpData);
        // Only the first row's length sets the radius; a 5-wide kernel gives radius 2. A square
        // kernel is assumed for the vertical range too.
        int kernelRadius = (kernel[0].length - 1) / 2;
        // Stopping a radius short of each edge keeps every peek inside the buffer; those border
        // pixels stay 0 in the output.
        int yEnd = in.getHeight() - kernelRadius;
        int xEnd = in.getWidth() - kernelRadius;
        for (int y = kernelRadius; y < yEnd; y++) {
            for (int x = kernelRadius; x < xEnd; x++) {
                // Four bytes per pixel, so x is shifted left by 2; at x = 3 and stride 400 in row
                // 2 the index is 812.
                int srcIdx = y * srcBmpData.getStride() + (x << 2);
                int dstIdx = srcIdx;
                double gaussValR = 0.0;
                double gaussValG = 0.0;
                double gaussValB = 0.0;
                double gaussValA = 0.0;
                for (int kernelY = -kernelRadius; kernelY <= kernelRadius; kernelY++) {
                    for (int kernelX = -kernelRadius; kernelX <= kernelRadius; kernelX++) {
                        // Horizontal steps move 4 bytes and vertical steps move a whole stride, so
                        // the peek lands on the neighbour's first channel.
                        int peekIdx = srcIdx + (kernelX << 2) + (kernelY * srcBmpData.getStride());
                        // Masking with 0xFF reads each byte as 0..255 rather than as a signed Java
                        // byte.
                        gaussValR += ((srcBmpBuffer[peekIdx] & 0xFF)
                                * kernel[kernelY + kernelRadius][kernelX + kernelRadius]);
                        gaussValG += ((srcBmpBuffer[peekIdx + 1] & 0xFF)
                                * kernel[kernelY + kernelRadius][kernelX + kernelRadius]);
                        gaussValB += ((srcBmpBuffer[peekIdx + 2] & 0xFF)
                                * kernel[kernelY + kernelRadius][kernelX + kernelRadius]);
                        gaussValA += ((srcBmpBuffer[peekIdx + 3] & 0xFF)
                                * kernel[kernelY + kernelRadius][kernelX + kernelRadius]);
                    }
                }

                // Multiply each component with the scaling factor:
                gaussValR = factor * gaussValR + offset;
                // The offset is added after scaling, so factor 2 and offset 10 turn a sum of 100
                // into 210.
                gaussValG = factor * gaussValG + offset;
                gaussValB = factor * gaussValB + offset;
                gaussValA = factor * gaussValA + offset;
                // Each channel is clamped to the byte range before conversion so that large or
                // negative sums saturate instead of wrapping.
                if (gaussValR > 255) {
                    gaussValR = 255;
                } else if (gaussValR < 0) {
                    gaussValR = 0;
                }
                if (gaussValG > 255) {
                    gaussValG = 255;
                } else if (gaussValG < 0) {
                    gaussValG = 0;
                }
                if (gaussValB > 255) {
                    gaussValB = 255;
                } else if (gaussValB < 0) {
                    gaussValB = 0;
                }
                if (gaussValA > 255) {
                    gaussValA = 255;
                } else if (gaussValA < 0) {
                    gaussValA = 0;
                }
                dstBmpBuffer[dstIdx] = Conversions.doubleToByteSafe(gaussValR);
                dstBmpBuffer[dstIdx + 1] = Conversions.doubleToByteSafe(gaussValG);
                dstBmpBuffer[dstIdx + 2] = Conversions.doubleToByteSafe(gaussValB);
                // Alpha is scaled after clamping, so an alpha factor above 1 can still give a
                // value above 255 here.
                dstBmpBuffer[dstIdx + 3] =
                        Conversions.doubleToByteSafe(gaussValA * alpha);
            }
        }
        // Writing starts from a zeroed buffer, so the unprocessed border comes out as 0 in every
        // channel.
        BufferedBitmap out = new BufferedBitmap(in.getWidth(), in.getHeight());
        PixelBuffer dstBmpData = out.lockRegion(
                new IntRectangle(0, 0, out.getWidth(), out.getHeight()),
                2,
                2498570);
        MacroblockInfo.writeBytes(dstBmpBuffer, 0, dstBmpData.getData(), dstBufferLength);
        out.unlockRegion(dstBmpData);
        return out;
    }

    /**
     * Create a Gaussian kernel matrix with the given size and sigma.
     *
     * @param size  Width and height of the resulting kernel; the radius is size / 2.
     * @param sigma The sigma value for the Gaussian distribution function.
     * @return 2-dimensional Gaussian kernel.
     */
    public static double[][] createGaussianKernel(int size, double sigma) {
        // An even size leaves the last row and column unfilled: size 4 gives radius 2 and indexes
        // 0..4, so an odd size is required.
        int radius = size / 2;
        double[][] gaussFilter = new double[size][size];
        double dd = sigma * sigma * 2.0;
        // This is the 2D normal constant 2πσ²; it cancels once the kernel is divided by its sum
        // below.
        double rr = 2 * Math.PI * (MathUtils.power(sigma, 2.0));
        double sum = 0.0;
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                gaussFilter[x + radius][y + radius] =
                        (MathUtils.exp(-((x * x + y * y) / dd))) * (1.0 / rr);
                sum += gaussFilter[x + radius][y + radius];
            }
        }
        // A sum of 0 or one too small to divide by safely (and NaN, which fails the comparison)
        // returns the kernel unnormalised.
        if (sum == 0 || !(Math.abs(sum) >= 1E-10)) {
            return gaussFilter;
        }
        // After this loop the weights add up to 1, so a blur keeps the overall brightness when
        // factor is 1 and offset is 0.
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                gaussFilter[x][y] = gaussFilter[x][y] * (1.0 / sum);
            }
        }
        return gaussFilter;
    }
}
