/*
 * Decodes a ShapeRecord in several forms. onBegin reads the view header followed by a box matrix,
 * and each repeat byte selects one part to refresh. Completion appends the record to the context
 * config. Unlike the other handlers here, an unknown repeat byte raises an error instead of being
 * skipped.
 */
package app.forms.core.drawing.metafile.reader.handlers;

import app.library.core.engine.components.impl.types.TypeContext;
import app.forms.imaging.formats.cmx.decoding.DecodeCallback;
import app.forms.imaging.formats.cmx.decoding.FrameDecoder;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.common.runtime.interop.system.core.AbstractElement;
import app.forms.imaging.internal.common.records.ShapeRecord;

public class ViewHandler
        extends FrameDecoder
        implements DecodeCallback<ShapeRecord> {
    /**
     * The header is read in this order: a 16-bit type, a 32-bit timestamp, margins, a seek by 4
     * with origin 1, a 16-bit layer and a 32-bit time. The seek must stay between the margins and
     * the layer.
     */
    private static void writeView(TypeContext typeContext, ShapeRecord shapeRecord) {
        shapeRecord.setType(typeContext.getFactory().readUInt16());
        shapeRecord.setTimestamp(typeContext.getFactory().readUInt32());
        shapeRecord.setStyle(typeContext.getFactory().readMargins());
        typeContext.getHandle().seek(4L, 1);
        shapeRecord.setLayer(typeContext.getFactory().readUInt16());
        shapeRecord.setCreatedTime(typeContext.getFactory().readUInt32());
    }

    @Override
    public final void onComplete(TypeContext typeContext, ShapeRecord shapeRecord, int i) {
        typeContext.getConfig().appendKind(shapeRecord);
    }

    @Override
    public final void onBegin(TypeContext typeContext, ShapeRecord shapeRecord) {
        writeView(typeContext, shapeRecord);
        shapeRecord.setMatrix(typeContext.getFactory().readBox());
    }

    @Override
    public final void onRepeat(TypeContext typeContext, ShapeRecord shapeRecord, byte b, int i) {
        // Byte 1 rereads the header without a matrix, 2 reads only the matrix, 3 reads nothing,
        // and 4 reads scale then rotation. Any other value, such as 5, throws
        // NotSupportedException with the byte formatted into it.
        if (b != 1) {
            if (b != 2) {
                if (b != 3) {
                    if (b != 4) {
                        throw new NotSupportedException(AbstractElement.format(b));
                    }
                    shapeRecord.setScale(typeContext.getFactory().readValue());
                    shapeRecord.setRotation(typeContext.getFactory().readValue());
                    return;
                }
                return;
            }
            shapeRecord.setMatrix(typeContext.getFactory().readBox());
            return;
        }
        writeView(typeContext, shapeRecord);
    }
}
