/*
 * Converts image gradient info into a brush, choosing the kind by the context's type. Type 0 makes
 * a linear gradient whose color stops come from the context's pages and values, optionally pulled
 * toward the middle by a focus value, and rotated by the context's angle. Type 1 makes a radial
 * path brush over an ellipse enlarged to cover the rectangle's corners, but only with exactly two
 * colors. Any other type, or type 1 with a different number of colors, falls back to a solid brush
 * in the default color.
 */
package app.forms.core.graphics.engine.fill;

import com.library.core.graphics.render.engine.convert.Converter;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.graphics.engine.numerics.MathHelper;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Border;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.ColorStop;
import app.forms.lib.common.graphics.core.drawing.ColorTheme;
import app.forms.engine.drawing.model.shapes.GeodesicCircle;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.PathBuilder;
import imaging.internal.core.formats.model.ImageInfo;
import imaging.internal.core.formats.model.ModelValue;

public class PathRenderer implements Renderer {
   private final ImageInfo context;
   private final Converter<ModelValue, Color2> colorMap;

   public PathRenderer(ImageInfo context, Converter<ModelValue, Color2> colorMap) {
      this.context = context;
      this.colorMap = colorMap;
   }

   @Override
   public final Brush render(app.forms.imaging.drawing.FloatRectangle rect) {
      ModelValue[] pages = this.context.getPages();
      int index;
      switch(this.context.getType()) {
      case 0:
         float[] positions = this.context.getValues();
         ColorStop[] stops;
         // A zero low 16 bits means no focus: each page maps to one stop at its own position, so
         // values must have at least as many entries as pages.
         if ((this.context.getIndex() & '\uffff') == 0) {
            stops = new ColorStop[pages.length];

            for(int i = 0; i < pages.length; ++i) {
               Color2 color = this.colorMap.convert(pages[i]);
               float position = positions[i];
               stops[i] = new ColorStop(color, position);
            }
         } else {
            // Outer stops keep the end colors; inner stops are pulled toward the middle by the focus value.
            stops = new ColorStop[pages.length + 2];
            Color2 first = this.colorMap.convert(pages[0]);
            stops[0] = new ColorStop(first, 0.0F);
            Color2 last = this.colorMap.convert(pages[pages.length - 1]);
            stops[stops.length - 1] = new ColorStop(last, 1.0F);

            for(index = 0; index < pages.length; ++index) {
               Color2 color = this.colorMap.convert(pages[index]);
               float position = positions[index];
               // Focus 25 gives factor 0.5, so position 0.2 becomes 0.35 and 0.9 becomes 0.7;
               // focus 50 puts every inner stop at 0.5, and a focus above 50 makes the factor
               // negative, mirroring positions across 0.5.
               float factor = 1.0F - (float)(this.context.getIndex() & '\uffff') / 50.0F;
               float adjusted;
               if (position < 0.5F) {
                  adjusted = 0.5F - (0.5F - position) * factor;
               } else {
                  adjusted = 0.5F + (position - 0.5F) * factor;
               }

               stops[index + 1] = new ColorStop(color, adjusted);
            }
         }

         FloatRectangle gradientBounds = new FloatRectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
         Color2 baseColor = Color2.DEFAULT_COLOR;
         // Both base colors are the default; the stops set next define the visible colors.
         Border gradient = new Border(gradientBounds, baseColor, baseColor);
         gradient.setStops(stops);
         app.forms.imaging.drawing.FloatRectangle area = rect.copy();
         float angle = this.context.getScale();
         AffineMatrix transform;
         // A non-positive width or height, or a zero angle, leaves the identity transform.
         if (!((double)area.getWidth() <= 0.0D) && !((double)area.getHeight() <= 0.0D) && angle != 0.0F) {
            double diagonal = MathHelper.sqrt((double)(area.getWidth() * area.getWidth() + area.getHeight() * area.getHeight()));
            double diagonalAngle = MathHelper.atan2((double)area.getHeight(), (double)area.getWidth());
            // The span is the diagonal projected onto the angle, in radians: a 3x4 area has
            // diagonal 5 at about 0.927 rad, so an angle of pi/2 gives 5 * cos(0.644), about 4.
            double span = diagonal * MathHelper.cos(MathHelper.abs((double)angle - diagonalAngle));
            AffineMatrix matrix = new AffineMatrix();
            float halfWidth = area.getWidth() / 2.0F;
            float halfHeight = area.getHeight() / 2.0F;
            // Centers the area at the origin, stretches both sides to the span (3 to 4 gives 4/3),
            // rotates, and moves it back, so the gradient turns about the rectangle's center.
            matrix.translate(-area.getX() - halfWidth, -area.getY() - halfHeight, 1);
            matrix.scale((float)span / area.getWidth(), (float)span / area.getHeight(), 1);
            matrix.rotate((float)Math.toDegrees((double)angle), 1);
            matrix.translate(area.getX() + halfWidth, area.getY() + halfHeight, 1);
            transform = matrix;
         } else {
            transform = new AffineMatrix();
         }

         gradient.setStyle(transform);
         return gradient;
      case 1:
         if (pages.length != 2) {
            Color2 fallbackColor = Color2.DEFAULT_COLOR;
            return new DictInitializer(fallbackColor).render(rect.copy());
         } else {
            GlyphGroup path = new GlyphGroup();
            PathBuilder figure = new PathBuilder();
            // Scaling an ellipse's axes by sqrt(2) around the center makes it pass through the
            // rectangle's corners; a 100x50 rectangle at the origin gets bounds at about (-20.7,
            // -10.4), size 141.4 by 70.7.
            float enlargement = (float)MathHelper.sqrt(2.0D);
            float margin = (enlargement - 1.0F) / 2.0F;
            FloatRectangle ellipseBounds = (new FloatRectangle(rect.getX() - rect.getWidth() * margin, rect.getY() - rect.getHeight() * margin, rect.getWidth() * enlargement, rect.getHeight() * enlargement)).normalize();
            figure.addPaths(new GeodesicCircle(ellipseBounds));
            path.addChild(figure);
            FloatPoint center = new FloatPoint(rect.getX() + rect.getWidth() / 2.0F, rect.getY() + rect.getHeight() / 2.0F);
            ColorTheme pathBrush = new ColorTheme(path, center);
            // The second page is the center color and the first is the single surround color.
            pathBrush.setAccent(this.colorMap.convert(pages[1]));
            Color2[] surroundColors = new Color2[]{this.colorMap.convert(pages[0])};
            pathBrush.setColors(surroundColors);
            return pathBrush;
         }
      default:
         Color2 defaultColor = Color2.DEFAULT_COLOR;
         return new DictInitializer(defaultColor).render(rect.copy());
      }
   }
}
