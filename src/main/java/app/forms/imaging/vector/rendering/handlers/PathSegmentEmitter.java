/*
 * For a RefHolder holding a list of affine matrices, adds one layer transform per matrix to the
 * page's path builder, in list order. Each transform keeps the matrix's scales, with zero replaced
 * by 1, and rebuilds the shear terms from the signs and magnitudes of the source values. The
 * origin comes either from page fields that ViewportTransformer sets or from the matrix's own
 * translation, depending on the page's visible flag. finish does nothing, so the added layers are
 * not removed here.
 */
package app.forms.imaging.vector.rendering.handlers;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.core.lib.graphics.vector.engine.outline.GeometryConverter;
import lib.imaging.sdk.core.internal.impl.page.DocumentPage;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.graphics.nodes.Node2;
import app.forms.graphics.nodes.RefHolder;
import app.forms.core.collections.ResizableList;

public class PathSegmentEmitter extends MapAction {

    @Override
    public void apply(DocumentPage page, Node2 data) {
        RefHolder segments = Conversions.castNullable(data, RefHolder.class);
        if (segments == null)
            return;

        if (segments.getRef() != null) {
            ResizableList.Enumerator<AffineMatrix> iterator = segments.getRef().iterator();
            try {
                while (iterator.hasNext()) {
                    AffineMatrix matrix = iterator.next();
                    float originX, originY;
                    // The visible flag is set by BitmapLayerHandler for version 600 and above, and
                    // cleared by ViewportTransformer.
                    if (page.isVisible()) {
                        originX = page.getOriginY();
                        originY = page.getHeight();
                    } else {
                        originX = GeometryConverter.toPixels(matrix.getTranslateX());
                        // The Y translation is negated after conversion to pixels, flipping the
                        // vertical axis.
                        originY = -GeometryConverter.toPixels(matrix.getTranslateY());
                    }

                    // A zero scale would collapse the layer to a line, so it is replaced by 1.
                    float scaleX = (matrix.getScaleX() == 0) ? 1 : matrix.getScaleX();
                    float scaleY = (matrix.getScaleY() == 0) ? 1 : matrix.getScaleY();

                    // The product of the scale signs is 1 when both scales share a sign and -1
                    // otherwise, for example -2 and 3 give -1.
                    int scaleSign = MathUtils.signFloat(scaleX) * MathUtils.signFloat(scaleY);
                    // Each new shear takes its sign from its own source component and its
                    // magnitude from the other one: source shearX 0.5 and shearY -0.25 with
                    // scaleSign 1 give shearX 0.25 and shearY -0.5.
                    float shearX = scaleSign * MathUtils.signFloat(matrix.getShearX())
                            * MathUtils.absFloat(matrix.getShearY());
                    float shearY = scaleSign * MathUtils.signFloat(matrix.getShearY())
                            * MathUtils.absFloat(matrix.getShearX());

                    AffineMatrix transform = new AffineMatrix(scaleX, shearY, shearX, scaleY, originX, originY);
                    page.getDocument().addLayer(transform);
                }
            } finally {
                // release the iterator if it holds resources
                if (Conversions.isInstance(iterator, Disposable2.class))
                    iterator.dispose();
            }
        }
    }

    @Override
    public void finish(DocumentPage page, Node2 data) {
    }
}
