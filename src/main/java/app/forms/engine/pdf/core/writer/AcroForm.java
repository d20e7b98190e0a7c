/*
 * Collects form fields by unique name, along with the fonts they use, then writes the form
 * dictionary followed by every field. write emits a /Fields array of field references and a /DR
 * resource dictionary listing each font obtained through findFont. It ends its own object before
 * writing each field as a separate object. The add methods wrap a shape in a field and register
 * that field as a resource on its page before storing it.
 */
package app.forms.engine.pdf.core.writer;

import app.forms.lib.core.system.text.TextBuilder;
import java.util.Iterator;

final class AcroForm extends PdfObject {
    private final lib.runtime.core.internal.compat.system.collections.SortedList entries = new lib.runtime.core.internal.compat.system.collections.SortedList();
    private final lib.runtime.core.internal.compat.system.collections.SortedList fonts = new app.forms.engine.drawing.impl.util.DefaultContext();

    AcroForm(final PdfDocumentContext ctx) {
        super(ctx);
    }

    private void addEntry(final FormField field) {
        field.getPage().addResource(field);
        // A repeated name throws ArgumentException; the page registration on the previous line has
        // already happened by then.
        if (entries.hasKey(field.getName())) throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException("Names must be unique.");
        entries.add(field.getName(), field);
    }

    @Override
    public final void write(final PdfWriter writer) {
        writer.beginObject(this);
        writer.writeDictStart();
        final app.forms.lib.core.system.text.TextBuilder output = new app.forms.lib.core.system.text.TextBuilder();
        output.appendString("[ ");
        // Both loops walk the same sorted collection, so references in /Fields appear in the same
        // order the fields are written afterwards.
        final Iterator fieldIterator = entries.values().iterator();
        while (fieldIterator.hasNext()) {
            final FormField field = (FormField) fieldIterator.next();
            output.appendString(field.getReference());
            output.appendString(" ");
        }
        output.appendString(" ]");
        writer.writeEntry("/Fields", output.toString());
        // The /DR entry appears only when at least one font was looked up, because writeResources
        // returns early on an empty font collection.
        writeResources(writer, "/DR");
        writer.writeDictEnd();
        writer.endObject();

        final Iterator writeIterator = entries.values().iterator();
        while (writeIterator.hasNext()) {
            ((FormField) writeIterator.next()).write(writer);
        }
    }

    public final void addFont(final app.forms.engine.drawing.model.shapes.Square field, final PdfPage page) {
        addEntry(new CheckboxAppearance(page, field));
    }

    public final void addShading(final app.forms.engine.drawing.model.shapes.ChartView field, final PdfPage page) {
        addEntry(new ChoiceField(page, field));
    }

    final AbstractFont findFont(final app.forms.lib.common.graphics.core.drawing.FontMetrics2 info) {
        // The font comes from the document's font cache using the document settings' flags, and is
        // recorded under its raw resource name so writeResources can list it.
        final AbstractFont uncompressed = getDocument().getDocumentInfo().getFontCacheEntry(info, true, getDocument().getSettings().getFlags());
        fonts.add(uncompressed.getRawResourceName(), uncompressed);
        return uncompressed;
    }

    final void writeResources(final PdfSyntaxWriter writer, final String key) {
        if (fonts.size() == 0) return;
        writer.writeString(key);
        writer.writeDictStart();
        writer.writeString("/Font");
        writer.writeDictStart();

        final Iterator fontIterator = fonts.values().iterator();
        while (fontIterator.hasNext()) {
            final PdfObject font = (PdfObject) fontIterator.next();
            // Each entry maps "/" plus the raw resource name to the font's object reference.
            writer.writeEntry(app.forms.common.runtime.interop.system.core.StringUtils2.format("/{0}", font.getRawResourceName()), font.getReference());
        }

        writer.writeDictEnd();
        writer.writeDictEnd();
    }

    public final void addBitmap(final app.forms.engine.drawing.model.shapes.TextNode field, final PdfPage page) {
        addEntry(new TextFormField(page, field));
    }
}
