/*
 * Represents a drawable text label that holds font metrics, a fill brush and an outline pen, an
 * origin and a size, plus attached objects that other code reads back. Setting the brush or the
 * pen also caches its colour in pathAnchor or labelAnchor. If the brush is not solid, the cached
 * colour is Color2.TRANSPARENT. The origin's Y is treated as the text baseline: getAvailableLength
 * subtracts the font ascent from it, and getBounds and getPosition use that top edge. accept hands
 * the label to a visitor only while it is visible.
 */
package app.forms.engine.drawing.model.shapes;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.FontMetrics2;
import app.forms.lib.common.graphics.core.drawing.Pen;
import app.forms.lib.common.graphics.core.drawing.SolidBrush;

@app.forms.imaging.core.Annotation2
public class PathLabel extends SceneNode implements Drawable2 {
   private Brush path;
   private Pen lineStyle;
   private Color2 pathAnchor;
   private Color2 labelAnchor;
   private AffineMatrix listener;
   private GlyphGroup host;
   private GeometryData shape;
   private CacheKey labelStyle;
   private Object userData;
   private FloatPoint origin;
   private FloatSize size;
   private byte opacity;
   private final float margin;
   private final FontMetrics2 font;
   private float scale;
   private String text;

   /**
    * Rejects a null font or text, but allows a null brush or pen. Opacity is set to 1 before the
    * checks. The origin and size values are copied into the label's own instances.
    */
   public PathLabel(FontMetrics2 font, Brush path, Pen lineStyle, float scale, FloatPoint origin,
         String text, FloatSize size, float level) {
      this.opacity = 1;
      this.origin = FloatPoint.EMPTY.copy();
      this.size = FloatSize.EMPTY.copy();
      if (font == null) {
         throw new ArgumentNullException("font");
      } else if (text == null) {
         throw new ArgumentNullException("text");
      } else {
         this.font = font;
         this.setPath(path);
         this.setLineStyle(lineStyle);
         this.scale = scale;
         origin.copyTo(this.origin);
         this.text = text;
         size.copyTo(this.size);
         this.margin = level;
      }
   }

   public PathLabel(FontMetrics2 font, Brush path, Pen lineStyle, FloatPoint origin, String text,
         FloatSize size, float level) {
      // Uses a default scale of 0.5.
      this(font, path, lineStyle, 0.5F, origin, text, size, level);
   }

   /**
    * The same width value serves as the pen width and as the label's scale.
    */
   public PathLabel(FontMetrics2 font, Color2 color, Color2 lineColor, float width, FloatPoint origin,
         String text, FloatSize size, float level) {
      this(font, new SolidBrush(color), new Pen(lineColor, width), width, origin, text, size, level);
   }

   /**
    * Opacity is assigned after delegation because the chained constructor resets it to 1.
    */
   public PathLabel(FontMetrics2 font, Color2 color, Color2 lineColor, float width, FloatPoint origin,
         String text, FloatSize size, float level, byte opacity) {
      this(font, new SolidBrush(color), new Pen(lineColor, width), width, origin, text, size, level);
      this.opacity = opacity;
   }

   /**
    * Uses 0.5 for both the pen width and the scale.
    */
   public PathLabel(FontMetrics2 font, Color2 color, Color2 lineColor, FloatPoint origin, String text,
         FloatSize size, float level) {
      this(font, color, lineColor, 0.5F, origin, text, size, level);
   }

   public String getText() {
      return this.text;
   }

   public void setUserData(Object object) {
      this.userData = object;
   }

   public void setListener(AffineMatrix affineMatrix) {
      this.listener = affineMatrix;
   }

   @Override
   public void accept(VisitorAdapter visitor) {
      if (this.isVisible()) {
         visitor.visitPathLabel(this);
      }

   }

   /**
    * A null pen clears the colour to transparent. A pen whose brush is null leaves the previous
    * labelAnchor in place. A brush of type 0 is treated as solid and its colour is read.
    */
   public void setLineStyle(Pen pen) {
      this.lineStyle = pen;
      if (pen == null) {
         this.labelAnchor = Color2.TRANSPARENT;
      } else if (pen.getBrush() != null) {
         this.labelAnchor = pen.getBrush().getType() == 0 ? ((SolidBrush)pen.getBrush()).getColor()
               : Color2.TRANSPARENT;
      }

   }

   public Pen getLineStyle() {
      return this.lineStyle;
   }

   /**
    * The top edge is the origin Y minus the font ascent; origin Y 100 with ascent 12 gives a top
    * of 88.
    */
   public FloatRectangle getBounds() {
      return new FloatRectangle(this.getX(), this.getAvailableLength(), this.size.getWidth(),
            this.size.getHeight());
   }

   public float getScale() {
      return this.scale;
   }

   public float getMargin() {
      return this.margin;
   }

   /**
    * A null brush or a non-solid brush (type other than 0) caches Color2.TRANSPARENT as
    * pathAnchor.
    */
   public void setPath(Brush brush) {
      this.path = brush;
      if (brush != null) {
         this.pathAnchor = brush.getType() == 0 ? ((SolidBrush)brush).getColor() : Color2.TRANSPARENT;
      } else {
         this.pathAnchor = Color2.TRANSPARENT;
      }

   }

   public void setHost(GlyphGroup glyphGroup) {
      this.host = glyphGroup;
   }

   public byte getOpacity() {
      return this.opacity;
   }

   public Brush getPath() {
      return this.path;
   }

   public float getX() {
      return this.origin.getX();
   }

   /**
    * Copies the values into the existing size instance. getSize returns that same instance, so
    * changes made through it also change the label.
    */
   public void applySize(FloatSize size) {
      size.copyTo(this.size);
   }

   /**
    * Copies into the existing origin, which getOrigin hands out directly.
    */
   public void applyOrigin(FloatPoint origin) {
      origin.copyTo(this.origin);
   }

   /**
    * Returns the matrix stored by setListener.
    */
   @Override
   public AffineMatrix getImage() {
      return this.listener;
   }

   public Color2 getPathAnchor() {
      return this.pathAnchor;
   }

   public void setOpacity(byte level) {
      this.opacity = level;
   }

   public CacheKey getLabelStyle() {
      return this.labelStyle;
   }

   public void setLabelStyle(CacheKey key) {
      this.labelStyle = key;
   }

   public FontMetrics2 getFont() {
      return this.font;
   }

   public FloatPoint getPosition() {
      return new FloatPoint(this.getX(), this.getAvailableLength());
   }

   public void setShape(GeometryData geometryData) {
      this.shape = geometryData;
   }

   /**
    * Returns the GlyphGroup set by setHost; the GeometryData set by setShape is read through
    * getGeometryData.
    */
   @Override
   public GlyphGroup getShape() {
      return this.host;
   }

   public Color2 getLabelAnchor() {
      return this.labelAnchor;
   }

   public FloatPoint getOrigin() {
      return this.origin;
   }

   public FloatSize getSize() {
      return this.size;
   }

   public GeometryData getGeometryData() {
      return this.shape;
   }

   public Object getUserData() {
      return this.userData;
   }

   public float getAvailableLength() {
      return this.origin.getY() - this.font.getAscent();
   }
}
