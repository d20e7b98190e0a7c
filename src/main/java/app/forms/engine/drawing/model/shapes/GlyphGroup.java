/*
 * Groups drawable paths or nested groups under a shared pen and brush, and builds such groups from
 * rectangles, lines, or text laid out glyph by glyph. The text factories register characters with
 * a glyph mapper and turn each table entry into its own group. Each glyph group gets a
 * scale-and-offset matrix and is appended to a result group. Visitors see a group as a bracketed
 * walk over its children, and bounds are merged across children into a maximum corner and a
 * minimum corner. Copies share the pen and brush but duplicate the child paths.
 */
package app.forms.engine.drawing.model.shapes;

import app.lib.base.core.annotation.ClassMarker;
import app.forms.core.common.lang.base.types.Conversions;
import imaging.internal.core.runtime.formats.codecs.graphics.FilterBase;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.rendering.base.fonts.EntryState;
import app.forms.core.rendering.base.fonts.FontInfo;
import app.forms.core.rendering.base.fonts.GlyphMapper;
import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import app.forms.engine.drawing.impl.util.NumberUtil;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.FontMetrics2;
import app.forms.lib.common.graphics.core.drawing.Pen;

@ClassMarker
public class GlyphGroup extends FilterBase {
   private CacheKey owner;
   private Pen fill;
   private int index = 0;
   private Brush style;
   private Object userData;

   public GlyphGroup() {
   }

   public GlyphGroup(Pen fill) {
      this.fill = fill;
   }

   public static GlyphGroup fromFontAndFill(FloatRectangle rect, Pen fill) {
      // The rectangle is copied, so later edits to the caller's rectangle do not reach the path.
      GlyphGroup group = ofPath(rect.copy());
      group.fill = fill;
      return group;
   }

   public static GlyphGroup ofCorners(FloatPoint start, FloatPoint end) {
      GlyphGroup group = new GlyphGroup();
      group.addChild(PathBuilder.ofLine(start, end));
      return group;
   }

   public static GlyphGroup ofPath(FloatRectangle rect) {
      GlyphGroup group = new GlyphGroup();
      group.addChild(PathBuilder.fromShape(rect));
      return group;
   }

   public static GlyphGroup fromText(String text, FontMetrics2 metrics, Brush style, Pen fill) {
      // Scale maps the font size onto glyph units; a size of 12 gives 12 / 20480, about 0.000586.
      // A pen whose width is not exactly 1 has its width divided by this scale, which offsets the
      // scale applied later through each glyph's matrix. The caller's pen object itself is
      // changed.
      float scale = metrics.getSize() / 20480.0F;
      if (fill != null && fill.getWidth() != 1.0F) {
         fill.setWidth(fill.getWidth() / scale);
      }

      FontInfo font = metrics.getFont();
      GlyphMapper mapper = new GlyphMapper(font, false);

      // register every character with the mapper before the glyph table is built
      for(int i = 0; i < text.length(); ++i) {
         char ch = text.charAt(i);
         mapper.getGlyphId(ch);
      }

      Hashtable2 table = mapper.getGlyphTable();
      GlyphGroup result = new GlyphGroup();
      float offset = 0.0F;

      for(int i = 0; i < text.length(); ++i) {
         char current;
         // Ordinary spaces and no-break spaces (160) add no glyph but still advance the offset
         // below.
         if ((current = text.charAt(i)) != ' ' && current != 160) {
            // Each glyph gets its own group carrying the shared brush and pen and a fresh matrix,
            // which is scaled and then shifted by the running offset.
            GlyphGroup glyph = ((EntryState)table.get(mapper.getGlyphId(current))).toGroup();
            glyph.style = style;
            glyph.fill = fill;
            glyph.setSink(new AffineMatrix());
            glyph.getImage().scale(scale, scale, 0);
            glyph.getImage().translate(offset, 20480.0F, 0);
            result.addChild(glyph);
         }

         // The advance is the glyph's category value times 1024, divided by units per em in
         // integer arithmetic. With 500 and 1000 it is 512000 / 1000 = 512, and any remainder is
         // dropped before the float conversion.
         int advance = font.getGlyphMap().getGlyphOrDefault(current).getCategory() << 10;
         offset += NumberUtil.toFloat(advance / font.getUnitsPerEm());
      }

      result.style = style;
      result.fill = fill;
      return result;
   }

