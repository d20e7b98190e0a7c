/*
 * Builds a Rotator canvas scene for a shape-provider image. applyTo sizes the canvas from the
 * record's page size plus a margin on each side, then adds a layer whose scale-and-translate
 * matrix maps image coordinates into the canvas inside those margins. It can add a full-canvas
 * background fill, then appends the image's rendered nodes, and in every mode except 1 it adds a
 * watermark. Each call replaces the canvas and background fields.
 */
package app.forms.media.internal.formats.opendocument;

import app.forms.engine.drawing.impl.util.NumberUtil;
import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.engine.drawing.model.shapes.Rotator;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.PathBuilder;
import app.forms.engine.drawing.model.shapes.ShapeElement;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import imaging.engine.core.internal.render.common.painting.WatermarkPainter;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.formats.reader.BaseReader.ShapeProvider;
import app.forms.drawing.engine.scene.passes.RenderContext;
import app.forms.core.shapes.ImageRecord;
import app.forms.core.shapes.Shape2;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.Image2;

public class MetafileRasterizer extends WatermarkPainter{
    /**
     * Replaced on each applyTo call; it is the value that call returns.
     */
    private Rotator canvas;
    private final ShapeProvider image;
    // 0 when rendering document pages, 1 when rendering for raster export.
    private final int mode;
    /**
     * Overwritten from the record's fill colour on each applyTo call.
     */
    private Color2 backColor=Color2.TRANSPARENT;
    public MetafileRasterizer(ShapeProvider provider, int mode){
        image=provider;
        this.mode=mode;
    }
    @Override
    public Rotator applyTo(Shape2 options) {
        final Shape2 opts=Conversions.castNullable(options,ImageRecord.class);
        if(opts==null) {
            throw new ArgumentException(StringUtils2.concatAll("options class = ", ReferenceUtil.classOf(options).getName(), " is not OdRasterizationOptions"));
        }
        // The size is opacity plus twice miter, so the margin sits on both sides. For example, 100
        // + 10 * 2 = 120, which is converted by NumberUtil.toPixels at 96; the height uses
        // strokeWidth and tolerance in the same way.
        float pixelsX=(float)NumberUtil.toPixels((options.getOpacity()+options.getMiter() * 2),96.0);
        float pixelsY=(float)NumberUtil.toPixels((options.getStrokeWidth()+options.getTolerance() * 2),96.0);
        canvas=new Rotator(pixelsX, pixelsY);
        backColor=new Color2(opts.getFill().getArgb());
        ShapeElement layer=new ShapeElement();
        FloatRectangle bounds=FloatRectangle.fromRectangle(new Rect2(0,0, ((Image2)image).getWidth(), ((Image2)image).getHeight()));
        // The scale fits the whole image to the canvas. For example, a canvas 240 wide and an
        // image 120 wide give scaleX 2.
        float scaleX=canvas.getX()/ bounds.getWidth();
        float scaleY=canvas.getY()/ bounds.getHeight();
        layer.setSink(new AffineMatrix(scaleX, 0, 0,scaleY,0,0));
        AffineMatrix canvasTransform=layer.getImage();
        canvasTransform.translate(-bounds.getLeft(),-bounds.getTop(),0);
        // The margin is divided by the scale, so a miter of 10 with scaleX 2 translates by 5 in
        // the layer's unscaled units.
        canvasTransform.translate(opts.getMiter()/scaleX,opts.getTolerance()/scaleY,0);
        canvas.addChild(layer);
        // Mode 0 compares with Color2.differs, and mode 1 uses isTransparent; for any other mode
        // no background is added.
        if((mode==0&& Color2.differs(backColor,Color2.TRANSPARENT))||(mode==1&&!backColor.isTransparent())) {
            // Background fill over the whole canvas; the inverted layer transform keeps it in canvas coordinates.
            ShapeElement graphicLayer=new ShapeElement();
            GlyphGroup graphic=new GlyphGroup();
            graphic.setStyle(new SolidBrush(backColor));
            PathBuilder path=new PathBuilder();
            // The matrix is copied so that inverting it leaves the layer's transform unchanged; if
            // invert returns null, the background layer gets no transform.
            AffineMatrix matrix=canvasTransform.copy();
            if (matrix.invert() != null) {
                graphicLayer.setSink(matrix);
            }
            path.addPolyline(new FloatPoint[]{
                    new FloatPoint(0,0),
                    new FloatPoint(0,canvas.getY()),
                    new FloatPoint(canvas.getX(),canvas.getY()),
                    new FloatPoint(canvas.getX(),0)
            });
            graphic.addChild(path);
            graphicLayer.addChild(graphic);
            layer.addChild(graphicLayer);
        }
        // The visitors walk the image after flushBuffer, and the built nodes are added after any
        // background layer.
        RenderContext renderer=new RenderContext();
        ((Image2)image).flushBuffer();
        renderer.applyVisitors(image);
        layer.addChild(renderer.getNodes().buildElements());
        // Raster export (mode 1) is never watermarked.
        if (mode!= 1) {
            WatermarkPainter.addWatermark(canvas,(Image2)image,Color2.TRANSPARENT);
        }
        return canvas;
    }
}
