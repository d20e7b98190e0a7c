/*
 * Static helpers that measure pixel statistics for a lossless encoder. They build byte histograms
 * of pixels and their differences to pick the cheapest of several schemes by estimated entropy,
 * check the signs of neighbouring differences, and price a single pixel difference. Every
 * histogram has one bin per byte value, 0 to 255.
 */
package app.forms.engine.imaging.formats.core.lossless;

public final class HistogramStats {

    /**
     * 将 rawValue 的四个字节（从高到低）分别计入四个直方图。
     *
     * @param rawValue 要统计的值
     * @param histA    最高字节的直方图
     * @param histR    第二字节的直方图
     * @param histG    第三字节的直方图
     * @param histB    最低字节的直方图
     */
    private static void addHistogramBytes(int rawValue, long[] histA, long[] histR, long[] histG, long[] histB) {
        int alpha = 0xFF & (0xFFFFFFFF & rawValue) >> 24;
        int red = 0xFF & (0xFFFFFFFF & rawValue) >> 16;
        int green = 0xFF & (0xFFFFFFFF & rawValue) >> 8;
        int blue = 0xFF & (0xFFFFFFFF & rawValue);
        ++histA[alpha];
        ++histR[red];
        ++histG[green];
        ++histB[blue];
    }

    private static int signedFold(int value) {
        // Maps a byte to its wrapping distance from zero: 0x05 stays 5, 0x80 stays 128, 0xFF
        // becomes 1 and 0x81 becomes 127.
        return (value <= 0x80) ? value : (256 - (value & 0xFF));
    }

    /**
     * 根据 cacheBits 得到上限（小于 4 时为 6，等于 4 时为 5，大于 4 时为 4），并将 probePoints 截断到该上限。
     * @param cacheBits 决定上限的位数
     * @param probePoints 要截断的值
     * @return 截断后的值
     */
    static int limitCount(int cacheBits, int probePoints) {
        int k = (cacheBits < 4) ? 6 : ((cacheBits <= 4) ? 5 : 4);
        return (probePoints > k) ? k : probePoints;
    }

    /**
     * 统计像素及其与左侧像素差值的多组直方图，估算各方案的熵，并选出代价最小的方案。
     * @param width 图片宽度
     * @param height 图片高度
     * @param imgArgb 图片像素数组
     * @param xmode 为 true 时比较方案 0..4，否则比较方案 0..3
     * @param encodeMode 输出：代价最小的方案索引
     * @param lossyFlag 输出：所选方案对应的两个直方图除第 0 项外全为零时为 1，否则为 0
     * @return 总是返回 true
     */
    static boolean analyzeHistograms(int width, int height, int[] imgArgb, boolean xmode, int[] encodeMode, int[] lossyFlag) {

        long[][] histograms = new long[13][];

        for (int i = 0; i < 13; ++i) {
            histograms[i] = new long[256];
        }

        int offset = width;
        int prevX = 0;

        for (int y = 1; y < height; ++y) {

            // Row 0 and column 0 are never counted. prev starts as the row's first pixel and
            // changes only when a pixel is counted, so diff is taken against the last counted
            // pixel.
            int prev = imgArgb[offset];

            for (int x = 1; x < width; ++x) {
                int pix = imgArgb[offset + x];
                int diff = BitMath.subtractPixels(pix, prev);
                // 跳过与左侧像素相同或与上一行像素相同的像素
                if (diff == 0 || pix == imgArgb[prevX + x])
                    continue;

                // Layout: 0, 4, 2, 6 hold the pixel's bytes high to low; 1, 5, 3, 7 the same for
                // diff; 8 and 10 the pixel's pair differences; 9 and 11 those of diff; 12 a hash
                // of the pixel.
                addHistogramBytes(pix, histograms[0], histograms[4], histograms[2], histograms[6]);
                addHistogramBytes(diff, histograms[1], histograms[5], histograms[3], histograms[7]);
                addPairHistogram(pix, histograms[8], histograms[10]);
                addPairHistogram(diff, histograms[9], histograms[11]);

                int hash = ((pix >> 19) + pix) * 0x39c5fba7 >> 24;
                ++histograms[12][0xFF & hash];
                prev = pix;

            }

            prevX = offset;
            offset += width;

        }

        double[] all = new double[13];
        double[] maybe = new double[5];

        int maxQuantizedWeight = xmode ? 4 : 3;
        // Each histogram built from diff gets one count at bin 0, which leaves none of them empty
        // even when no pixel was counted.
        histograms[9][0] += 1L;
        histograms[11][0] += 1L;
        histograms[5][0] += 1L;
        histograms[3][0] += 1L;
        histograms[7][0] += 1L;
        histograms[1][0] += 1L;

        int bitsEntropy = 0;

        for (int k = 0; k < 13; ++k) {
            int[] privateBitsEntropy = new int[1];
            privateBitsEntropy[0] = bitsEntropy;
            all[k] = HistogramCost.entropyEstimate(histograms[k], 256, privateBitsEntropy);
            bitsEntropy = privateBitsEntropy[0];
        }

        maybe[0] = all[0] + all[4] + all[2] + all[6];
        maybe[1] = all[1] + all[5] + all[3] + all[7];
        maybe[2] = all[0] + all[8] + all[2] + all[10];
        maybe[3] = all[1] + all[9] + all[3] + all[11];
        maybe[4] = all[12] - 1.0;
        encodeMode[0] = 0;

        // Scheme 4 is compared only when xmode is true, and ties keep the lower index.
        for (int j = 1; j <= maxQuantizedWeight; ++j) {
            if (maybe[encodeMode[0]] > maybe[j])
                encodeMode[0] = j;
        }

        lossyFlag[0] = 1;
        // Row k names the two histograms checked for scheme k; scheme 4 reuses the pair of scheme
        // 0.
        byte[][] histogramPairs = {
                {4, 6},
                {5, 7},
                {8, 10},
                {9, 11},
                {4, 6}
        };
        long[] hg1 = histograms[0xFF & histogramPairs[encodeMode[0]][0]];
        long[] hg2 = histograms[0xFF & histogramPairs[encodeMode[0]][1]];

        for (int k = 1; k < 256; k++) {

            if ((hg1[k] | hg2[k]) != 0L) {
                lossyFlag[0] = 0;
                break;
            }

        }

        return true;

    }

