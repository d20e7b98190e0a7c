/*
 * Holds one pen object from a metafile and builds a drawing Pen from it. The fields are filled by
 * one of three readers: a 32-bit record, a 16-bit record, or an extended record with optional
 * embedded image data. MetafileRenderer instead sets them directly for its predefined pens.
 * pendingFlag chooses how createPen fills the pen: a plain color, a RangeSpan with the background
 * color, or the embedded payload. Each reader ends with updatePenStyle, so a null style turns the
 * flag off and createPen returns null; penStyle packs three choices into separate bit fields that
 * createPen decodes.
 */
package app.forms.imaging.render.internal.wmf;

import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.engine.runtime.internal.common.imaging.ImageInfoReader;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.EmbeddedFont;
import app.forms.lib.common.graphics.core.drawing.Pen;
import app.forms.lib.common.graphics.core.drawing.RangeSpan;
import app.forms.common.runtime.interop.system.core.MathUtils;

final class PenRecord implements Versioned {
    private int objectIndex;

    private int penStyle = 0;

    private float penWidth = 1;

    private Color2 penColor = Color2.BLACK;

    /**
     * Starts at 1, a plain color pen. readPayload sets it to 2 or 3 and updatePenStyle sets it to
     * 0. Nothing sets it back from 0, so a record that was once nulled stays null.
     */
    private int pendingFlag = PenRecord.Win32Pen;

    /**
     * Filled only for brush style 6 in readPayload, and read by createPen only when pendingFlag is
     * 3.
     */
    private byte[] payloadBytes;

    /**
     * Read by readPayload and passed to RangeSpan when pendingFlag is 2.
     */
    private int spanStart = 0;

    private static final int Win32Pen = 1;

    /**
     * Disables pen creation when the pen style is the null style.
     */
    private void updatePenStyle() {
        // Only the low four bits count; for example, a style of 0x1005 also disables the pen.
        if ((this.penStyle & 0xf) == 5) {
            this.pendingFlag = 0;
        }
    }

    /**
     * Sets the version index of the GDI object record.
     *
     * @param i The version index.
     */
    @Override
    public final void setVersion(int i) {

        this.objectIndex = i;
    }

    /**
     * Reads pen data from the specified position in the specified metafile.
     *
     * @param reader Metafile to read record data from.
     */
    final void readPenData(BeginPathRecord reader) {
        this.objectIndex = reader.readInt32();
        this.penStyle = reader.readInt32();
        // Widths below 1 are raised to 1, so a stored width of 0 becomes 1.
        this.penWidth = MathUtils.maxInt(reader.readInt32(), 1);
        // This 32-bit field is read only to move past it.
        reader.readInt32();
        this.penColor = reader.readColor();
        this.updatePenStyle();
    }

    /**
     * Reads a pen record from the specified metafile.
     *
     * @param reader The metafile data reader.
     */
    final void readPenRecord(RecordReader reader) {
        // Unlike readPenData, no object index is read and each field is 16 bits wide.
        this.penStyle = reader.readInt16();
        this.penWidth = MathUtils.maxShort(reader.readInt16(), (short) 1);
        // Read only to move past this 16-bit field.
        reader.readInt16();
        this.penColor = reader.readColor();
        updatePenStyle();
    }

    /**
     * Sets the color of the pen.
     *
     * @param color The pen color.
     */
    final void setPenColor(Color2 color) {
        this.penColor = color;
    }

    /**
     * Sets the pen to the null style; the argument is ignored.
     *
     * @param index Ignored.
     */
    final void setObjectIndex(int index) {
        this.penStyle = 5;
        this.updatePenStyle();
    }

