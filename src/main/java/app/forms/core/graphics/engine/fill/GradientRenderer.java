/*
 * Turns content into an image brush, drawing it into a bitmap on the first call and reusing the
 * result afterwards. When the params have no border yet, the content's area is rounded up to whole
 * units, drawn through a document renderer with a flipped y axis, and rasterized. The encoded
 * bitmap is then stored as the params' border. Later calls see a non-null border and delegate to
 * the parent pipeline, so the params act as a cache shared between calls.
 */
package app.forms.core.graphics.engine.fill;

import app.forms.imaging.drawing.Box;
import app.forms.imaging.drawing.PointD;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.engine.render.core.rendering.CanvasRenderer;
import app.forms.core.internal.common.helpers.BitmapCodec;
import com.privetor.render.core.internal.drawing.renderers.DocumentRenderer;
import com.privetor.render.core.internal.drawing.renderers.RendererRegistry;
import app.forms.core.internal.port.system.geometry.AbstractImageEncoder;
import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.core.graphics.engine.numerics.MathHelper;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.engine.drawing.model.shapes.Rotator;
import app.forms.imaging.fileformats.emf.tracking.Tracker;
import imaging.internal.core.formats.model.LayoutInfo;
import app.forms.core.model.SettingsHolder;

public class GradientRenderer extends DrawPipeline {
   private final Tracker innerRenderer;

   public GradientRenderer(LayoutInfo layout, Box box, PointD writer, Tracker innerRenderer) {
      super(layout, box, writer);
      this.innerRenderer = innerRenderer;
   }

   /**
    * Rasterizes the drawing into a new bitmap one unit smaller than its getDegreesX/getDegreesY
    * values; the graphics context is always disposed, but the caller owns the returned bitmap.
    */
   private static AbstractImageEncoder renderBitmap(Rotator drawing) {
      BufferedBitmap bitmap = new BufferedBitmap(drawing.getDegreesX() - 1, drawing.getDegreesY() - 1);
      RenderContext graphics = RenderContext.fromEncoder(bitmap);

      try {
         graphics.setSmoothingMode(4);
         graphics.setPageUnit(3);
         FloatSize bounds = drawing.getPosition();
         (new CanvasRenderer()).renderFitted(drawing, bounds, graphics, -1.0F, -1.0F, bounds.getWidth(), bounds.getHeight());
      } finally {
         graphics.dispose();
      }

      return bitmap;
   }

   @Override
   public Brush render(FloatRectangle rect) {
      if (this.params.getBorder() != null) {
         return super.render(rect);
      } else {
         // Draws the content into a bitmap once and caches its encoded data.
         SettingsHolder holder = this.params.getContent();
         FloatRectangle area = holder.getSettings();
         // Each side is rounded up and clamped to at least 1, so an area of 10.3 by 0.2 yields 11
         // by 1.
         Rotator drawing = new Rotator((float)MathHelper.max(MathHelper.ceil((double)area.getWidth()), 1.0D), (float)MathHelper.max(MathHelper.ceil((double)area.getHeight()), 1.0D));
         float scaleX = drawing.getX() / area.getWidth();
         float scaleY = drawing.getY() / area.getHeight();
         AffineMatrix transform = new AffineMatrix();
         // Moves the area's far y edge to the origin; the negative y scale that follows flips the
         // vertical axis.
         transform.translate(-area.getX(), -area.getY() - area.getHeight(), 1);
         transform.scale(scaleX, -scaleY, 1);
         DocumentRenderer documentRenderer = new DocumentRenderer(this.sink, this.innerRenderer);
         documentRenderer.getContext().setBaseTransform(transform);
         RendererRegistry.rendererFor(holder).renderInto(documentRenderer);
         // Pending output is flushed before the elements are collected into the drawing.
         documentRenderer.flushAll();
         drawing.addChild(documentRenderer.buildElements());
         AbstractImageEncoder image = renderBitmap(drawing);

         Brush result;
         try {
            // Storing the record makes the next call take the parent path at the top of this
            // method.
            this.params.setBorder(BitmapCodec.toRecord(image));
            result = this.buildLayer(image, rect);
         } finally {
            // Released even when buildLayer throws; the returned brush is built before this runs.
            image.dispose();
         }

         return result;
      }
   }
}
