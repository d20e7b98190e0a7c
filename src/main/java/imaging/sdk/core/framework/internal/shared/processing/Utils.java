/*
 * Static helpers that cut strings at a NUL, count blocks, share one random generator, compare byte
 * arrays, and resize arrays through the allocator factory while copying the shared prefix.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import sdk.core.framework.graphics.internal.common.memory.AllocatorFactory;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.SubtractiveRandom;

public final class Utils {
    /**
     * A single generator returned to every caller of getSharedInstance.
     */
    private static SubtractiveRandom sharedPool = new SubtractiveRandom();

    public static String truncateAtNul(String line) {
        int nullPosition = StringUtils2.indexOfChar(line, '\0');
        // For "ab\0c" the NUL is at index 2, so "ab" is returned; when the index is not positive,
        // the string comes back unchanged.
        return nullPosition > 0 ? StringUtils2.substringRange(line, 0, nullPosition) : line;
    }

    public static long blockCount(long totalSize, long blockSize) {
        // This is ceiling division with a minimum of one. Ten over four gives 2 full blocks plus 1
        // for the remainder of 2, so 3. A size up to one block, or a non-positive block size,
        // gives 1.
        long blocks = 1;
        if (blockSize > 0 && totalSize > blockSize) {
            long remainder = totalSize % blockSize;
            blocks = totalSize / blockSize;
            if (remainder != 0) {
                ++blocks;
            }
        }
        return blocks;
    }

    public static SubtractiveRandom getSharedInstance() {
        return sharedPool;
    }

    public static byte[] resizeBytes(byte[] ori, int size) {
        int prevLen = ori.length;
        byte[] arr = (byte[])AllocatorFactory.forType(1).allocateObject(byte.class, size);
        // Copies min(old, new) elements, so growing keeps every element and shrinking drops the
        // tail; going from 5 to 3 copies 3.
        int elemLen = MathUtils.minInt(prevLen, size);
        if (elemLen > 0) {
            System.arraycopy(ori, 0, arr, 0, elemLen);
        }
        return arr;
    }

    public static boolean equalBytes(byte[] chead, byte[] shead) {
        if (chead.length != shead.length) {
            return false;
        }
        int length = chead.length;
        for (int index = 0; index < length; ++index) {
            if (chead[index] != shead[index]) {
                return false;
            }
        }
        return true;
    }

    public static <T> T[] resizeArray(T[] ori, int size) {
        int prevLen = ori.length;
        // The new array has the source's component type, so the cast back to T[] holds.
        Object[] arr = AllocatorFactory.forType(1).allocateArray(ori.getClass().getComponentType(), size);
        int i32Len = MathUtils.minInt(prevLen, size);
        if (i32Len > 0) {
            System.arraycopy(ori, 0, arr, 0, i32Len);
        }
        return (T[])arr;
    }

    public static int[] resizeInts(int[] ori, int size) {
        int prevLen = ori.length;
        int[] arr = (int[])AllocatorFactory.forType(1).allocateObject(int.class, size);
        int i32Len = MathUtils.minInt(prevLen, size);
        if (i32Len > 0) {
            System.arraycopy(ori, 0, arr, 0, i32Len);
        }
        return arr;
    }

    public static float[] resizeFloats(float[] ori, int size) {
        int prevLen = ori.length;
        float[] arr = (float[])AllocatorFactory.forType(1).allocateObject(float.class, size);
        int i32Len = MathUtils.minInt(prevLen, size);
        if (i32Len > 0) {
            System.arraycopy(ori, 0, arr, 0, i32Len);
        }
        return arr;
    }
}
