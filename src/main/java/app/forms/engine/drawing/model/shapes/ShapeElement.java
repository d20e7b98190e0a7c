package app.forms.engine.drawing.model.shapes;

import app.forms.imaging.core.Annotation2;
import imaging.internal.core.runtime.formats.codecs.graphics.FilterBase;

@Annotation2
public class ShapeElement extends FilterBase
{
    private CacheKey style;

    public CacheKey getStyle() {
        return this.style;
    }

    @Override
    public void accept(final VisitorAdapter visitor) {
        // Calls visitShapeStart and visitShapeEnd around the children, but visitShapeEnd is skipped if a child throws.
        if (this.isVisible()) {
            visitor.visitShapeStart(this);
            super.accept(visitor);
            visitor.visitShapeEnd(this);
        }
    }

    public void setStyle(final CacheKey style) {
        this.style = style;
    }
}
