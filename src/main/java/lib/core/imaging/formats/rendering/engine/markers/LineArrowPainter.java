/*
 * Draws one element whose height is the record's mark scaled against its size and header width,
 * anchored so it rises upward from the header point. When the parent's converted transform is not
 * the identity, the draw is wrapped between addChildNode with the parent's rectangle and
 * updateChildren.
 */
package lib.core.imaging.formats.rendering.engine.markers;

import app.forms.core.media.model.DataRecord;
import com.privetor.render.core.internal.drawing.renderers.BaseRenderer;
import com.privetor.render.core.internal.drawing.renderers.DocumentRenderer;
import app.forms.core.internal.common.helpers.GeometryUtil;
import app.forms.engine.graphics.base.convert.BoundsConverter;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.graphics.nodes.Size;

public class LineArrowPainter extends BaseRenderer<DataRecord> {
    public LineArrowPainter(DataRecord state) {
        super(state);
    }


    @Override
    public void renderInto(DocumentRenderer renderer) {
        float ribbon = state.getHeaders().getWidth();
        // Both values are masked to their low 32 bits so they read as unsigned, then peak = mark /
        // size * width; for example mark 3, size 4 and width 100 give a peak of 75.
        float peak = (float)(state.getMark() & 4294967295L) * ribbon / (float)(state.getSize() & 4294967295L);
        FloatPoint origin = state.getHeaders().toPoint();
        // The apex sits peak units above the origin on the y axis, so an element of height peak
        // drawn from the apex ends at the origin.
        FloatPoint apex = new FloatPoint(origin.getX(), origin.getY() - peak);
        // With an identity transform no child node is pushed, so this branch returns early and
        // skips the matching updateChildren call.
        if (BoundsConverter.convert(state.getParent()).isIdentity()) {
            renderer.renderElement(apex, new Size(ribbon, peak), state);
            return;
        }
        renderer.addChildNode(GeometryUtil.toRect(state.getParent()));
        renderer.renderElement(apex, new Size(ribbon, peak), state);
        renderer.updateChildren();
    }
}
