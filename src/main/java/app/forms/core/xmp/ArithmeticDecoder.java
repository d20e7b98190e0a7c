/*
 * Keeps RdfNode entries in a resizable list in the order they were added, and hands them out as an
 * array or through iterators. findByNamespace scans that list to find a node by URI.
 */
package app.forms.core.xmp;

import app.forms.core.collections.Cursor;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.collections.ResizableList;
import app.forms.core.collections.Traversable;

import java.util.Iterator;

public final class ArithmeticDecoder implements Traversable<RdfNode>
{
    private final ResizableList<RdfNode> entries = new ResizableList<>();

    public RdfNode[] copyToArray()
    {
        return entries.toArray(new RdfNode[0]);
    }

    public ResizableList.Enumerator<RdfNode> openIterator()
    {
        return entries.iterator();
    }

    @Override
    public Cursor<RdfNode> iterator()
    {
        return entries.iterator();
    }

    @Override
    public lib.runtime.core.internal.compat.system.collections.GenericIterator<RdfNode> typedIterator()
    {
        return this.iterator();
    }

    /**
     * Scans from the front and returns the first node whose URI matches, so only the earliest of
     * any duplicates is found. An empty list or no match returns null. The iterator is disposed in
     * the finally block on both the early-return path and the fall-through path.
     */
    public RdfNode findByNamespace(String namespaceUri)
    {
        ResizableList.Enumerator<RdfNode> pck = entries.iterator();
        try
        {
            while(pck.hasNext())
            {
                RdfNode nextPackage = pck.next();

                // Returns from inside the try, so the finally block still runs before the node
                // reaches the caller.
                if(StringUtils2.equalsWithComparisonSafe(nextPackage.getUri(), namespaceUri, (short) 5))
                    return nextPackage;
            }
        }
        finally
        {
            if(Conversions.isInstanceOf(pck, Disposable2.class))
                pck.dispose();
        }

        return null;
    }

    public void add(RdfNode item)
    {
        entries.add(item);
    }
}
