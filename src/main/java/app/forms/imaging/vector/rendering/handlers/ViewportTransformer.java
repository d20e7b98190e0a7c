/*
 * Resets the page's visible flag, then stores a Vector2 view box, converted to pixels, in the
 * page's origin and size fields and clears the clip. finish restores the document state. The flag
 * is reset even when the data is not a Vector2.
 */
package app.forms.imaging.vector.rendering.handlers;

import app.forms.core.common.lang.base.types.Conversions;
import app.core.lib.graphics.vector.engine.outline.GeometryConverter;
import lib.imaging.sdk.core.internal.impl.page.DocumentPage;
import app.forms.graphics.nodes.Node2;
import app.forms.graphics.nodes.Vector2;

public class ViewportTransformer extends MapAction {

    @Override
    public void apply(DocumentPage page, Node2 data) {
        page.setVisible(false);
        Vector2 viewBox = Conversions.castNullable(data, Vector2.class);
        if (viewBox == null)
            return;
        // The mapping crosses axes: startY becomes originY, negated startX becomes height, deltaX
        // becomes originX and negated deltaY becomes width; PathSegmentEmitter reads originY and
        // height as its origin.
        page.setOriginY(GeometryConverter.toPixels(viewBox.getStartY()));
        page.setHeight(-GeometryConverter.toPixels(viewBox.getStartX()));
        page.setOriginX(GeometryConverter.toPixels(viewBox.getDeltaX()));
        page.setWidth(-GeometryConverter.toPixels(viewBox.getDeltaY()));
        page.getDocument().setClip(null);
    }

    @Override
    public void finish(DocumentPage page, Node2 data) {
        page.getDocument().restore();
    }
}