    private static void addPairHistogram(long value, long[] gHist, long[] gbHist) {
        long alphaRedDiff = value >> 16;
        long greenDiff = value >> 8;
        // Both bins are low bytes of byte differences. For value 0x302010, byte 2 minus byte 1
        // gives 0x10, and byte 0 minus byte 1 gives 0x10 - 0x20, which wraps to 0xF0.
        int greenDiffPvt = 0xFF & (int) (alphaRedDiff - greenDiff);
        int blueDiff = 0xFF & (int) (value - greenDiff);
        ++gHist[greenDiffPvt];
        ++gbHist[blueDiff];
    }

    /**
     * 检查相邻像素差值的低三个字节：若某个字节的非零差值中同时出现小于 0x80 和不小于 0x80 的值，返回 true。
     * @param imgArgb 图片像素数组
     * @param imgLength 要检查的像素个数
     * @return 存在这样的字节时为 true，否则为 false
     */
    static boolean checkBitFlags(int[] imgArgb, int imgLength) {
        byte out = 0;
        int previous = 0;
        for (int i = 0, diff; i < imgLength; ++i, previous = imgArgb[i - 1]) {
            diff = BitMath.subtractPixels(imgArgb[i], previous);
            byte r = (byte) (diff >> 8);
            byte g = (byte) diff;
            byte a = (byte) (diff >> 16);
            // Each nonzero byte sets one of two adjacent bits by sign: bits 0/1 for bits 16–23,
            // 3/4 for bits 8–15, 6/7 for the low byte.
            if ((a & 0xFF) != 0)
                out = (byte) (out | ((a & 0xFF) >= 0x80 ? 2 : 1));
            if ((r & 0xFF) != 0)
                out = (byte) (out | ((r & 0xFF) < 0x80 ? 8 : 0x10));
            if ((g & 0xFF) != 0)
                out = (byte) (out | ((g & 0xFF) < 0x80 ? 0x40 : 0x80));
        }
        // Nonzero only when both bits of some pair are set: out = 0x18 gives 0x18 & 0x30 = 0x10.
        return ((out & 0xFF) & ((out & 0xFF) << 1)) != 0;
    }

    /**
     * 计算两个像素之差的代价：低三个字节折叠后的绝对值之和乘以 9，再加上最高字节折叠后的值。
     *
     * @param byteA 第一个像素
     * @param byteB 第二个像素
     * @return 差值的代价
     */
    static int predictionCost(int byteA, int byteB) {
        int d = BitMath.subtractPixels(byteA, byteB);
        int eR = signedFold(d & 0xFF);
        int eG = signedFold((d >> 8) & 0xFF);
        int eB = signedFold((d >> 16) & 0xFF);
        int eA = signedFold(d >>> 24);
        // A difference d of 0xFF010101 costs (1 + 1 + 1) × 9 + 1 = 28.
        return (eR + eG + eB) * 9 + eA;
    }

}
