/*
 * A PathBuilder that keeps the current drawing state: a color, font metrics, a pen and a brush,
 * all served through the builder's overrides. It also keeps a current content element that works
 * like a stack. append adds glyph groups to that element using the pen and brush current at the
 * time. setClip pushes a new child element, and restore moves back to the parent, never reaching
 * the element held in elements. addLayer multiplies a matrix into the content's image transform
 * and, when the brush is an EmbeddedFont, applies the inverse of the matrix's linear part to the
 * brush's style.
 */
package lib.imaging.sdk.core.internal.impl.page;

import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.ShapeElement;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.EmbeddedFont;
import app.forms.lib.common.graphics.core.drawing.FontMetrics2;
import app.forms.lib.common.graphics.core.drawing.Pen;
import app.forms.lib.common.graphics.core.drawing.StyledElement;
import app.forms.imaging.fileformats.emf.tracking.NoopTracker;
import app.forms.core.rendering.base.fonts.FontInfo;
import app.forms.core.drawing.internal.impl.helpers.Converters;
import app.forms.render.engine.model.builder.PathBuilder;
import app.forms.core.common.lang.base.types.Conversions;

public class DrawingDocument extends PathBuilder
{
    public DrawingDocument()
    {
        super(new NoopTracker());
        // The node is a container with no root listener.
        node = new DefaultImageContainer(null);
    }

    public final void append(GlyphGroup group)
    {
        // The pen becomes the group's fill and the brush its style. Later setter calls do not
        // reassign these on groups already added.
        group.setFill(frame);
        group.setStyle(pageInfo);
        content.addChild(group);
    }

    private Color2 shapes;
    @Override
    public Color2 currentColor()
    {
        return shapes;
    }
    public final void setShapes(Color2 value)
    {
        shapes = value;
    }

    private FontMetrics2 gridSettings;
    @Override
    public FontMetrics2 createBrush()
    {
        return gridSettings;
    }

    public final void addLayer(AffineMatrix value)
    {
        // A null matrix leaves the transforms unchanged.
        if (value == null)
        {
            return;
        }

        // The image matrix is created on first use, so the multiply below always has a target.
        if (content.getImage() == null)
        {
            content.setSink(new AffineMatrix());
        }

        content.getImage().multiply(value, 0);

        // The style follows the inverse of the layer's linear part, without translation.
        if (Conversions.isInstanceOf(pageInfo, EmbeddedFont.class))
        {
            // The translation is dropped before inverting. A uniform scale of 2 inverts to 0.5. A
            // matrix that cannot be inverted yields null, and the style is left unchanged.
            AffineMatrix invertedMatrix = new AffineMatrix(value.getScaleX(), value.getShearY(), value.getShearX(), value.getScaleY(), 0.0F, 0.0F).invert();
            if (invertedMatrix != null)
            {
                // The cast relies on the EmbeddedFont check above, which implies that the brush is
                // a StyledElement.
                StyledElement styled = (StyledElement)pageInfo;
                if (styled.getStyle() == null)
                {
                    // The first layer sets the style outright; later layers multiply into it.
                    styled.setStyle(invertedMatrix);
                }
                else
                {
                    styled.getStyle().multiply(invertedMatrix, 1);
                }
            }
        }
    }

    private Pen frame;
    @Override
    public Pen getPen()
    {
        return frame;
    }
    public final void setPen(Pen value)
    {
        frame = value;
    }

    public final void setGridSettings(FontMetrics2 value)
    {
        // Null resets the metrics to a default of size 16.
        gridSettings = value == null ? new FontMetrics2(16.0F, Converters.validBit(0), new FontInfo()) : value;
    }

    /**
     * Pushes a new element as a child of the current content and makes it current;
     * restore pops back to its parent.
     */
    public final void setClip(AffineMatrix value)
    {
        ShapeElement element = new ShapeElement();
        content.addChild(element);
        element.setSink(value);
        // Later appends and clips now go under this new element until restore is called.
        content = element;
    }

    public final void restore()
    {
        ShapeElement parent = Conversions.castNullable(content.getParent(), ShapeElement.class);
        // restore stops at a child of elements. When the parent is missing or is not a
        // ShapeElement, the content stays where it is, so extra restore calls do nothing.
        if (parent != null && parent != elements)
        {
            content = parent;
        }
    }

    private Brush pageInfo;
    public final void setPageInfo(Brush value)
    {
        pageInfo = value;
    }

    @Override
    public Brush getStyle()
    {
        return pageInfo;
    }

    @Override
    public Pen getTransform()
    {
        // Returns the same pen as getPen.
        return frame;
    }
}
