package app.forms.engine.graphics.base.stroke;

import app.forms.system.graphics.core.drawing2d.PathStroke;
import app.forms.render.vector.geom.path.ScaleContext;

import java.awt.geom.AffineTransform;

/**
 * Resolves stroke widths based on viewport scale.
 */
public class StrokeWidthResolver {

    private final ScaleContext viewport;
    private final AffineTransform transform;
    private ScaleAwareSizer scaler;

    public StrokeWidthResolver(AffineTransform transform, ScaleContext viewport) {
        this.transform = transform;
        this.viewport = viewport;
    }

    /**
     * Get the effective width scale of a custom line cap.
     * Fixed widths are doubled once their viewport-scaled width reaches the viewport's minimum width.
     */
    public float resolveWidth(PathStroke catalog) {
        if (catalog.isFixedWidth()) {
            // Fixed stroke: compare the viewport-scaled width against the threshold
            float baseWidth = viewport.getFontSize() * catalog.getOpacity();
            float baseline = catalog.getOpacity();
            // The threshold test uses the raw width, so a width of 0 is compared as 0 while the
            // returned baseline becomes 1.
            if (baseline <= 0) baseline = 1.0f;

            if (baseWidth >= viewport.getRequestedSize()) {
                return baseline * 2.0f; // double width once the threshold is reached
            }
            return baseline;
        }

        // Otherwise: use scale-aware sizing
        if (scaler == null) {
            // Built lazily on first non-fixed call with full decomposition; later calls reuse it,
            // so a later change to the transform is not seen.
            scaler = new ScaleAwareSizer(transform, viewport, true);
        }
        return scaler.scaledLength(catalog.getOpacity());
    }
}
