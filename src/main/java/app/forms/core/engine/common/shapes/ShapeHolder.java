/*
 * Wraps a stream passed in as a path, together with a closed flag that defaults to false; only the
 * stream is exposed, through shape().
 */
package app.forms.core.engine.common.shapes;

import app.forms.runtime.system.core.drawing.MathUtil;
import app.forms.runtime.platform.io.AbstractStream;

public class ShapeHolder extends MathUtil {
    private final AbstractStream shape;
    private final boolean closed;

    public ShapeHolder(AbstractStream path) {
        this(path, false);
    }

    public ShapeHolder(AbstractStream path, boolean closed) {
        this.shape = path;
        this.closed = closed;
    }

    public AbstractStream shape() {
        return shape;
    }
}
