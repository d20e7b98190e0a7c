/*
 * Stage that passes 0 and 1 to the base format and gives each shaping run a new AuthParams worker;
 * the buffer argument is not used.
 */
package app.forms.core.imaging.format.codec.stages;

import app.imaging.psd.internal.engine.core.text.RangeCopier;
import app.imaging.psd.internal.engine.core.text.TextShaper;
import app.forms.imaging.drawing.Segmented;

public class LoaderStage extends BaseStage {
    public LoaderStage(TextShaper textShaper) {
        super((short)0, 1, textShaper);
    }

    @Override
    protected final RangeCopier createWorker(Segmented buffer) {
        return new app.forms.imaging.formats.tiff.converters.AuthParams();
    }
}