    /**
     * Create a pen to use in drawing operations.
     *
     * @param backgroundColor The background color for the pen.
     * @return The pen created by the method, or null for a null pen.
     */
    final Pen createPen(Color2 backgroundColor) {
        // A null style leaves pendingFlag at 0, so no pen is created.
        if (this.pendingFlag != 0) {
            Pen result = null;
            switch (this.pendingFlag) {
                case Win32Pen:
                // Any unknown flag value falls through to a plain color pen.
                default:
                    result = new Pen(this.penColor, this.penWidth);
                    break;
                case 2:
                    RangeSpan snipper = new RangeSpan(spanStart,
                            this.penColor, backgroundColor);
                    result = new Pen(snipper, this.penWidth);
                    break;
                case EmbeddedSource:
                    EmbeddedFont embeddedFont =
                            new EmbeddedFont(this.payloadBytes, 0);
                    result = new Pen(embeddedFont, this.penWidth);
                    break;
            }

            // Low-nibble values 0 to 4 map straight to a dash style; any other value leaves the
            // Pen's own dash style unchanged.
            switch (this.penStyle & 0xf) {
                case 0:
                    result.setDashStyle(0);
                    break;
                case 1:
                    result.setDashStyle(1);
                    break;
                case 2:
                    result.setDashStyle(2);
                    break;
                case 3:
                    result.setDashStyle(3);
                    break;
                case 4:
                    result.setDashStyle(4);
                    break;
            }
            int combine;
            // Bits 0xf00 pick one value that is used for both compound style and join: 0 gives 2,
            // 0x100 gives 1, 0x200 gives 0, and anything else throws.
            switch (this.penStyle & 0xf00) {
                case 0:
                    combine = 2;
                    break;
                case 0x100:
                    combine = 1;
                    break;
                case 0x200:
                    combine = 0;
                    break;
                default:
                    throw new InvalidStateException("Unknown pen end cap style.");
            }

            result.setCompoundStyle(combine);
            result.setJoin(combine);

            // Bits 0xf000 map the same way to the phase index. For example, a style of 0x1102
            // yields dash 2, combine 1 and phase 1.
            switch (this.penStyle & 0xf000) {
                case 0:
                    result.setPhaseIndex(2);
                    break;
                case 0x1000:
                    result.setPhaseIndex(1);
                    break;
                case 0x2000:
                    result.setPhaseIndex(0);
                    break;
                default:
                    throw new InvalidStateException(
                            "Unknown pen join style.");
            }
            return result;
        }
        return null;
    }

    /**
     * Reads an extended pen record from the specified metafile.
     *
     * @param reader The metafile to read data from.
     */
    final void readPayload(BeginPathRecord reader) {
        this.objectIndex = reader.readInt32();
        @SuppressWarnings("unused") int version = reader.readInt32();
        int byteCount = reader.readInt32();
        @SuppressWarnings("unused") int payloadType = reader.readInt32();
        int headerBytes = reader.readInt32();
        // The style is read unsigned and converted to int before createPen decodes its bit fields.
        this.penStyle = Conversions.toInt(reader.readUInt32(), 10);
        this.penWidth = MathUtils.maxInt(reader.readInt32(), 1);
        int brushStyle = Conversions.toInt(reader.readUInt32(), 10);
        // A color is read only for brush styles 0 and 2; other styles consume the 32-bit field
        // without using it.
        if (brushStyle == 0 || brushStyle == 2) {
            this.penColor = reader.readColor();
        } else {
            reader.readInt32();
        }

        this.spanStart = reader.readInt32();
        // Any brush style with bit 2 set, such as 2, 3 or 6, selects the RangeSpan pen. The switch
        // below then overrides style 6.
        if ((brushStyle & 2) == 2) {
            this.pendingFlag = 2;
        }
        // The counted array is read only to move past it.
        reader.readCountedIntArray();

        switch (brushStyle) {
            case 6:
                pendingFlag = PenRecord.EmbeddedSource;
                @SuppressWarnings("unused")
                int centerWidth = reader.readInt32();
                // Wraps the following image data, byteCount plus headerBytes in size, as a BMP for
                // the embedded-source pen.
                this.payloadBytes = ImageInfoReader.wrapAsBmp(reader,
                        byteCount + headerBytes);
                break;
        }
        // Runs last so that a null style overrides any flag set above.
        this.updatePenStyle();
    }

    /**
     * @return The record tag of a pen record.
     */
    @Override
    public final int getTag() {
        return 2;
    }

    /**
     * Gets the object table index of the object.
     *
     * @return The object index.
     */
    @Override
    public final int getVersion() {
        return this.objectIndex;
    }

    private static final int EmbeddedSource = 3;
}
