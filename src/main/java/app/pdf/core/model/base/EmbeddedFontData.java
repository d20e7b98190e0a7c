package app.pdf.core.model.base;

/**
 * A font program embedded in the document (the bytes of a FontFile stream), as opposed to a font
 * that is only named and must be found on the system. Element2 tells the two apart: a font found
 * for new text whose program is not embedded data is marked modified so that it is written out.
 */
public class EmbeddedFontData {
    private final byte[] data;

    public EmbeddedFontData(byte[] data) {
        this.data = data == null ? new byte[0] : data;
    }

    /** The font program bytes (the array itself, not a copy). */
    public byte[] getData() {
        return data;
    }

    public int getLength() {
        return data.length;
    }
}
