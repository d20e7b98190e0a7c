/*
 * Writes a PDF font descriptor dictionary for one font, followed by the objects it points to. The
 * constructor picks the embedded font file from the font's index and, when the document is
 * enabled, adds a CIDSet stream. write emits the dictionary with references first, then fills and
 * writes those objects after the dictionary is closed.
 */
package app.forms.engine.pdf.core.writer;

import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class FontDescriptor extends PdfObject {
    private AbstractFont font;
    private FontFile fontFile;
    private PdfStreamObject cidSet;

    FontDescriptor(PdfDocumentContext context, AbstractFont font) {
        super(context);
        this.font = font;
        // Index 0 or 1 embeds OpenType data under /CIDFontType0C, 2 gets a TrueType file, 3 embeds
        // nothing so fontFile stays null, and any other value throws.
        switch (font.getIndex()) {
            case 0:
            case 1:
                fontFile = new OpenTypeFontFile(context, "/CIDFontType0C");
                break;
            case 2:
                fontFile = new TrueTypeFontFile(context);
            case 3:
                break;
            default:
                throw new InvalidStateException("Unexpected font type.");
        }

        if (document.isEnabled()) {
            cidSet = new PdfStreamObject(context);
        }

    }

    @Override
    public final void write(PdfWriter writer) {
        writer.beginObject(this);
        writer.writeDictStart();
        writer.writeEntry("/Type", "/FontDescriptor");
        writer.writeEntry("/FontName", StringUtils2.format("/{0}", font.getName()));
        writer.writeIntEntry("/StemV", 80);
        writer.writeIntEntry("/Descent", font.getDescent());
        writer.writeIntEntry("/Ascent", font.getAscender());
        writer.writeIntEntry("/CapHeight", font.getCapHeight());
        writer.writeIntEntry("/Flags", font.getFlags());
        writer.writeFloatEntry("/ItalicAngle", font.getItalicAngle());
        writer.writeRectangle("/FontBBox", font.getBBox());
        if (document.isEnabled()) {
            writer.writeEntry("/CIDSet", cidSet.getReference());
        }

        if (fontFile != null) {
            writer.writeEntry(fontFile.fontFileKey(), fontFile.getReference());
        }

        writer.writeDictEnd();
        writer.endObject();
        if (fontFile != null) {
            font.writeBody(fontFile.getFontFile());
            fontFile.writeTo(writer);
        }

        if (document.isEnabled()) {
            // 0x80 sets the top bit of the only byte, the bit for the first CID.
            cidSet.writeByte((byte) -128);
            cidSet.write(writer);
        }

    }
}
