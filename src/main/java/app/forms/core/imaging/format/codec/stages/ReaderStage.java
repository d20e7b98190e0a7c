/*
 * Stage that passes 2 and 8 to the base format; unlike the other stages here, it hands the buffer
 * to its worker, a new NullArgumentException built for each run.
 */
package app.forms.core.imaging.format.codec.stages;

import app.imaging.psd.internal.engine.core.text.RangeCopier;
import app.imaging.psd.internal.engine.core.text.TextShaper;
import app.forms.imaging.drawing.Segmented;

public class ReaderStage extends BaseStage {
    public ReaderStage(TextShaper textShaper) {
        super((short)2, 8, textShaper);
    }

    @Override
    protected final RangeCopier createWorker(Segmented buffer) {
        return new app.forms.imaging.formats.tiff.converters.NullArgumentException(buffer);
    }
}
