/*
 * Walks a drawing scene as a visitor and turns each record into calls on the record handler and
 * its writer, shape handler and render state. Callers pass nodes to dispatch, which calls accept
 * so the matching visit method runs, and finish hands completion to the handler. The active flag
 * is the shared state: visitParagraph may clear it for a group whose pen draws nothing. While it
 * is false, the document, break, Bezier, path-end and group-end records write nothing until
 * visitGroupEnd sets it back to true.
 */
package app.forms.engine.pdf.core.writer;

import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.render.internal.wmf.TileProvider;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Pen;
import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import app.forms.engine.drawing.model.shapes.BezierCurve;
import app.forms.engine.drawing.model.shapes.ChartLink;
import app.forms.engine.drawing.model.shapes.ChartView;
import app.forms.engine.drawing.model.shapes.DrawContext;
import app.forms.engine.drawing.model.shapes.FrameImage;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.PathBuilder;
import app.forms.engine.drawing.model.shapes.PathLabel;
import app.forms.engine.drawing.model.shapes.PointLabel;
import app.forms.engine.drawing.model.shapes.Rotator;
import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.engine.drawing.model.shapes.ShapeElement;
import app.forms.engine.drawing.model.shapes.Square;
import app.forms.engine.drawing.model.shapes.TextLabel;
import app.forms.engine.drawing.model.shapes.TextNode;
import app.forms.engine.drawing.model.shapes.VisitorAdapter;
import app.forms.graphics.drawing.engine.bitmap.CatalogChangeListener;
import app.forms.core.internal.port.system.geometry.AbstractImageEncoder;

public class CidFont extends VisitorAdapter
{
    /**
     * Every visit method reaches its writer, shape handler or render state through this handler.
     */
    private final AbstractRecordHandler handler;
    /**
     * One tile provider is reused for every image that visitFrameImage renders.
     */
    private final TileProvider tileProvider = new TileProvider();
    /**
     * Starts true so records are written; it is false only between a skipped group's
     * visitParagraph and its visitGroupEnd.
     */
    private boolean active = true;
    
    public CidFont(final AbstractRecordHandler handler)
    {
        this.handler = handler;
    }
    
    /**
     * Builds a handler from the input stream and options, then delegates to the handler
     * constructor.
     */
    public CidFont(final AbstractStream inputStream, final DocumentOptions options) {
        this(new AbstractRecordHandler(inputStream, options));
    }
    
    /**
     * Returns true only when the image's pixel format carries an alpha bit and the pixel data
     * built from it has its flag set; a format without alpha returns false at once. The finally
     * block disposes the converter on every path, including when a call throws.
     */
    private static boolean hasVisibleContent(final FrameImage image) {
        final CatalogChangeListener convertor = new CatalogChangeListener(image.getImageData());
        try {
            if (!AbstractImageEncoder.hasAlphaBit(convertor.getFrame().getPixelFormat())) {
                return false;
            }
            return convertor.toPixelData(false, false).isFlag();
        }
        finally {
            convertor.dispose();
        }
    }
    
    /**
     * Calls the node's accept so the matching visit method fires; a TextLabel thrown during the
     * visit is caught and dropped, so dispatch returns normally and the next node can still be
     * sent.
     */
    public void dispatch(final SceneNode node) {
        try {
            node.accept(this);
        }
        catch (TextLabel ex) {}
    }
    
    @Override
    public void visitLineBreak(final Rotator rotator) {
        this.handler.writeLineBreak();
    }
    
    @Override
    public void visitDocument(final DrawContext document) {
        if (this.active) {
            this.handler.getWriter().addFont(document);
        }
    }
    
    @Override
    public void visitParagraph(final GlyphGroup paragraph) {
        if (!this.active) {
            return;
        }
        // This local shadows the field and is stored into it by the test below.
        boolean active = true;
        // a group whose only pen draws nothing is skipped up to its end record
        if (this.handler.getRenderState().isEnabled() && this.handler.getRenderState().getSettings().getPdfaLevel() == 1 && paragraph.getFill() != null && paragraph.getStyle() == null) {
            final Pen pen = paragraph.getFill();
            // A pen draws nothing when its width is 0, or when its brush is of type 0, cast to a
            // solid brush, and has color value 0; such a group is marked for skipping.
            if (pen.getWidth() == 0.0f || (pen.getBrush().getType() == 0 && ((SolidBrush)pen.getBrush()).getColor().getValue() == 0)) {
                active = false;
            }
        }
        // Assigns and tests in one step: the field takes the local value, so a skipped group keeps
        // the visitor inactive until visitGroupEnd resets it.
        if (this.active = active) {
            if (this.handler.getRenderState().isEnabled()) {
                final Pen pen = paragraph.getFill();
                if (pen != null) {
                    // When the render state is enabled, an invisible pen is removed rather than
                    // the group being skipped, so the shape is still painted without that pen.
                    if (pen.getWidth() == 0.0f) {
                        paragraph.setFill(null);
                    }
                    if (pen.getBrush().getType() == 0 && ((SolidBrush)pen.getBrush()).getColor().getValue() == 0) {
                        paragraph.setFill(null);
                    }
                }
                // Content preparation runs only when the render state is enabled, and always
                // before painting.
                new ContentPreparer().prepare(paragraph);
            }
            this.handler.getWriter().paintShape(paragraph);
        }
    }
    
