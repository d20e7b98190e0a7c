/*
 * Picks the object that draws one end of a dashed stroke. The choice rests on which end is asked
 * for and on that end's cap marker from the stroke, with the stroke's transform picking the
 * variant. createCodec reads the start or end cap and switches on its value. Unknown markers, key
 * requests and custom caps that raise ArgumentException all yield null, so callers must expect
 * null. Markers 1 to 3 each have two variants: a fixed renderer when the stroke transform is
 * identity, or one built from half the stroke width and that transform.
 */
package app.library.core.engine.components.impl.codecs;

import app.forms.graphics.vector.core.arrowheads.ArcCurveRenderer;
import app.forms.graphics.vector.core.arrowheads.ArrowheadBulge;
import app.forms.graphics.vector.core.arrowheads.ArrowheadCircle;
import app.forms.graphics.vector.core.arrowheads.ArrowheadDrawer;
import app.forms.graphics.vector.core.arrowheads.ArrowheadNotch;
import app.forms.graphics.vector.core.arrowheads.ArrowheadPolygon;
import app.forms.graphics.vector.core.arrowheads.ArrowheadTriangle;
import app.forms.graphics.vector.core.arrowheads.ArrowheadWedge;
import app.forms.graphics.vector.core.arrowheads.HexagonCurveRenderer;
import app.forms.graphics.vector.core.arrowheads.TriangleCurveRenderer;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.render.vector.geom.path.GlyphState;
import app.forms.graphics.drawing.shapes.lineend.OutlinePainter;
import app.forms.graphics.drawing.shapes.lineend.ShadowPainter;
import app.forms.core.internal.port.system.geometry.DashedStroke;

public class CodecFactory
{
    /**
     * Returns null whenever key is true, before the stroke is even read; defaultValue true selects
     * the start cap, false the end cap.
     */
    public static ValueCodec createCodec(final GlyphState state, final boolean key, final boolean defaultValue) {
        if (key) {
            return null;
        }
        final DashedStroke dash = state.getScale().getFont();
        int marker;
        if (defaultValue) {
            marker = dash.getStartCap();
        }
        else {
            marker = dash.getEndCap();
        }
        switch (marker) {
            case 255: {
                // custom marker: outline when its stub is set, shadow otherwise
                try {
                    // The same defaultValue choice picks the custom start or end cap, so each end
                    // reads its own custom cap.
                    if ((defaultValue ? dash.getCustomStartCap() : dash.getCustomEndCap()).getEndPath() != null) {
                        return new OutlinePainter(state);
                    }
                    return new ShadowPainter(state.getTransform(), state.getScale());
                }
                catch (ArgumentException ex) {
                    return null;
                }
            }
            case 1: {
                // With an identity transform the parameterless renderer is used and the width is
                // ignored.
                if (dash.getTransform().isIdentity()) {
                    return new ArrowheadNotch();
                }
                // Half the stroke width is passed, e.g. width 6.0 gives 3.0f, together with the
                // stroke's transform.
                return new ArrowheadPolygon(dash.getWidth() / 2.0f, dash.getTransform().getTransform());
            }
            case 2: {
                if (dash.getTransform().isIdentity()) {
                    return new ArcCurveRenderer();
                }
                return new ArrowheadDrawer(dash.getWidth() / 2.0f, dash.getTransform().getTransform());
            }
            case 3: {
                if (dash.getTransform().isIdentity()) {
                    return new TriangleCurveRenderer();
                }
                return new ArrowheadWedge(dash.getWidth() / 2.0f, dash.getTransform().getTransform());
            }
            case 20: {
                return new HexagonCurveRenderer();
            }
            case 17: {
                return new ArrowheadBulge();
            }
            case 18: {
                // Unlike the transformed cases, this one receives the full stroke width, not half.
                return new ArrowheadCircle(dash.getWidth());
            }
            case 19: {
                return new ArrowheadTriangle(state.getTransform(), state.getScale());
            }
            // Any cap value not listed, including 0, yields null.
            default: {
                return null;
            }
        }
    }
}
