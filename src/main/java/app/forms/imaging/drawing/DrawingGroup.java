/*
 * Groups Element2 children and, when handled, passes the same device to each child in turn, in the
 * order the enumerator yields them. The enabled flag is only stored and reported here.
 */
package app.forms.imaging.drawing;

import app.forms.core.collections.ResizableList;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.core.Annotation2;

@Annotation2
public final class DrawingGroup extends ChunkHandler
{
    private final ResizableList<Element2> items;
    private boolean enabled;

    public DrawingGroup()
    {
        super();
        items = new ResizableList<Element2>();
    }

    public final void addItem(Element2 item)
    {
        items.add(item);
    }

    @Override
    public final void handle(Box device)
    {
        ResizableList.Enumerator<Element2> iterator = items.enumerator();
        // The finally block releases the enumerator even if a child's handle throws, so a failing
        // child does not leave it undisposed.
        try
        {
            while (iterator.hasNext())
            {
                iterator.next().handle(device);
            }
        }
        finally
        {
            if (Conversions.isInstanceOf(iterator, Disposable2.class))
            {
                iterator.dispose();
            }
        }
    }

    public final boolean isEnabled()
    {
        return enabled;
    }
    public final void setEnabled(boolean value)
    {
        enabled = value;
    }

    public final Element2[] getItems()
    {
        return items.toArray(new Element2[] { });
    }
}