    @Override
    public void visitSpan(final Square span) {
        this.handler.getShapeHandler().addFont(span, this.handler.getWriter());
    }
    
    @Override
    public void visitBreak(final PathBuilder _break) {
        if (this.active) {
            this.handler.getWriter().setGraphicsState(_break);
        }
    }
    
    @Override
    public void visitChartLink(final ChartLink chartLink) {
        this.handler.getWriter().setColor(chartLink);
    }
    
    @Override
    public void visitFrameImage(final FrameImage image) {
        // Starts from the given image; a prepared copy replaces it only when the render state is
        // enabled and hasVisibleContent passes.
        FrameImage clean = image;
        if (this.handler.getRenderState().isEnabled() && hasVisibleContent(image)) {
            final ContentPreparer contentPreparer = new ContentPreparer();
            clean = contentPreparer.prepareImage(image);
        }
        // The image renders itself with this visitor, the shared tile provider and the optimized
        // setting; a null result means nothing is drawn.
        clean = clean.render(this, this.tileProvider, true, this.handler.getRenderState().getSettings().isOptimized());
        if (clean != null) {
            this.handler.getWriter().drawImage(clean);
        }
    }
    
    @Override
    public void visitPointLabel(final PointLabel pointLabel) {
        this.handler.getWriter().drawPath(pointLabel);
    }
    
    @Override
    public void visitRotator(final Rotator rotator) {
        this.handler.writePosition(rotator.getPosition());
    }
    
    @Override
    public void visitChart(final ChartView chartView) {
        this.handler.getShapeHandler().addShading(chartView, this.handler.getWriter());
    }
    
    @Override
    public void visitShapeEnd(final ShapeElement element) {
        this.handler.getWriter().clipShape(element);
    }
    
    @Override
    public void visitBezierCurve(final BezierCurve curve) {
        if (this.active) {
            this.handler.getWriter().setFillColor(curve);
        }
    }
    
    @Override
    public void visitPathLabel(final PathLabel pathLabel) {
        // Text is shown directly when the path is absent or of type 0 and the line style, its
        // brush or the brush type is absent or 0; any other label is turned into a glyph group.
        if ((pathLabel.getPath() == null || pathLabel.getPath().getType() == 0) && (pathLabel.getLineStyle() == null || pathLabel.getLineStyle().getBrush() == null || pathLabel.getLineStyle().getBrush().getType() == 0)) {
            this.handler.getWriter().showText(pathLabel);
            return;
        }
        final GlyphGroup glyphGroup = GlyphGroup.fromText(pathLabel.getText(), pathLabel.getFont(), pathLabel.getPath(), pathLabel.getLineStyle());
        glyphGroup.setSourceStream(pathLabel.getShape());
        glyphGroup.setSink(pathLabel.getImage());
        // A label without its own matrix gets a fresh one, so the translate below has a target.
        if (glyphGroup.getImage() == null) {
            glyphGroup.setSink(new AffineMatrix());
        }
        // Moves the glyphs to the label position; for example, position (10, 20) translates by x
        // 10 and y 20, with 1 as the last argument.
        glyphGroup.getImage().translate(pathLabel.getPosition().getX(), pathLabel.getPosition().getY(), 1);
        glyphGroup.setOwner(pathLabel.getLabelStyle());
        glyphGroup.setUserData(pathLabel.getUserData());
        // The new group goes back through this same visitor, so its records follow the same rules,
        // including the active flag.
        glyphGroup.accept(this);
    }
    
    @Override
    public void visitPathEnd(final PathBuilder _break) {
        if (this.active) {
            this.handler.getWriter().addColorSpace(_break);
        }
    }
    
    public AbstractRecordHandler getContext() {
        return this.handler;
    }
    
    @Override
    public void visitGroupEnd(final GlyphGroup chartGroup) {
        // Paints only if the group was not skipped, then always reactivates the visitor so the
        // next group starts active.
        if (this.active) {
            this.handler.getWriter().paintPath(chartGroup);
        }
        this.active = true;
    }
    
    @Override
    public void visitText(final TextNode nodeText) {
        this.handler.getShapeHandler().addBitmap(nodeText, this.handler.getWriter());
    }
    
    @Override
    public void visitShapeStart(final ShapeElement shape) {
        this.handler.getWriter().strokePath(shape);
    }
    
    public void finish() {
        this.handler.finish();
    }
}
