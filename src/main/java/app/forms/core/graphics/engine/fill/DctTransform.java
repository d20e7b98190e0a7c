/*
 * Builds a tiled image brush from two-color image data held in the params' border: the data is
 * decoded with the start and end colors, resized, encoded as PNG and wrapped in an element whose
 * transform places one tile at the target rectangle. The params flag returned by isVisible chooses
 * how the tile size and tile scale are derived. The nested try/finally blocks release the byte
 * stream, the resized image and the decoded image in reverse order of creation.
 */
package app.forms.core.graphics.engine.fill;

import app.forms.imaging.drawing.Box;
import app.forms.imaging.drawing.PointD;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.core.internal.common.helpers.BitmapCodec;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.drawing.core.image.ImageFormat;
import app.forms.core.internal.port.system.geometry.AbstractImageEncoder;
import app.forms.core.internal.port.system.geometry.Dimension;
import imaging.sdk.core.framework.internal.shared.processing.ModelConverter;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.EmbeddedFont;
import app.forms.lib.common.graphics.core.drawing.StyledElement;
import app.forms.runtime.platform.io.ByteArraySource;
import imaging.internal.core.formats.model.LayoutInfo;

public class DctTransform extends DrawPipeline {
   /**
    * Colors passed to the decoder as the two colors of the image data; stored as packed values and
    * converted to the geometry color type on each render.
    */
   private final Color2 startColor;
   private final Color2 endColor;

   public DctTransform(LayoutInfo layout, Box box, Color2 startColor, Color2 endColor, PointD writer) {
      super(layout, box, writer);
      this.startColor = startColor;
      this.endColor = endColor;
   }

   @Override
   public Brush render(FloatRectangle rect) {
      AbstractImageEncoder source = BitmapCodec.decodeBilevel(this.params.getBorder(), app.forms.core.internal.port.system.geometry.Color2.fromPacked(this.startColor.getValue()), app.forms.core.internal.port.system.geometry.Color2.fromPacked(this.endColor.getValue()));
      AbstractImageEncoder scaled = null;

      Brush result;
      try {
         try {
            Dimension targetSize;
            // When visible, the zoom and right factors scale the decoded image, so an 8x8 source
            // with zoom 2 and right 3 becomes 16x24; otherwise they scale the sink coordinates
            // instead.
            if (this.params.isVisible()) {
               targetSize = new Dimension(Math.round(source.getWidth() * this.params.getZoom()), Math.round(source.getHeight() * this.params.getRight()));
            } else {
               targetSize = new Dimension(Conversions.doubleToInt(this.params.getZoom() * this.sink.getX()), Conversions.doubleToInt(this.params.getRight() * this.sink.getY()));
            }

            scaled = BitmapCodec.drawDefault(source, targetSize.copy());
            FloatSize tileScale;
            // In the other branch the zoom and right factors are divided by the resized pixel
            // size, so zoom 10 with sink x 2 gives width 20 and a horizontal scale of 0.5.
            if (this.params.isVisible()) {
               tileScale = new FloatSize(this.params.getZoom(), this.params.getRight());
            } else {
               tileScale = new FloatSize(this.params.getZoom() / scaled.getWidth(), this.params.getRight() / scaled.getHeight());
            }

            ByteArraySource stream = new ByteArraySource();
            StyledElement brush;

            try {
               scaled.save(stream, ImageFormat.getPng());
               brush = new EmbeddedFont(stream.toByteArray(), 0);
               // A fresh matrix is set first so the steps build up in order: tile scale, then the
               // optional overlay, then the shift to the rectangle's corner.
               brush.setStyle(new AffineMatrix());
               brush.getStyle().scale(tileScale.getWidth(), tileScale.getHeight(), 1);
               if (this.overlay != null) {
                  brush.getStyle().multiply(ModelConverter.fromStruct(this.overlay), 1);
               }

               // Moves the tile origin to the rectangle's top-left so the pattern lines up with
               // the filled area.
               brush.getStyle().translate(rect.getX(), rect.getY(), 1);
            } finally {
               stream.dispose();
            }

            result = brush;
         } finally {
            // The null check covers drawDefault throwing before scaled is assigned.
            if (scaled != null) {
               scaled.dispose();
            }
         }
      } finally {
         if (source != null) {
            source.dispose();
         }
      }

      return result;
   }
}
