package app.forms.engine.pdf.core.writer;

/**
 * The soft mask (/SMask) of an image: an 8-bit /DeviceGray image XObject of the image's size whose
 * samples are the alpha values, one byte a pixel.
 */
final class EventHandler extends PdfStreamObject
{
    private final int width;
    private final int height;

    EventHandler(PdfDocumentContext document, byte[] alpha, int width, int height)
    {
        super(document);
        this.width = width;
        this.height = height;
        // alpha must hold width times height bytes, one per pixel, row by row: a 4 by 3 image
        // takes 12 bytes. The length is not checked.
        this.writeBytes(alpha, 0, alpha.length);
    }

    @Override
    void writeExtraEntries(PdfWriter writer)
    {
        writer.writeEntry("/Type", "/XObject");
        writer.writeEntry("/Subtype", "/Image");
        writer.writeIntEntry("/Width", this.width);
        writer.writeIntEntry("/Height", this.height);
        writer.writeEntry("/ColorSpace", "/DeviceGray");
        writer.writeIntEntry("/BitsPerComponent", 8);
    }
}
