/*
 * Stage that passes 3 and 32 to the base format and gives each shaping run a new
 * EncodingSourceBase worker; the buffer argument is not used.
 */
package app.forms.core.imaging.format.codec.stages;

import app.imaging.psd.internal.engine.core.text.RangeCopier;
import app.imaging.psd.internal.engine.core.text.TextShaper;
import app.forms.imaging.drawing.Segmented;

public class BufferedStage extends BaseStage {
    public BufferedStage(TextShaper textShaper) {
        super((short)3, 32, textShaper);
    }

    @Override
    protected final RangeCopier createWorker(Segmented buffer) {
        return new app.forms.imaging.formats.tiff.converters.EncodingSourceBase();
    }
}
