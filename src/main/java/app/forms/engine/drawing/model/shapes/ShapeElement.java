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
        // Calls addListener and exit around the children, but exit is skipped if a child throws.
        if (this.isVisible3()) {
            visitor.addListener(this);
            super.accept(visitor);
            visitor.exit(this);
        }
    }

    public void setStyle(final CacheKey style) {
        this.style = style;
    }
}
