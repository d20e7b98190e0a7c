/*
 * Picks the BufferView subclass for an array from its runtime type.
 */
package app.shared.lib.ported.runtime.security.views;

final class ViewFactory {

    public static BufferView create(Object array, int key, int offset) {
        // A null array or a negative key or offset gives an EmptyArrayView rather than an
        // exception, so ObjectView's checks never fail on this path.
        if (array == null || key < 0 || offset < 0) {
            return new EmptyArrayView(key, offset);
        }
        if (array instanceof byte[]) {
            return new ByteView((byte[]) array, key, offset);
        } else if (array instanceof short[]) {
            return new ShortView((short[]) array, key, offset);
        } else if (array instanceof int[]) {
            return new IntView((int[]) array, key, offset);
        } else if (array instanceof long[]) {
            return new LongView((long[]) array, key, offset);
        } else {
            // Any other non-null value, such as a char[] or an object array, gets a plain
            // ObjectView with no element size.
            return new ObjectView<Object>(array, key, offset);
        }
    }
}
