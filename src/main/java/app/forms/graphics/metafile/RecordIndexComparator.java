/*
 * Orders BezierPath subpath nodes by ascending start and compares values instead of subtracting
 * them. Any other object type fails with ClassCastException.
 */
package app.forms.graphics.metafile;

import java.util.Comparator;

final class RecordIndexComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
        int lhsIndex = ((BezierPath.SubpathNode) lhs).start;
        int rhsIndex = ((BezierPath.SubpathNode) rhs).start;
        if (lhsIndex < rhsIndex) {
            return -1;
        }
        return lhsIndex == rhsIndex ? 0 : 1;
    }
}
