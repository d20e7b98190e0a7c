/*
 * Metafile record handler that applies its inherited short value as the canvas text alignment,
 * then hands the record on to ShortType's own processing.
 */
package lib.toolkit.render.imaging.formats.common.records;

import app.forms.imaging.fileformats.internal.records.ShortType;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.graphics.metafile.core.render.AbstractElement;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

public final class BlockCodec extends ShortType {
    /**
     * Constructs an action.
     *
     */
    public BlockCodec() {
    }

    /**
     * Applies the action to the given canvas.
     *
     * @param canvas  the Canvas
     * @param record the metafile
     * @param flags  the record flags
     * @throws ImagingException if an error occurs during processing
     */
    @Override
    public final void process(AbstractElement canvas, Metafile record, int flags) throws ImagingException {
        // The alignment is set before delegating, so the base processing runs with the canvas
        // already updated.
        canvas.setTextAlign(value);
        super.process(canvas, record, flags);
    }

    /**
     * Returns the function code.
     *
     * @return  the function code
     */
    @Override
    public final int getRemaining() {
        return 302;
    }
}
