/*
 * Image options describing a PNG-style header: colour type, bit depth, palette, channel count,
 * interlacing and an XMP packet. validate checks the bit depth against the colour type and throws
 * when the pair is not accepted, so the colour type must be set before calling it. duplicate
 * builds a copy through the private copy constructor, which passes the source to the superclass
 * and carries over every Header field plus the output format.
 */
package app.forms.core.shapes;

import app.core.lib.engine.exceptions.XmpException;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.collection.XmpPacket;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;

/**
 * <summary>
 * Provides properties for defining a PNG header chunk.
 * </summary>
 */
public class Header extends AbstractImageOptions {

    public Header() {

    }

    /**
     * <summary>
     * Gets the color type.
     * </summary>
     */
    public final int getColorType() {
        return colorType;
    }

    /**
     * <summary>
     * Checks that the bit depth is supported for the color type.
     * </summary>
     */
    public final void validate() {
        // Colour types 0 and 3 accept depths 1, 2, 4 or 8, and types 2, 4 and 6 accept only 8. Any
        // other type throws ArgumentOutOfRangeException.
        switch (colorType) {
            case 0:
                // Masking with 0xff compares the signed byte as 0 to 255. A stored (byte) 0x88,
                // for example, reads as 136 rather than -120 and is rejected.
                if (((bitDepth) & 0xff) != 1 && ((bitDepth) & 0xff) != 2 && ((bitDepth) & 0xff) != 4 && ((bitDepth) & 0xff) != 8) {
                    throw new XmpException("Bit depth of 1, 2, 4 or 8 bits are supported for grayscale images.");
                }

                break;
            case 3:
                if (((bitDepth) & 0xff) != 1 && ((bitDepth) & 0xff) != 2 && ((bitDepth) & 0xff) != 4 && ((bitDepth) & 0xff) != 8) {
                    throw new XmpException("Bit depth of 1, 2, 4 or 8 bits are supported for palette images.");
                }

                break;
            // With the defaults, colour type 2 and depth 8, validate returns without throwing.
            case 2:
                if (((bitDepth) & 0xff) != 8) {
                    throw new XmpException("Bit depth of 8 bits are supported for RGB images.");
                }

                break;
            case 6:
                if (((bitDepth) & 0xff) != 8) {
                    throw new XmpException("Bit depth of 8 bits are supported for RGBA images.");
                }

                break;
            case 4:
                if (((bitDepth) & 0xff) != 8) {
                    throw new XmpException("Bit depth of 8 bits are supported for grayscale images with alpha channel.");
                }

                break;
            default:
                throw new ArgumentOutOfRangeException();
        }

    }

    private Header(Header obj) {
        super(obj);
        this.channels = obj.channels;
        this.colorType = obj.colorType;
        this.palette = obj.palette;
        this.interlaced = obj.interlaced;
        this.setOutputFormat(obj.getOutputFormat());
        this.bitDepth = obj.bitDepth;
        // Only the XMP packet reference is assigned, so both headers hold the same packet and a
        // change made through one shows in the other.
        this.dcCoefficients = obj.dcCoefficients;

    }

    private int colorType;

    {
        colorType = 2;
    }

    /**
     * <summary>
     * Gets the palette specification.
     * </summary>
     */
    public final int getPalette() {
        return palette;
    }

    private int palette;

    {
        palette = 0;
    }

    /**
     * <summary>
     * Gets the number of channels.
     * </summary>
     */
    public final int getChannels() {
        return channels;
    }

    private int channels;

    {
        // Starts at 6 and is not recomputed when setColorType changes the colour type.
        channels = 6;
    }

    /**
     * Gets a value indicating whether the image is interlaced.
     */
    public final boolean isInterlaced() {
        return interlaced;
    }

    public final void setInterlaced(boolean value) {
        interlaced = value;
    }

    private boolean interlaced;

    public final void setColorType(int value) {
        colorType = value;
    }

    /**
     * Gets the bit depth.
     */
    public final byte getBitDepth() {
        return bitDepth;
    }

    private byte bitDepth;

    /** The XMP metadata packet, shared by copies. */
    private XmpPacket dcCoefficients;

    {
        // The default depth of 8 is accepted for every colour type that validate knows.
        bitDepth = 0x08;
    }

    public XmpPacket getDcCoefficients() {
        return dcCoefficients;
    }

    public void setDcCoefficients(XmpPacket value) {
        dcCoefficients = value;
    }

    @Override
    protected final Object duplicate() {
        return new Header(this);
    }
}
