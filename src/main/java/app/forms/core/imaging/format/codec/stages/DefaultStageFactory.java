/*
 * TextShaper that wraps the stream, length, header and worker in a new RawFilter on each call, so
 * every stage built over it receives a RawFilter positioner from shapeFor.
 */
package app.forms.core.imaging.format.codec.stages;

import lib.imaging.core.image.formats.internal.sections.PsdHeader;
import app.imaging.psd.internal.engine.core.text.RawFilter;
import app.imaging.psd.internal.engine.core.text.RangeCopier;
import app.imaging.psd.internal.engine.core.text.Positioned;
import app.imaging.psd.internal.engine.core.text.TextShaper;
import app.forms.imaging.core.PixelStreamWrapper;

public class DefaultStageFactory implements TextShaper {
    @Override
    public Positioned shape(PixelStreamWrapper istream, long length, PsdHeader header, RangeCopier worker) {
        return new RawFilter(istream, length, header, worker);
    }

    /**
     * BaseStage's constructor reads this value once and stores it in its format.
     */
    @Override
    public short getFlags() {
        return 1;
    }
}
