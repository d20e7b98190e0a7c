/*
 * Fills a PenProperties record during decoding: onRepeat with tag 2 copies fields from a pen
 * stored in the buffer's pen table and then reads a width, and onComplete makes the finished
 * record the buffer's current pen.
 */
package app.forms.core.drawing.metafile.reader.handlers;

import app.library.core.engine.components.impl.types.TypeContext;
import app.forms.imaging.formats.cmx.decoding.DecodeCallback;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.imaging.internal.common.records.PenProperties;

public class SlotSyncHandler
        implements DecodeCallback<PenProperties> {
    @Override
    public final void onRepeat(TypeContext typeContext, PenProperties penProperties, byte b, int i) {
        // Any other tag is ignored, and nothing is read from the stream.
        if (b == 2) {
            // Copy name, style and weight from the pen stored in the referenced slot
            int uInt16 = typeContext.getFactory().readUInt16();
            // The mask keeps the index in 0 to 65535, so a value of -1 becomes 65535.
            PenProperties penProperties3 = typeContext.getBuffer().getPenTable().get(uInt16 & 65535);
            penProperties.setName(penProperties3.getName());
            penProperties.setItalic(penProperties3.isItalic());
            penProperties.setWeight(penProperties3.getWeight());
            // Width is read after the slot index and is never copied from the stored pen.
            penProperties.setWidth(typeContext.getFactory().readValue());
        }
    }

    @Override
    public final void onBegin(TypeContext typeContext, PenProperties penProperties) {
        // Always throws.
        throw new NotSupportedException();
    }

    @Override
    public final void onComplete(TypeContext typeContext, PenProperties penProperties, int i) {
        typeContext.getBuffer().setPen(penProperties);
    }
}
