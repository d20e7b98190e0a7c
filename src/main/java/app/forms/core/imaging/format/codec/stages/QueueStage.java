/*
 * Stage that passes 1 and 8 to the base format and gives each shaping run a new DctTransform
 * worker; the buffer argument is not used.
 */
package app.forms.core.imaging.format.codec.stages;

import app.imaging.psd.internal.engine.core.text.RangeCopier;
import app.imaging.psd.internal.engine.core.text.TextShaper;
import app.forms.imaging.drawing.Segmented;

public class QueueStage extends BaseStage {
    public QueueStage(TextShaper textShaper) {
        super((short)1, 8, textShaper);
    }

    @Override
    protected final RangeCopier createWorker(Segmented buffer) {
        return new app.forms.imaging.formats.tiff.converters.DctTransform();
    }
}
