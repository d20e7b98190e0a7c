/*
 * Stage that passes 3 and 8 to the base format and, like BatchStage, gives each shaping run a new
 * ArithmeticDecoder, ignoring the buffer.
 */
package app.forms.core.imaging.format.codec.stages;

import app.imaging.psd.internal.engine.core.text.RangeCopier;
import app.imaging.psd.internal.engine.core.text.TextShaper;
import app.forms.imaging.drawing.Segmented;

public class CacheStage extends BaseStage {
    public CacheStage(TextShaper textShaper) {
        super((short)3, 8, textShaper);
    }

    @Override
    protected final RangeCopier createWorker(Segmented buffer) {
        return new app.forms.imaging.formats.tiff.converters.ArithmeticDecoder();
    }
}
