/*
 * Generic max and min over Comparable values, using unchecked casts; on a tie, where compareTo
 * returns 0, both methods return the right argument.
 */
package imaging.sdk.core.framework.internal.shared.processing;

public final class Comparables {
    public static <T> T max(Comparable<T> left, Comparable<T> right) {
        return left.compareTo((T) right) > 0 ? (T) left : (T) right;
    }

    public static <T> T min(Comparable<T> left, Comparable<T> right) {
        return (left.compareTo((T) right) < 0 ? (T) left : (T) right);
    }
}
