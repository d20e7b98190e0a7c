/*
 * Holds the view state of one page: visibility, size, origin, zoom, angle, parent brush and index.
 * It owns a DrawingDocument and keeps the source's contents as its context. The constructor
 * accepts only a DocumentImage or a PageImage and works out a nesting level from it. refresh
 * resets the index to -1, looks up an action for the context, and, when one exists, runs it with
 * this page, the context and a holder for the level.
 */
package lib.imaging.sdk.core.internal.impl.page;

import app.forms.imaging.vector.rendering.handlers.MapAction;
import app.forms.format.reader.impl.registry.ServiceRegistry;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.common.lang.base.types.Conversions;
import vendor.shaded.lib.toolkit.internal.engine.path.IntHolder;
import app.forms.graphics.nodes.Brush;
import app.forms.graphics.nodes.Document;
import imaging.internal.core.formats.document.ContentHolder;
import imaging.internal.core.formats.document.DocumentImage;
import imaging.internal.core.formats.document.PageImage;

public class DocumentPage
{
    private boolean visible;
    public final boolean isVisible()
    {
        return visible;
    }
    public final void setVisible(boolean value)
    {
        visible = value;
    }

    private float width;
    public final float getWidth()
    {
        return width;
    }
    public final void setWidth(float value)
    {
        width = value;
    }

    private float height;
    public final float getHeight()
    {
        return height;
    }
    public final void setHeight(float value)
    {
        height = value;
    }

    private float originX;
    public final float getOriginX()
    {
        return originX;
    }
    public final void setOriginX(float value)
    {
        originX = value;
    }

    private float originY;
    public final float getOriginY()
    {
        return originY;
    }
    public final void setOriginY(float value)
    {
        originY = value;
    }

    private double zoom;
    public final void setZoom(double value)
    {
        zoom = value;
    }

    private Brush parent;
    public final Brush getParent()
    {
        return parent;
    }
    public final void setParent(Brush value)
    {
        parent = value;
    }

    private int index;
    public final int getIndex()
    {
        return index;
    }
    public final void setIndex(int value)
    {
        index = value;
    }

    private final DrawingDocument document;
    public final DrawingDocument getDocument()
    {
        return document;
    }

    /**
     * Set only by the constructor and read only by refresh, which passes a copy of it.
     */
    private int nestingLevel;
    private Document context;
    public final Document getContext()
    {
        return context;
    }

    public DocumentPage(ContentHolder source)
    {
        document = new DrawingDocument();
        // A whole image gets level 0 or 1 by its revision; a single page gets its index plus one.
        DocumentImage documentImage = Conversions.castNullable(source, DocumentImage.class);
        if (documentImage != null)
        {
            // A revision above 1 gives level 1; a revision of 0 or 1 gives level 0. For example,
            // revision 3 gives 1.
            nestingLevel = documentImage.getContents().getRevision() > 1 ? 1 : 0;
        }
        else
        {
            PageImage pageImage = Conversions.castNullable(source, PageImage.class);
            if (pageImage == null)
            {
                // A source that is neither accepted type is rejected here, before context is
                // assigned.
                throw new ArgumentException("input image is not CdrImage or CdrImagePage");
            }

            // Page indices start at 0, so page 0 gets level 1 and page 2 gets level 3.
            nestingLevel = pageImage.getPageIndex() + 1;
        }

        context = source.getContents();
    }

    private double angle;
    public final void setAngle(double value)
    {
        angle = value;
    }

    public final void refresh()
    {
        // If no action is registered for the context, the index stays -1 after the call.
        index = -1;
        MapAction action = ServiceRegistry.resolve(context);
        if (action != null)
        {
            // Each refresh uses a fresh holder, so any change the action makes to the level is not
            // stored back into nestingLevel.
            IntHolder level = new IntHolder();
            level.setValue(nestingLevel);
            action.run(this, context, level);
        }
    }
}
