/*
 * Turns a ByteRecord into a Texture. Fields of the record's PacketHeader are copied into a new
 * ExtendedRecord that becomes the texture source, the remaining header fields get fixed values,
 * and the key bytes become the pixels. The texture is then wrapped in a Frame and handed to the
 * text state's setRange under the record's value.
 */
package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.ByteRecord;
import app.forms.core.records.ExtendedRecord;
import app.forms.core.records.PacketHeader;
import app.forms.core.records.Texture;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.lib.core.imaging.graphics.internal.bitmap.FontTableWriter;
import app.core.assets.format.io.records.frames.Frame;
import app.forms.imaging.internal.core.tiles.TileWorker;

/**
 * Builds a texture from a ByteRecord (META_CREATEPATTERNBRUSH) and stores it, in a Frame, in the
 * object table under the record's index, in bounds passes too.
 */
public class WriteImageData extends RenderOp {
    @Override
    public void apply(BaseRecord instruction, boolean justBounds, TileWorker state) {
        ByteRecord dp = Conversions.castNullable(instruction, ByteRecord.class);
        if (dp == null)
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't render object ", ReferenceUtil.classOf(instruction).getName()));
        Texture texture = new Texture();
        ExtendedRecord header = new ExtendedRecord();
        texture.setSource(header);
        PacketHeader head = dp.getStore();
        // Only the low byte of the mode is kept, so a mode of 0x1234 gives version 0x34.
        header.setVersion((short) (head.getMode() & 0xff));
        header.setWidthB(head.getOffset());
        header.setWidthC(head.getCode());
        // The checksum is masked to its low byte before toColorDepth converts it into the reserved
        // field.
        texture.getSource().setReserved(FontTableWriter.toColorDepth(dp.getStore().getChecksum() & 0xff));
        header.setSizeA(0);
        header.setSizeB(0);
        header.setCodeA(0);
        header.setExtra(40);
        // WidthA holds the pixel array length, so 12 key bytes give 12; a null key would throw
        // here.
        header.setWidthA((dp.getKey()).length);
        texture.setPixels(dp.getKey());
        Frame frame = new Frame();
        frame.setSize(0);
        frame.setTarget(texture);
        state.getController().getTextState().setRange(dp.getValue(), frame);
    }
}
