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
        Subpaths.SubpathNode subpathnode = (Subpaths.SubpathNode)obj;
        Subpaths.SubpathNode subpathnode1 = (Subpaths.SubpathNode)obj1;
        if(subpathnode.y < subpathnode1.y)
            return -1;
        return subpathnode.y != subpathnode1.y ? 1 : 0;
    }
}
