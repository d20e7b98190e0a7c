package app.forms.core.imaging.metafile.wmf.gdi;

import app.forms.drawing.metafile.engine.player.AbstractCanvas;
import app.forms.common.runtime.interop.system.core.Copyable;

/**
 * A deferred paint setup that is applied to a canvas at draw time.
 */
public abstract class DrawOp implements Copyable {
    public abstract void apply(AbstractCanvas abstractCanvas);
}
