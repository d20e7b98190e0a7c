/*
 * Blurs a pixel grid indexed [first][second][channel] in place with a separable Gaussian, first
 * along the first index and then along the second, each with its own radius. blur builds both
 * kernels with gaussianKernel. For each line it sums the in-range neighbours times their weights
 * and divides by the weights actually used. Results for a line go into a fresh buffer and are
 * swapped in only after the whole line is done, so every tap reads that pass's input rather than
 * partly blurred values.
 */
package app.forms.drawing.internal.core.util;

import app.forms.graphics.nodes.Size;
public class GaussianBlur {
    // Separable Gaussian blur in place over a [first][second][4 channels] pixel array.
    public static void blur(int[][][] pixels, float radius1, float radius2) {
        // Requires a non-empty grid whose lines are all at least pixels[0].length long, with 4
        // channels each; an empty first dimension throws at pixels[0].
        float[] gaussianKernel = gaussianKernel(radius1);
        float[] gaussianKernel2 = gaussianKernel(radius2);
        int[] pixel;
        // First pass: along the first index.
        int half = ((gaussianKernel.length + 1) / 2) - 1;
        for (int y = 0; y < pixels[0].length; y++) {
            int[][] column = new int[pixels.length][4];
            for (int x = 0; x < pixels.length; x++) {
                float weightSum = 0.0f;
                for (int k = 0; k < gaussianKernel.length; k++) {
                    int src = (x + k) - half;
                    // Off-edge taps are skipped rather than clamped, so border pixels average only
                    // the neighbours that exist.
                    if (src >= 0 && src < pixels.length) {
                        pixel = column[x];
                        pixel[0] = (int) (((float) pixel[0]) + (((float) pixels[src][y][0]) * gaussianKernel[k]));
                        pixel = column[x];
                        pixel[1] = (int) (((float) pixel[1]) + (((float) pixels[src][y][1]) * gaussianKernel[k]));
                        pixel = column[x];
                        pixel[2] = (int) (((float) pixel[2]) + (((float) pixels[src][y][2]) * gaussianKernel[k]));
                        pixel = column[x];
                        pixel[3] = (int) (((float) pixel[3]) + (((float) pixels[src][y][3]) * gaussianKernel[k]));
                        weightSum += gaussianKernel[k];
                    }
                }
                pixel = column[x];
                // Dividing by weightSum normalizes the kernel; the center tap is always in range,
                // so weightSum is at least 1 and never zero.
                pixel[0] = (int) (((float) pixel[0]) / weightSum);
                pixel = column[x];
                pixel[1] = (int) (((float) pixel[1]) / weightSum);
                pixel = column[x];
                pixel[2] = (int) (((float) pixel[2]) / weightSum);
                pixel = column[x];
                pixel[3] = (int) (((float) pixel[3]) / weightSum);
            }
            for (int x = 0; x < pixels.length; x++) {
                pixels[x][y] = column[x];
            }
        }
        // Second pass: along the second index.
        half = ((gaussianKernel2.length + 1) / 2) - 1;
        // pixels[x][y] now holds the first pass's arrays; row is assigned back only after every y
        // is computed, so pixels[x][src] still reads first-pass values.
        for (int x = 0; x < pixels.length; x++) {
            int[][] row = new int[pixels[0].length][4];
            for (int y = 0; y < pixels[0].length; y++) {
                float weightSum = 0.0f;
                for (int k = 0; k < gaussianKernel2.length; k++) {
                    int src = (y + k) - half;
                    if (src >= 0 && src < pixels[0].length) {
                        pixel = row[y];
                        pixel[0] = (int) (((float) pixel[0]) + (((float) pixels[x][src][0]) * gaussianKernel2[k]));
                        pixel = row[y];
                        pixel[1] = (int) (((float) pixel[1]) + (((float) pixels[x][src][1]) * gaussianKernel2[k]));
                        pixel = row[y];
                        pixel[2] = (int) (((float) pixel[2]) + (((float) pixels[x][src][2]) * gaussianKernel2[k]));
                        pixel = row[y];
                        pixel[3] = (int) (((float) pixel[3]) + (((float) pixels[x][src][3]) * gaussianKernel2[k]));
                        weightSum += gaussianKernel2[k];
                    }
                }
                pixel = row[y];
                pixel[0] = (int) (((float) pixel[0]) / weightSum);
                pixel = row[y];
                pixel[1] = (int) (((float) pixel[1]) / weightSum);
                pixel = row[y];
                pixel[2] = (int) (((float) pixel[2]) / weightSum);
                pixel = row[y];
                pixel[3] = (int) (((float) pixel[3]) / weightSum);
            }
            for (int y = 0; y < pixels[0].length; y++) {
                pixels[x][y] = row[y];
            }
        }
    }

    // Builds an odd-sized, unnormalized Gaussian kernel with a center weight of 1.
    private static float[] gaussianKernel(float radius) {
        // Example: radius 2.5 gives size 5, and radius 2 gives 4, bumped to 5; radius 0 gives 1, a
        // single weight that leaves pixels unchanged. A radius of -0.5 or less gives a negative
        // size, and the allocation throws.
        int size = (int) Math.ceil((double) (2.0f * radius));
        if (size % 2 == 0) {
            size++;
        }
        int half = (size + 1) / 2;
        // For size 5, half is 3 and sigma is 1, so offsets -2..2 get weights e^-2, e^-0.5, 1,
        // e^-0.5, e^-2 (about 0.135, 0.607, 1, 0.607, 0.135).
        float sigma = ((float) half) / 3.0f;
        float[] kernel = new float[size];
        int offset = -half + 1;
        int index = 0;
        while (index < size) {
            if (offset == 0) {
                kernel[index] = 1.0f;
            } else {
                kernel[index] = (float) Math.pow(2.718281828459045d, (double) (-((offset * offset) / (sigma * 2.0f * sigma))));
            }
            offset++;
            index++;
        }
        return kernel;
    }
}
