/*
 * Binary search over a sorted run of an int array.
 */
package app.forms.engine.drawing.impl.util;

public final class IntArrays {
    public static int binarySearch(int[] a, int fromIndex, int length, int key) {
        int low = fromIndex;
        int high = fromIndex + length - 1;

        while (low <= high) {
            int mid = (low + high) >> 1;
            int midVal = a[mid];

            if (midVal == key)
                return mid;  // key found
            else if (midVal < key)
                low = mid + 1;
            else
                high = mid - 1;
        }
        // Absent keys give ~low, the insertion point; e.g. searching 5 in {1, 3, 7} ends with low
        // 2 and returns -3.
        return ~low; // key not found.
    }
}