   public static GlyphGroup fromCodePoints(int[] codePoints, FontMetrics2 metrics, Brush style, Pen fill) {
      // Pen scaling works as for text, but code points are registered through setIdentity rather
      // than a glyph id lookup, and no spaces are skipped.
      float scale = metrics.getSize() / 20480.0F;
      if (fill != null && fill.getWidth() != 1.0F) {
         fill.setWidth(fill.getWidth() / scale);
      }

      FontInfo font = metrics.getFont();
      GlyphMapper mapper = new GlyphMapper(font, false);
      int[] points = codePoints;
      int count = codePoints.length;

      for(int i = 0; i < count; ++i) {
         int codePoint = points[i];
         mapper.setIdentity(codePoint);
      }

      Hashtable2 table = mapper.getGlyphTable();
      GlyphGroup result = new GlyphGroup();
      float offset = 0.0F;

      for(int i = 0; i < codePoints.length; ++i) {
         // Entries are fetched by position plus one rather than by glyph id.
         GlyphGroup glyph = ((EntryState)table.get(i + 1)).toGroup();
         glyph.style = style;
         glyph.fill = fill;
         AffineMatrix matrix = new AffineMatrix();
         glyph.setSink(matrix);
         matrix.scale(scale, scale, 0);
         matrix.translate(offset, 0.0F, 0);
         result.addChild(glyph);
         // Each glyph's measured width moves the next one right, and no width is measured after
         // the last glyph. Unlike the text path, there is no vertical shift.
         if (i < codePoints.length - 1) {
            offset += new ElementContext().begin(glyph).getWidth();
         }
      }

      result.style = style;
      result.fill = fill;
      return result;
   }

   public Pen getFill() {
      return this.fill;
   }

   /**
    * Every child must be a PathBuilder, and each passes the matrix on to its own segments.
    */
   public void applyToChildren(AffineMatrix matrix) {
      int count = this.getChildCount();

      for(int i = 0; i < count; ++i) {
         PathBuilder path = (PathBuilder)this.getChild(i);
         path.visitChildren(matrix);
      }

   }

   @Override
   public void accept(VisitorAdapter visitor) {
      // A hidden group skips its whole subtree, including the closing callback.
      if (this.isVisible()) {
         visitor.visitParagraph(this);
         super.accept(visitor);
         visitor.visitGroupEnd(this);
      }
   }

   @Override
   public void transformBounds(FloatPoint[] upper, FloatPoint[] lower, AffineMatrix matrix) {
      // Children report through one-element arrays used as out-parameters, and their results are
      // copied into these reused points before merging.
      FloatPoint childUpper = new FloatPoint(0.0F, 0.0F);
      FloatPoint childLower = new FloatPoint(0.0F, 0.0F);
      int count = this.getChildCount();

      for(int i = 0; i < count; ++i) {
         FloatPoint[] upperHolder = new FloatPoint[]{childUpper};
         FloatPoint[] lowerHolder = new FloatPoint[]{childLower};
         this.getChild(i).transformBounds(upperHolder, lowerHolder, matrix);
         upperHolder[0].copyTo(childUpper);
         lowerHolder[0].copyTo(childLower);
         // The first child seeds both corners, and later children only raise upper or lower the
         // lower corner, so upper ends as the maximum and lower as the minimum. With no children,
         // the caller's points stay untouched.
         if (i == 0) {
            upper[0].setX(childUpper.getX());
            upper[0].setY(childUpper.getY());
            lower[0].setX(childLower.getX());
            lower[0].setY(childLower.getY());
         } else {
            if (upper[0].getX() < childUpper.getX()) {
               upper[0].setX(childUpper.getX());
            }

            if (upper[0].getY() < childUpper.getY()) {
               upper[0].setY(childUpper.getY());
            }

            if (lower[0].getX() > childLower.getX()) {
               lower[0].setX(childLower.getX());
            }

            if (lower[0].getY() > childLower.getY()) {
               lower[0].setY(childLower.getY());
            }
         }
      }

   }

   /**
    * Pen and brush are shared rather than copied, while child paths are copied; owner and user
    * data are left unset. Every child must be a PathBuilder.
    */
   public GlyphGroup copy() {
      GlyphGroup copy = new GlyphGroup();
      copy.fill = this.fill;
      copy.style = this.style;
      copy.iCons = this.iCons;
      copy.iConverterImage = this.iConverterImage;
      copy.index = this.index;
      int count = this.getChildCount();

      for(int i = 0; i < count; ++i) {
         copy.addChild(((PathBuilder)this.getChild(i)).copy());
      }

      return copy;
   }

   public void setOwner(CacheKey owner) {
      this.owner = owner;
   }

   public Object getUserData() {
      return this.userData;
   }

   public void setUserData(Object userData) {
      this.userData = userData;
   }

   public boolean isLastFlagSet() {
      // Follows the last child down through nested groups until it reaches a path, whose flag is
      // the answer. An empty group, or a last child of any other type, yields false.
      if (this.getChildCount() == 0) {
         return false;
      } else {
         SceneNode last = this.getChild(this.getChildCount() - 1);
         PathBuilder path;
         if ((path = Conversions.castNullable(last, PathBuilder.class)) != null) {
            return path.isFlagged();
         } else {
            GlyphGroup group;
            return (group = Conversions.castNullable(last, GlyphGroup.class)) != null ? group.isLastFlagSet() : false;
         }
      }
   }

   public void setFill(Pen fill) {
      this.fill = fill;
   }

   public int getIndex() {
      return this.index;
   }

   public void setStyle(Brush style) {
      this.style = style;
   }

   public CacheKey getOwner() {
      return this.owner;
   }

   public Brush getStyle() {
      return this.style;
   }

   public void setIndex(int index) {
      this.index = index;
   }
}
