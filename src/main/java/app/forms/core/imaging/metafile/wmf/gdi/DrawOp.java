/*
 * Base for copyable operations that set drawing state, such as the current paint, on a render
 * element.
 */
package app.forms.core.imaging.metafile.wmf.gdi;

import app.forms.graphics.metafile.core.render.AbstractElement;
import app.forms.common.runtime.interop.system.core.Copyable;

public abstract class DrawOp implements Copyable {
    public abstract void apply(AbstractElement abstractCanvas);
}
