/*
 * Stage that passes 4 and 8 to the base format and, ignoring the buffer, gives each shaping run a
 * new ArithmeticDecoder worker, as CacheStage also does.
 */
package app.forms.core.imaging.format.codec.stages;

import app.imaging.psd.internal.engine.core.text.RangeCopier;
import app.imaging.psd.internal.engine.core.text.TextShaper;
import app.forms.imaging.drawing.Segmented;

public class BatchStage extends BaseStage {
    public BatchStage(TextShaper textShaper) {
        super((short)4, 8, textShaper);
    }

    @Override
    protected final RangeCopier createWorker(Segmented buffer) {
        return new app.forms.imaging.formats.tiff.converters.ArithmeticDecoder();
    }
}
