/*
 * Reads matrix records. A repeat with byte 1 reads fill types through the inherited readFillTypes,
 * and a repeat with byte 2 reads a box into the MatrixHolder. Completion stores that holder in the
 * context buffer, where PointArrayHandler.onComplete reads its matrix. Starting this record
 * through onBegin is not supported.
 */
package app.forms.core.drawing.metafile.reader.handlers;

import app.library.core.engine.components.impl.types.TypeContext;
import app.forms.imaging.formats.cmx.decoding.DecodeCallback;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.draw.format.impl.fill.FillReaderBase;
import app.forms.imaging.internal.common.records.MatrixHolder;

public class ActionHandler
        extends FillReaderBase
        implements DecodeCallback<MatrixHolder> {
    @Override
    public final void onRepeat(TypeContext typeContext, MatrixHolder matrixHolder, byte b, int i) {
        if (b == 1) {
            readFillTypes(typeContext);
            return;
        }
        // Any byte other than 1 or 2 is ignored and reads nothing.
        if (b != 2) {
            return;
        }
        matrixHolder.setMatrix(typeContext.getFactory().readBox());
    }

    @Override
    public final void onComplete(TypeContext typeContext, MatrixHolder matrixHolder, int i) {
        typeContext.getBuffer().setMatrix(matrixHolder);
    }

    @Override
    public final void onBegin(TypeContext typeContext, MatrixHolder matrixHolder) {
        throw new NotSupportedException();
    }
}
