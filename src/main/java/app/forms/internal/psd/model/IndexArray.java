/*
 * Holds an int array with a count and a header value. getIndices builds a fresh copy on each call,
 * so callers can't alter the stored array through the result, while setIndices keeps the caller's
 * array itself. The count is stored apart and never compared with the array's length.
 */
package app.forms.internal.psd.model;

public final class IndexArray extends PsdNode {
    // Palette style flags.
    private int header;
    private int count;
    private int[] indices;

    /**
     * Null stays null; otherwise, for {4, 7, 9}, a new three-element array with the same values is
     * built with System.arraycopy.
     */
    public final int[] getIndices() {
        int[] arr = indices;
        if (arr == null) {
            return null;
        }
        int[] copy = new int[arr.length];
        System.arraycopy(arr, 0, copy, 0, arr.length);
        return copy;
    }

    public final void setIndices(int[] indices) {
        this.indices = indices;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final int getHeader() {
        return this.header;
    }

    public final void setHeader(int value) {
        this.header = value;
    }
}
