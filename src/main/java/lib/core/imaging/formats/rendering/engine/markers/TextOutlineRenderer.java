/*
 * Draws a string one character at a time at per-character positions, under a transform built from
 * the state's root with the y axis flipped. It pushes that transform as a child node, sets a font
 * derived from the state's font, adds a text item for each character that is neither whitespace
 * nor a separator, then sets the collected bounds and calls updateChildren after all text is
 * added.
 */
package lib.core.imaging.formats.rendering.engine.markers;

import app.forms.core.media.model.EncodingSourceBase;
import com.privetor.render.core.internal.drawing.renderers.BaseRenderer;
import com.privetor.render.core.internal.drawing.renderers.DocumentRenderer;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.core.rendering.base.fonts.BlockCodec;
import app.forms.common.runtime.interop.system.core.CharCategory;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.internal.common.helpers.GeometryUtil;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.Font2;
import app.forms.imaging.drawing.GraphicsContext;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.graphics.nodes.Size;

public class TextOutlineRenderer extends BaseRenderer<EncodingSourceBase> {
    public TextOutlineRenderer(EncodingSourceBase state) {
        super(state);
    }

    @Override
    public void renderInto(DocumentRenderer doc) {
        AffineMatrix xform = GeometryUtil.toRect(state.getRoot());
        // flip the y axis
        xform.scale(1f, -1f, 0);
        doc.addChildNode(xform);

        Font2 font = state.getDelegate();
        doc.setSpacing(BlockCodec.getInstance().deriveFontDefault(font.getName(), font.getSize(), font.getStyle()));

        FloatRectangle bounds = FloatRectangle.empty();
        // glyphCoords is indexed by character position, so it needs at least as many entries as
        // the name has characters.
        int len = state.getName().length();
        FloatPoint[] glyphCoords = state.getChildren();
        for (int i = 0; i < len; i++) {
            char ch = state.getName().charAt(i);
            if (!CharCategory.isWhiteSpace(ch) && !CharCategory.isSeparator(ch)) {
                String txt = StringUtils2.substringRange(state.getName(), i, 1);
                FloatPoint pt = glyphCoords[i].duplicate();
                // Y is negated to match the -1 y scale pushed on the transform above.
                pt.setY(-pt.getY());
                doc.addText(txt, pt);
                Size tsize = GraphicsContext.measureString(font, txt);
                // The first drawn character seeds the bounds and later ones are combined with it;
                // if every character is skipped, the bounds stay empty.
                if (bounds.isEmpty()) {
                    bounds = new FloatRectangle(pt, tsize);
                } else {
                    FloatRectangle rect = new FloatRectangle(pt, tsize);
                    FloatRectangle.intersect(bounds, rect).copyTo(bounds);
                }
            }
        }
        doc.setBounds(bounds);
        doc.updateChildren();
    }
}
