/*
 * Reads a header record's bounds and frame rectangles and the device size in pixels and
 * millimetres. The device metrics feed the DPI getters and toRect, which converts the frame into
 * device pixels, so read must run before any of them.
 */
package app.forms.imaging.render.internal.wmf;

import app.forms.graphics.nodes.Size;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.IntRectangle;

/**
 * Reads the bounds, frame and device metrics of a header record.
 */
public class BoundsHeader
{
    private int devicePixelWidth, deviceMmWidth, devicePixelHeight, deviceMmHeight;

    /**
     * Filled in place by read through copyTo, so a reference returned earlier by getBounds sees
     * the new values.
     */
    private IntRectangle bounds = IntRectangle.READ_ONLY.copy();

    private IntRectangle frame = IntRectangle.READ_ONLY.copy();


    /**
     * Treats value as hundredths of a millimetre: 2540 with 1920 pixels over 508 mm gives 2540 *
     * 1920 / 50800 = 96, and Math.rint rounds halves to even.
     */
    private static int scaleCoord(float value, int pixels, int mm)
    {

        return Conversions.doubleToInt(Math.rint(value * pixels / (mm * 100.0f)));
    }

    public IntRectangle getBounds()
    {
        return bounds;
    }

    public void read(BinaryReader reader)
    {

        reader.readUInt32(); //Size
        // Kept so the stream can be moved back to this offset once the remaining fields are
        // consumed.
        long position = reader.readUInt32(); //Position
        IntRectangle.fromBounds(reader.readInt32(), reader.readInt32(), reader.readInt32(), reader.readInt32()).copyTo(bounds); //BoundsLeft, BoundsTop, BoundsRight, BoundsBottom
        IntRectangle.fromBounds(reader.readInt32(), reader.readInt32(), reader.readInt32(), reader.readInt32()).copyTo(frame); //FrameLeft, FrameTop, FrameRight, FrameBottom

        reader.readUInt32(); //Signature
        reader.readUInt32(); //Version
        reader.readUInt32(); //Reserved
        reader.readUInt32(); //Size2
        reader.readUInt16(); //InchesNumerator
        reader.readUInt16(); //InchesDenominator
        reader.readUInt32(); //Destination
        reader.readUInt32(); //ColorSpace
        reader.readUInt32(); //Reserved2
        devicePixelWidth = reader.readInt32();
        devicePixelHeight = reader.readInt32();
        deviceMmWidth = reader.readInt32();
        deviceMmHeight = reader.readInt32();

        // Returns to the position read at the start of the record.
        reader.getBaseStream().setPosition(position);
    }

    public float getDpiX()
    {

        // Pixels per inch: 508 mm is 508 / 25.4 = 20 inches, so 1920 pixels gives 96. A zero
        // millimetre width yields an infinite or NaN result rather than an exception.
        return (float) (devicePixelWidth / (deviceMmWidth / 25.4));
    }

    final FloatRectangle toRect()
    {

        return new FloatRectangle(scaleCoord(frame.getX(), devicePixelWidth, deviceMmWidth),
                scaleCoord(frame.getY(), devicePixelHeight, deviceMmHeight),
                scaleCoord(frame.getWidth(), devicePixelWidth, deviceMmWidth),
                scaleCoord(frame.getHeight(), devicePixelHeight, deviceMmHeight));
    }

    public float getDpiY()
    {

        return (float) (devicePixelHeight / (deviceMmHeight / 25.4));
    }
}
