package app.forms.imaging.codec.formats.tiff;

/**
 * A TIFF strip/tile decoder that keeps the shared compressed table bytes (the JPEGTables tag of a
 * JPEG-compressed TIFF), so a fresh copy of the decoder can take them over from the first one.
 */
public interface StripDecoder {

    /**
     * The shared table bytes, which a fresh copy takes over through setData.
     */
    byte[] getData();

    void setData(byte[] value);
}
