package app.forms.core.internal.common.helpers;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.core.common.lang.base.types.Conversions;
import app.library.internal.platform.drawing.core.streams.LockedSeekableStream;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.core.BitFlags;
import app.forms.imaging.drawing.Box;
import app.forms.imaging.drawing.FloatRectangle;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.types.UnitType;

/**
 * Reader that converts values according to the precision type and unit.
 */
public class UnitAwareReader extends BufferedDataReader {

    private int precisionType;
    private int unit;
    private float scale;

    public UnitAwareReader(AbstractStream source) {
        super(Conversions.isInstanceOf(source, LockedSeekableStream.class)
                ? source
                : new LockedSeekableStream(source));
    }

    private float scaleByUnit(float value) {
        switch (unit) {
            case 0:
                return value * scale;
            case 1:
                float inches = value * scale / 0.0254f;
                return inches;
            default:
                throw new NotSupportedException(StringUtils2.format("Units '{0}' is not supported", BitFlags.toFlagString(UnitType.class, unit)));
        }
    }

    /**
     * Reads a 16-bit length, and with that amount of bytes reads the {@link String}.
     *
     * @return {@link String} from the reader
     */
    public final String readName() {
        return lookupName(readUInt16() & 0xffff);
    }

    /**
     * Sets scale.
     *
     * @param value scale
     */
    public final void setScale(float value) {
        scale = value;
    }

    /**
     * Converts value according to the given precision type.
     *
     * @param value value to convert
     * @param type type of precision
     * @return converted value
     */
    public final float convertPrecision(float value, int type) {
        if (type == 0) {
            throw new NotSupportedException("Unknown type of precision");
        } else if (type == 1) {
            return value / 1000.0f;
        }

        return scaleByUnit(value);
    }

    /**
     * Gets the precision type.
     *
     * @return type of precision
     */
    public final int getPrecisionType() {
        return precisionType;
    }

    /**
     * Reads a {@link Box}.
     *
     * @return {@link Box} that has been read
     */
    public final Box readBox() {
        if ((readUInt16() & 0xffff) <= 1) {
            return new Box();
        }

        Box result;
        float exMinX = (float)readDouble();
        float exMinY = (float)readDouble();
        float exMaxX = (float)readDouble();
        float exMaxY = (float)readDouble();
        float inMinX = (float)readDouble();
        float inMaxY = (float)readDouble();

        switch (precisionType) {
            case 1:
                result = new Box(exMinX, exMinY, exMaxX, exMaxY, inMinX / 1000.0f, inMaxY / 1000.0f);
                break;
            case 2:
                result = new Box(exMinX, exMinY, exMaxX, exMaxY, scaleByUnit(inMinX), scaleByUnit(inMaxY));
                break;
            default:
                result = new Box();
        }

        return result;
    }

    /**
     * Sets the unit of coordinate system.
     *
     * @param value unit
     */
    public final void setUnit(int value) {
        unit = value;
    }

    /**
     * Reads a {@link Float} value.
     *
     * @return {@link Float} has been read
     */
    public final float readValue() {
        if (precisionType == 0) {
            throw new NotSupportedException("Unknown type of precision");
        } else if (precisionType == 1) {
            return readInt16() / 1000.0f;
        }

        return scaleByUnit(readInt32());
    }

    /**
     * Reads {@link FloatRectangle} with margins.
     *
     * @return {@link FloatRectangle} of margins
     */
    public final FloatRectangle readMargins() {
        FloatRectangle margins = new FloatRectangle();
        margins.setX(readValue());
        margins.setY(readValue());
        margins.setMaxX(readValue());
        margins.setMaxY(readValue());
        return margins;
    }

    /**
     * Reads a rotation.
     *
     * @return {@link Float} read as a rotation
     */
    public final float readRotation() {
        float value, maxValue;

        if (precisionType == 0) {
            throw new NotSupportedException("Unknown type of precision");
        } else if (precisionType == 1) {
            value = readInt16() * (float)Math.PI;
            maxValue = 1800.0f;
        } else {
            value = readInt32() * (float)Math.PI;
            maxValue = 180000000.0f;
        }

        return value / maxValue;
    }

    /**
     * Keeps the reader on a byte boundary after a run of packed values. Every read of this
     * reader takes whole bytes, so the position is already aligned and nothing is skipped.
     */
    public final void alignToByte() {
        // Whole-byte reads only: no partial byte is ever pending here.
    }

    /**
     * Sets the type of precision.
     *
     * @param value type of precision
     */
    public final void setPrecisionType(int value) {
        precisionType = value;
    }

    /**
     * Reads the given number of bytes as an ASCII encoded {@link String}, trimming NUL characters.
     *
     * @param length length of the {@link String}
     * @return the decoded {@link String}
     */
    public final String lookupName(int length) {
        return StringUtils2.trimChars(Encoding.getAscii().getString(readBytes(length)), '\u0000');
    }
}
