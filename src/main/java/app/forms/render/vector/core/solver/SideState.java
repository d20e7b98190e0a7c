package app.forms.render.vector.core.solver;

import app.forms.drawing.shape.core.transform.Transform;
import app.forms.imaging.internal.engine.resolvers.RopeResolver;
import app.forms.imaging.internal.engine.shapes.ArrowContext;
import app.graphics.core.engine.vector.shape.stroke.MarginBox;

/**
 * One offset pair of a stroke outline: the transform that gives its two edges for a direction,
 * the resolver that joins its segments and the margin of the first segment of the subpath (kept
 * for the join that closes it). The margin of the last segment, the join corners and the outer and
 * inner paths are those of ArrowContext, which the resolvers read and fill.
 */
public class SideState extends ArrowContext {
    public final Transform transform;
    public final RopeResolver joiner;
    /**
     * Kept apart from margin, which moves on with each segment, so the join that closes the
     * subpath still has the first segment's margin.
     */
    public final MarginBox firstMargin = new MarginBox();

    public SideState(Transform transform, RopeResolver joiner) {
        this.transform = transform;
        this.joiner = joiner;
        // margin is inherited from ArrowContext; each side gets its own box.
        this.margin = new MarginBox();
    }
}
