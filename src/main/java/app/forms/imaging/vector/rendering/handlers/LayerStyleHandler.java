/*
 * Applies a layer style taken from a Size node, whose height is a key into the context's colors
 * and whose width is a key into its frames. apply clears the clip, sets the page parent to the
 * matched color and sets a pen built from the matched frame, and finish undoes all three, so the
 * two calls must be paired.
 */
package app.forms.imaging.vector.rendering.handlers;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.Pen;
import app.core.lib.graphics.vector.engine.outline.GeometryConverter;
import lib.imaging.sdk.core.internal.impl.page.DocumentPage;
import app.forms.graphics.nodes.Brush;
import app.forms.graphics.nodes.ConfigEntry;
import app.forms.graphics.nodes.Node2;
import app.forms.graphics.nodes.Size;

public class LayerStyleHandler extends MapAction {

    @Override
    public void apply(DocumentPage page, Node2 data) {
        Size styleRef = Conversions.castNullable(data, Size.class);
        if (styleRef == null)
            return;

        page.getDocument().setClip(null);
        // Zero or negative keys, or keys absent from the map, skip the lookup and keep whatever
        // parent the page already has.
        if (styleRef.getHeight() > 0 && page.getContext().getColors().containsKey(styleRef.getHeight()))
            page.setParent(page.getContext().getColors().get(styleRef.getHeight()));

        if (styleRef.getWidth() > 0 && page.getContext().getFrames().containsKey(styleRef.getWidth())) {
            // GeometryConverter.createImage builds the Pen from the frame entry; for versions
            // below 400 the pen is overwritten just below.
            Pen tool = GeometryConverter.createImage(
                    page.getContext().getFrames().get(styleRef.getWidth()));
            page.getDocument().setPen(tool);
        }

        // older formats always draw with a default pen
        if (page.getContext().getVersion() < 400)
            page.getDocument().setPen(new Pen(Color2.BLACK));
    }

    @Override
    public void finish(DocumentPage page, Node2 data) {
        // Parent and pen are reset to null so the next styled node does not inherit them.
        page.getDocument().restore();
        page.setParent(null);
        page.getDocument().setPen(null);
    }
}
