/*
 * Reads and writes a resource holder whose parts are chosen by flag bits: 0x2 adds a root header,
 * and bits 0x4, 0x8 and 0x10 pick which of two node slots are filled and how. Write mirrors read
 * branch for branch, so it must be given the same flags the data was read with, or the stream
 * layout will not match.
 */
package app.forms.core.io.format.codecs;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.internal.psd.model.FloatSectionBase;
import app.forms.internal.psd.model.FloatBuffer2;
import app.forms.internal.psd.model.IntBuffer2;
import app.forms.internal.psd.model.ResourceHolder;

public final class OptionalPairCodec
{
    public static ResourceHolder read(final int flags, final BinaryReader reader) {
        final ResourceHolder resourceHolder = new ResourceHolder();
        if ((flags & 0x2) > 0) {
            resourceHolder.setRoot(HeaderCodec3.read(reader));
        }
        final FloatSectionBase[] array = new FloatSectionBase[2];
        // With 0x4 clear and 0x8 set, one range goes into slot 1, or two ranges into slots 0 and 1
        // when 0x10 is set. With 0x4 set and 0x8 clear, a list goes into slot 0, or a range when
        // 0x10 is set. When 0x4 and 0x8 are both set or both clear, nothing is read.
        if ((flags & 0x4) == 0x0) {
            if ((flags & 0x8) != 0x0) {
                if ((flags & 0x10) == 0x0) {
                    array[1] = RangeCodec2.readRange(reader);
                }
                else {
                    array[0] = RangeCodec2.readRange(reader);
                    array[1] = RangeCodec2.readRange(reader);
                }
            }
        }
        else if ((flags & 0x8) == 0x0) {
            if ((flags & 0x10) == 0x0) {
                array[0] = ListCodec2.readList(reader);
            }
            else {
                array[0] = RangeCodec2.readRange(reader);
            }
        }
        // Nodes stay null when no slot was read, for example with flags 0x2 or 0xC.
        resourceHolder.setNodes((array[0] == null && array[1] == null) ? null : array);
        return resourceHolder;
    }
    
    public static void write(final ResourceHolder holder, final int flags, final BinaryWriter writer) {
        if ((flags & 0x2) > 0) {
            HeaderCodec3.write(holder.getRoot(), writer);
        }
        final FloatSectionBase[] array = holder.getNodes();
        if ((flags & 0x4) == 0x0) {
            if ((flags & 0x8) != 0x0) {
                if ((flags & 0x10) == 0x0) {
                    RangeCodec2.writeRange(Conversions.castNullable(array[1], FloatBuffer2.class), writer);
                }
                else {
                    RangeCodec2.writeRange(Conversions.castNullable(array[0], FloatBuffer2.class), writer);
                    RangeCodec2.writeRange(Conversions.castNullable(array[1], FloatBuffer2.class), writer);
                }
            }
        }
        else if ((flags & 0x8) == 0x0) {
            if ((flags & 0x10) == 0x0) {
                ListCodec2.writeList(Conversions.castNullable(array[0], IntBuffer2.class), writer);
            }
            else {
                RangeCodec2.writeRange(Conversions.castNullable(array[0], FloatBuffer2.class), writer);
            }
        }
    }
}
