/*
 * Base for stages that pair a TextShaper with a new RangeCopier on each call. The subclass
 * supplies a short and an int, which the constructor combines with the shaper's flags into a
 * single PsdChannelFormat. shapeFor hands a fresh worker to the shaper and rewinds the resulting
 * positioner before returning it.
 */
package app.forms.core.imaging.format.codec.stages;

import lib.imaging.core.image.formats.internal.sections.PsdHeader;
import app.imaging.psd.internal.engine.core.text.PsdChannelFormat;
import app.imaging.psd.internal.engine.core.text.RangeCopier;
import app.imaging.psd.internal.engine.core.text.Positioned;
import app.imaging.psd.internal.engine.core.text.ShapingFactory;
import app.imaging.psd.internal.engine.core.text.TextShaper;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.runtime.core.system.ByteStream;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.core.PixelStreamWrapper;

abstract class BaseStage implements ShapingFactory {
    private final PsdChannelFormat format;
    private final TextShaper textShaper;

    /**
     * The format is built only once, here, so getFlags keeps reporting the shaper's flags as they
     * were read at construction.
     */
    protected BaseStage(short type, int signature, TextShaper textShaper) {
        this.format = new PsdChannelFormat(type, textShaper.getFlags(), signature);
        this.textShaper = textShaper;
    }

    /**
     * Called once per shapeFor call, so each shaping run gets its own worker; subclasses may use
     * or ignore the buffer.
     */
    protected abstract RangeCopier createWorker(Segmented buffer);

    @Override
    public Positioned shapeFor(PixelStreamWrapper istream, long length, PsdHeader header, Segmented buffer) {
        Positioned positioner = this.textShaper.shape(istream, length, header, this.createWorker(buffer));

        try {
            // Rewinding before returning means callers receive the positioner at its start; if
            // shape itself throws, there is nothing yet to release.
            positioner.rewind();
            return positioner;
        } catch (Throwable e) {
            // Release the positioner only when it could not be prepared
            Disposable2 disposable = app.forms.core.util.base.Coercions.castOrNull(positioner, Disposable2.class);
            if (disposable != null) {
                disposable.dispose();
            }
            throw e;
        }
    }

    @Override
    public PsdChannelFormat getFlags() {
        return this.format;
    }
}
