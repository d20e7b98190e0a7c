/*
 * A resolver whose resolve adds no segments and sets no corners, so the outline and context stay
 * exactly as passed in.
 */
package app.forms.imaging.internal.engine.resolvers;

import app.graphics.core.engine.vector.shape.stroke.MarginBox;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.imaging.internal.engine.shapes.ArrowContext;
import app.forms.imaging.internal.engine.shapes.Outline;

public class DefaultRenderer implements RopeResolver {
    @Override
    public void resolve(
            Outline outline,
            ArrowContext context,
            FloatPoint nub0, MarginBox nub1, boolean upPointing
    ) {
    }

}
