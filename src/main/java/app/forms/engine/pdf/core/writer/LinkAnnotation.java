/*
 * Writes a PDF link annotation dictionary for a rectangle on a page, with an optional action. The
 * emit path first resolves the action's page or named destination against the collations it is
 * given, then writes the same dictionary as write.
 */
package app.forms.engine.pdf.core.writer;

import app.forms.core.common.lang.base.types.Conversions;
import app.drawing.core.render.output.base.actions.Action;
import app.drawing.core.render.output.base.actions.DestinationAction;
import app.drawing.core.render.output.base.actions.NamedDestinationAction;
import app.drawing.core.render.output.base.actions.PageDestinationAction;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import lib.runtime.core.internal.compat.system.collections.Collation;

final class LinkAnnotation extends PdfObject implements ImageEmitter
{
    private final Action action;
    private final FloatRectangle rect = FloatRectangle.EMPTY.copy();

    LinkAnnotation(final PdfDocumentContext document, final FloatRectangle rect, final Action action)
    {
        super(document);

        // The caller's rectangle is copied into this field, so later changes to the argument do
        // not move the link.
        rect.copyTo(this.rect);
        this.action = action;
    }

    @Override
    public final void write(final PdfWriter writer)
    {
        writer.beginObject(this);
        writer.writeDictStart();
        writer.writeEntry("/Type", "/Annot");
        writer.writeEntry("/Subtype", "/Link");

        if (document.isEnabled())
        {
            // 28 sets the Print, NoZoom and NoRotate annotation flags (4 + 8 + 16).
            writer.writeIntEntry("/F", 28);
        }

        writer.writeRectangle("/Rect", rect.copy());

        // A border style of width 0 is written only when the settings ask for no border; otherwise
        // no /BS entry is written.
        if (!document.getSettings().hasBorder())
        {
            // remove border around the link
            writer.writeEntry("/BS", "<</Type/Border/S/S/W 0>>");
        }

        // With no action the annotation is still written, just without any action entries.
        if (action != null)
        {
            action.write(writer);
        }

        writer.writeDictEnd();
        writer.endObject();
    }

    @Override
    public final void emit(final PdfWriter writer,
                                 final Collation textData, final Collation imageData)
    {
        if (action != null)
        {
            // Page destinations are resolved against imageData and named ones against textData
            // before writing, so the targets are set by the time action.write runs.
            final DestinationAction pageAction =
                    Conversions.castNullable(this.action, PageDestinationAction.class);

            if (pageAction != null)
            {
                pageAction.resolve(imageData);
            }

            final DestinationAction namedAction =
                    Conversions.castNullable(this.action, NamedDestinationAction.class);

            if (namedAction != null)
            {
                namedAction.resolve(textData);
            }
        }

        this.write(writer);
    }
}
