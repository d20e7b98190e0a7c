/*
 * Stage that passes 3 and 16 to the base format and, like RetryStage, gives each shaping run a new
 * DictInitializer, ignoring the buffer.
 */
package app.forms.core.imaging.format.codec.stages;

import app.imaging.psd.internal.engine.core.text.RangeCopier;
import app.imaging.psd.internal.engine.core.text.TextShaper;
import app.forms.imaging.drawing.Segmented;

public class WriterStage extends BaseStage {
    public WriterStage(TextShaper textShaper) {
        super((short)3, 16, textShaper);
    }

    @Override
    protected final RangeCopier createWorker(Segmented buffer) {
        return new app.forms.imaging.formats.tiff.converters.DictInitializer();
    }
}
