/*
 * Adds no members to PathSink and serves only as a named type.
 */
package app.forms.lib.graphics.impl.core.stroke;

import app.forms.render.vector.geom.path.PathSink;

public interface CurveStepLike extends PathSink {

}
