/*
 * Decodes a run of samples from a byte array into row 0 of a float or int array, choosing the
 * element width and format by pixel type. Types 3 and 2 read 8-byte doubles and 4-byte floats,
 * type 1 reads 4-byte unsigned values and type 0 reads 2-byte unsigned values, all through
 * StreamHelper, which hands each value back in a one-element array. Any other pixel type leaves
 * the output untouched. Samples are read back to back from offset 0 with no padding, so tileData
 * must hold count times the element width in bytes.
 */
package app.forms.core.imaging.jpeg2000.codestream;

import app.forms.runtime.system.core.convert.ByteStream;

import app.forms.imaging.codec.core.decoder.StreamHelper;

public final class SampleUnpacker {

    /**
     * count is taken as an unsigned 32-bit value, and blkSamples[0] must have at least that many
     * slots or the store throws ArrayIndexOutOfBoundsException.
     */
    public static void unpackFloats(int pixelType, byte[] tileData, float[][] blkSamples, long count) {
        long ptr = 0L;

        switch (pixelType) {
            // Double precision
            case 3: {
                double val = 0.0;

                for (int i = 0; i < (count & 0xFFFFFFFFL); i++) {
                    double[] ref = {val};
                    StreamHelper.readDouble(tileData, ptr, ref);
                    val = ref[0];
                    // Advances past the 8 bytes just read; the mask keeps the offset within 32
                    // bits.
                    ptr = (ptr & 0xFFFFFFFFL) + (8L) & 0xFFFFFFFFL;
                    // Narrowing a double to float rounds to the nearest float and may lose
                    // precision.
                    blkSamples[0][i] = (float) val;
                }
                break;
            }
            // Single precision
            case 2: {
                float val = 0.0F;

                for (int i = 0; i < (count & 0xFFFFFFFFL); i++) {
                    float[] ref = {val};
                    StreamHelper.readFloat(tileData, ptr, ref);
                    val = ref[0];
                    ptr = (ptr & 0xFFFFFFFFL) + (4L) & 0xFFFFFFFFL;
                    blkSamples[0][i] = val;
                }
                break;
            }
            case 1: {
                long val = 0L;

                for (int i = 0; i < (count & 0xFFFFFFFFL); i++) {
                    long[] ref = {val};
                    StreamHelper.readUnsigned(tileData, ptr, ref, 4L);
                    val = ref[0];
                    ptr = (ptr & 0xFFFFFFFFL) + (4L) & 0xFFFFFFFFL;
                    // A float holds integers exactly only up to 2^24, so larger 4-byte unsigned
                    // values are rounded.
                    blkSamples[0][i] = val;
                }
                break;
            }
            case 0: {
                long val = 0L;

                for (int i = 0; i < (count & 0xFFFFFFFFL); i++) {
                    long[] ref = {val};
                    StreamHelper.readUnsigned(tileData, ptr, ref, 2L);
                    val = ref[0];
                    ptr = (ptr & 0xFFFFFFFFL) + (2L) & 0xFFFFFFFFL;
                    blkSamples[0][i] = val;
                }
                break;
            }
        }
    }

    /**
     * Uses the same layouts and offsets as unpackFloats, e.g. type 1 with count 3 reads bytes 0–3,
     * 4–7 and 8–11, but converts each value to int through ByteStream.
     */
    public static void unpackInts(int pixelType, byte[] tileData, int[][] sample, long count) {
        long ptr = 0L;

        switch (pixelType) {
            // Double precision
            case 3: {
                double val = 0.0;

                for (int i = 0; i < (count & 0xFFFFFFFFL); i++) {
                    double[] ref = {val};
                    StreamHelper.readDouble(tileData, ptr, ref);
                    val = ref[0];
                    ptr = (ptr & 0xFFFFFFFFL) + (8L) & 0xFFFFFFFFL;
                    sample[0][i] = ByteStream.toInt32FromDouble(val);
                }
                break;
            }
            // Single precision
            case 2: {
                float val = 0.0F;

                for (int i = 0; i < (count & 0xFFFFFFFFL); i++) {
                    float[] ref = {val};
                    StreamHelper.readFloat(tileData, ptr, ref);
                    val = ref[0];
                    ptr = (ptr & 0xFFFFFFFFL) + (4L) & 0xFFFFFFFFL;
                    sample[0][i] = ByteStream.toInt32FromSingle(val);
                }
                break;
            }
            case 1: {
                long val = 0L;

                for (int i = 0; i < (count & 0xFFFFFFFFL); i++) {
                    long[] ref = {val};
                    StreamHelper.readUnsigned(tileData, ptr, ref, 4L);
                    val = ref[0];
                    ptr = (ptr & 0xFFFFFFFFL) + (4L) & 0xFFFFFFFFL;
                    sample[0][i] = ByteStream.toInt32FromInt64(val);
                }
                break;
            }
            case 0: {
                long val = 0L;

                for (int i = 0; i < (count & 0xFFFFFFFFL); i++) {
                    long[] ref = {val};
                    StreamHelper.readUnsigned(tileData, ptr, ref, 2L);
                    val = ref[0];
                    ptr = (ptr & 0xFFFFFFFFL) + (2L) & 0xFFFFFFFFL;
                    sample[0][i] = ByteStream.toInt32FromInt64(val);
                }
                break;
            }
        }
    }
}
