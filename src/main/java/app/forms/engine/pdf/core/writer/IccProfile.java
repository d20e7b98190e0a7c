package app.forms.engine.pdf.core.writer;

import java.awt.color.ColorSpace;
import java.awt.color.ICC_Profile;

/**
 * The ICC stream a PDF/A output intent points at (/DestOutputProfile): the sRGB profile, three
 * components.
 */
final class IccProfile extends PdfStreamObject
{
    IccProfile(PdfDocumentContext document)
    {
        super(document);
        byte[] data = ICC_Profile.getInstance(ColorSpace.CS_sRGB).getData();
        this.writeBytes(data, 0, data.length);
    }

    @Override
    void writeExtraEntries(PdfWriter writer)
    {
        // /N must match the profile's component count, which is 3 for sRGB.
        writer.writeEntry("/N", "3");
    }
}
