/*
 * Declares one operation that resolves corner rendering data for an outline point, given its arrow
 * context and the claimed margins.
 */
package app.forms.imaging.internal.engine.resolvers;

import app.graphics.core.engine.vector.shape.stroke.MarginBox;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.imaging.internal.engine.shapes.ArrowContext;
import app.forms.imaging.internal.engine.shapes.Outline;

public interface RopeResolver {
    void resolve(Outline globalBI, ArrowContext localBI, FloatPoint current, MarginBox claimedMargin, boolean inAuthorizedArea);
}
