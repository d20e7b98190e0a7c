/*
 * Encodes a TabStopFormat as a presence flag, seven ints, the first tab offset, and a float array
 * written by the registered float[] codec. It decodes the same sequence back. Read passes the
 * first int to the constructor and the other six to setters, so the setter order mirrors the
 * getter order in write.
 */
package app.imaging.core.internal.serialization.binary.formatters;

import app.forms.port.system.core.io.BinaryWriter;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.imaging.drawing.TabStopFormat;
import app.library.core.engine.components.impl.serialization.Codec;
import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.core.common.lang.base.types.Conversions;

public class FrameDataCodec implements Codec {
    @Override
    public final void write(Object obj, BinaryWriter binaryWriter) {
        binaryWriter.writeBoolean(obj != null);
        if (obj == null) {
            return;
        }
        TabStopFormat parameter = (TabStopFormat) obj;
        // The format flags go first because read needs them to construct the instance before any
        // setter runs.
        binaryWriter.writeInt32(parameter.getFormatFlags());
        binaryWriter.writeInt32(parameter.getColumnWidth());
        binaryWriter.writeInt32(parameter.getLeftMargin());
        binaryWriter.writeInt32(parameter.getLineSpacing());
        binaryWriter.writeInt32(parameter.getRightMargin());
        binaryWriter.writeInt32(parameter.getPadding());
        binaryWriter.writeInt32(parameter.getTabAnchor());
        binaryWriter.writeFloat(parameter.getFirstTabOffset());
        // The tab stop array is handed to whichever codec the registry maps to float[], so its
        // byte layout is defined there.
        Codec codec = Registry.resolveCodec(Conversions.getTypeInfo(float[].class));
        codec.write(parameter.getTabStops(), binaryWriter);
    }

    @Override
    public final Object read(BinaryReader binaryReader) {
        if (!binaryReader.readBoolean()) {
            return null;
        }
        int l = binaryReader.readInt32();
        int w = binaryReader.readInt32();
        int h = binaryReader.readInt32();
        int ah = binaryReader.readInt32();
        int aw = binaryReader.readInt32();
        int adcnt = binaryReader.readInt32();
        int draw_wd = binaryReader.readInt32();
        float arAdjustHeight = binaryReader.readFloat();
        Codec codec = Registry.resolveCodec(Conversions.getTypeInfo(float[].class));
        TabStopFormat frameData = new TabStopFormat(l);
        frameData.setColumnWidth(w);
        frameData.setLeftMargin(h);
        frameData.setLineSpacing(ah);
        frameData.setRightMargin(aw);
        frameData.setPadding(adcnt);
        frameData.setTabAnchor(draw_wd);
        // The array is read even when it will be discarded, which keeps the reader aligned for
        // whatever follows.
        float[] data = Conversions.cast(codec.read(binaryReader), float[].class);
        // Tab stops are applied only when the offset is non-negative and the array is non-null; an
        // offset of -1, for example, leaves setTabStops uncalled.
        if (arAdjustHeight >= 0 && data != null) {
            frameData.setTabStops(arAdjustHeight, data);
        }
        return frameData;
    }
}
