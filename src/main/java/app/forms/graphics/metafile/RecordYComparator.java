/*
 * Orders BezierPath.SubpathNode objects by ascending end value and returns 0 when the ends are
 * equal; an argument of any other type fails the cast with a ClassCastException.
 */
package app.forms.graphics.metafile;

import java.util.Comparator;

final class RecordYComparator
    implements Comparator
{

    RecordYComparator()
    {
    }

    @Override
    public final int compare(Object obj, Object obj1)
    {
        BezierPath.SubpathNode subpathnode = (BezierPath.SubpathNode)obj;
        BezierPath.SubpathNode subpathnode1 = (BezierPath.SubpathNode)obj1;
        if(subpathnode.end < subpathnode1.end)
            return -1;
        return subpathnode.end != subpathnode1.end ? 1 : 0;
    }
}
