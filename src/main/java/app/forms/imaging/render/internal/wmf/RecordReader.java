/*
 * Extends BinaryReader with decoders for WMF record parameters: signed 16-bit coordinates, points,
 * rectangles, sizes, colors, polygon lists and fixed-width strings. Each method advances the
 * stream past its own field, so callers must call them in the field order of the record being
 * parsed.
 */
package app.forms.imaging.render.internal.wmf;

import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.common.runtime.interop.system.core.ArrayBase;

/**
 * Contains methods that read the record parameters of a WMF file.
 */
final class RecordReader extends BinaryReader
{
    RecordReader(AbstractStream stream)
    {
        super(stream);
    }

    private FloatPoint[] readPoints(int count)
    {

        FloatPoint[] poly = (FloatPoint[]) ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(FloatPoint.class), count));
        for (int i = 0; i < count; i++)
        {
            short x = super.readInt16();
            short y = super.readInt16();
            poly[i] = new FloatPoint(x, y);
        }

        return poly;
    }

    final FloatRectangle readRectInts()
    {

        // Words are read in stream order and passed reversed, so the fourth word read becomes the
        // first argument.
        int[] v = readWords(4);
        return FloatRectangle.fromCorners(v[3], v[2], v[1], v[0]);
    }

    final FloatSize readSize16()
    {

        // Height is stored before width.
        short h = super.readInt16();
        short width = super.readInt16();
        return new FloatSize(width, h);
    }

    final int[] readWords(int length)
    {

        int[] array = new int[length];
        for (int i = 0; i < length; i++)
        {
            array[i] = super.readInt16();
        }
        return array;
    }

    final FloatPoint[] readPolygon()
    {

        // The mask keeps a count above 32767 positive.
        return readPoints(super.readUInt16() & 0xFFFF);
    }

    final String readString(int max, Encoding encoding)
    {

        // Always consumes 32 bytes. The text ends at the first zero byte, so "Arial" followed by
        // zeros decodes 5 bytes, and a name with no zero byte uses all 32.
        byte[] buf = super.readBytes(32);
        int len = 0;
        len: while (len < 32)
        {
            if (buf[len] == 0)
            {
                break len;
            }

            len++;
        }
        return encoding.decodeBytes(buf, 0, len);
    }

    final Color2 readColor()
    {

        int r = super.readRawByte() & 0xFF;
        int g = super.readRawByte() & 0xFF;
        int b = super.readRawByte() & 0xFF;
        // Each color takes four bytes: red, green and blue, then one skipped byte.
        super.readRawByte(); //reserved
        return new Color2(r, g, b);
    }

    final FloatPoint[][] readPolygons()
    {

        // Layout: the polygon count, then one signed 16-bit point count per polygon, then each
        // polygon's points in turn.
        int count = super.readUInt16() & 0xFFFF;
        int[] numPoints = readWords(count & 0xFFFF);
        FloatPoint[][] polys = new FloatPoint[count][];
        for (int i = 0; i < polys.length; i++)
        {
            polys[i] = readPoints(numPoints[i]);
        }

        return polys;
    }

    final FloatPoint readPoint()
    {

        short v = super.readInt16();
        short v2 = super.readInt16();
        // The first word read is y and the second is x.
        return new FloatPoint(v2, v);
    }

    final FloatRectangle readRect()
    {

        int[] v = readWords(4);
        return new FloatRectangle(v[3], v[2], v[1], v[0]);
    }
}
