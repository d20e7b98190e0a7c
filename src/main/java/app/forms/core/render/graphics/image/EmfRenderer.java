package app.forms.core.render.graphics.image;

import app.forms.core.drawing.internal.impl.helpers.Converters;
import app.forms.core.drawing.internal.impl.helpers.ShapeNode;
import app.forms.core.rendering.base.fonts.FontInfo;
import app.forms.imaging.emf.Prototype;
import app.forms.imaging.fileformats.emf.tracking.NoopTracker;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.FontMetrics2;
import app.forms.lib.common.graphics.core.drawing.Pen;
import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import app.forms.render.engine.model.builder.PathBuilder;

/**
 * Records metafile drawing into a vector scene. The drawing context of the builder is the
 * metafile's device-context state ({@link PathShape}), made from a page layout or a metafile
 * header, so window/viewport mapping set on the state applies to everything drawn afterwards.
 * Tools start as a device context's stock objects: black pen, white brush, black text.
 */
public class EmfRenderer extends PathBuilder {
    private final PathShape state;
    private final Pen pen = new Pen(Color2.BLACK);
    private final Brush brush = new SolidBrush(Color2.WHITE);
    private final Color2 textColor = Color2.BLACK;
    private final FontMetrics2 font = new FontMetrics2(16.0F, Converters.validBit(0), new FontInfo());

    public EmfRenderer(Prototype header) {
        super(new NoopTracker());
        this.state = new PathShape(header, new ShapeNode.Listener() {
            @Override
            public void onChanged() {
                // An open path is committed under the transform it was drawn with, before the
                // state's transform changes.
                finishPath();
            }
        });
        this.node = this.state;
    }

    public final PathShape getState() {
        return this.state;
    }

    @Override
    public Color2 currentColor() {
        return this.textColor;
    }

    @Override
    public FontMetrics2 createBrush() {
        return this.font;
    }

    @Override
    public Pen getPen() {
        return this.pen;
    }

    @Override
    public Brush getStyle() {
        return this.brush;
    }

    @Override
    public Pen getTransform() {
        return this.pen;
    }
}
