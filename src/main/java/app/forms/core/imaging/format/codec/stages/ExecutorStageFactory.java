/*
 * TextShaper that wraps its arguments in a new LockedBlockWriter on each call, so stages built
 * over it get that positioner from shapeFor.
 */
package app.forms.core.imaging.format.codec.stages;

import lib.imaging.core.image.formats.internal.sections.PsdHeader;
import app.imaging.psd.internal.engine.core.text.LockedBlockWriter;
import app.imaging.psd.internal.engine.core.text.RangeCopier;
import app.imaging.psd.internal.engine.core.text.Positioned;
import app.imaging.psd.internal.engine.core.text.TextShaper;
import app.forms.imaging.core.PixelStreamWrapper;

public class ExecutorStageFactory implements TextShaper {
    @Override
    public Positioned shape(PixelStreamWrapper istream, long length, PsdHeader header, RangeCopier worker) {
        return new LockedBlockWriter(istream, length, header, worker);
    }

    /**
     * Reports 0, where DefaultStageFactory reports 1; BaseStage folds this value into the stage's
     * format when the stage is constructed.
     */
    @Override
    public short getFlags() {
        return 0;
    }
}
