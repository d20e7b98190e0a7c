/*
 * Builds a mask path from a glyph outline by one of two routes. Outlines with cubic segments go
 * through the nested PathNormalizer, which records the emitted segments into a Path2 and rebuilds
 * it as a single closed path. All other outlines are recorded by PathRecorder and outlined by
 * ShapeProcessor with the stored ScaleContext.
 */
package app.forms.engine.imaging.impl.core.path;

import app.forms.system.graphics.core.drawing2d.GlyphPath;
import app.forms.render.vector.geom.path.PathSink;
import app.forms.render.vector.geom.path.PathUtils;
import app.forms.render.vector.geom.path.ScaleContext;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.imaging.internal.core.curves.CurveMath;
import app.forms.graphics.core.impl.stroke.ShapeProcessor;

import java.util.Iterator;

public class ClipMaskBuilder {
   /**
    * Scaling context used only on the non-cubic route in createMask.
    */
   private ScaleContext sourceFactory;

   /**
    * Cubic outlines skip ShapeProcessor: the normalized Path2 becomes the mask's start point and
    * both control slots are set to null.
    */
   public PathData createMask(GlyphPath glyphPath) {
      if (glyphPath.hasCubicSegments()) {
         Path2 path = new PathNormalizer().normalize(glyphPath);
         PathData mask = new PathData();
         mask.setStartPoint(path);
         mask.setCp1(null);
         mask.setCp3(null);
         return mask;
      } else {
         return new ShapeProcessor().outline(this.sourceFactory, PathRecorder.buildPath(glyphPath));
      }
   }

   public ClipMaskBuilder(ScaleContext sourceFactory) {
      this.sourceFactory = sourceFactory;
   }

   /**
    * Collects lines, quads and cubics but no move or close items; normalize builds those itself,
    * so its fields only hold state for one normalize call.
    */
   static final class PathNormalizer implements PathSink {
      private Path2 segments;
      private FloatPoint startPoint;

      public PathNormalizer() {
      }

      @Override
      public final void lineTo(float x, float y) {
         this.segments.append(PathItem.createLineTo(x, y));
      }

      @Override
      public final void finish() {
      }

      @Override
      public final void moveTo(float x, float y) {
         // Only the latest move is kept, so each new subpath start replaces the previous one and
         // no move item is recorded.
         this.startPoint = new FloatPoint(x, y);
      }

      @Override
      public final void quadTo(float x1, float y1, float x2, float y2) {
         this.segments.append(PathItem.createQuad(x1, y1, x2, y2));
      }

      @Override
      public final void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
         this.segments.append(PathItem.createCubic(x1, y1, x2, y2, x3, y3));
      }

      @Override
      public final void closePath() {
      }

      public final Path2 normalize(GlyphPath glyphPath) {
         // Resetting both fields here lets one normalizer be reused for several outlines.
         this.segments = new Path2();
         this.startPoint = null;
         PathUtils.emitShape(glyphPath, this);
         // An outline that emits no move starts at the origin.
         if (this.startPoint == null) {
            this.startPoint = new FloatPoint(0.0F, 0.0F);
         }

         // There must be at least one recorded segment; with none, tail.next() throws
         // NoSuchElementException.
         Iterator<PathItem> tail = this.segments.reverseIterator();
         FloatPoint endPoint = tail.next().getPoint();
         boolean singleSegment = true;
         // If the last item's point lies within 0.0001 of the start and an earlier item exists,
         // the earlier item's point is used and both items are removed below. For example, a start
         // of (0,0) with a last item at (0,0.00005) falls back to the second-to-last item.
         if (tail.hasNext() && CurveMath.isWithin(endPoint, this.startPoint, 0.0001F)) {
            endPoint = tail.next().getPoint();
            singleSegment = false;
         }

         // Snapping to the exact start keeps the rebuilt move and the start point identical.
         if (CurveMath.isWithin(endPoint, this.startPoint, 0.0001F)) {
            endPoint = this.startPoint;
         }

         // Drop the trailing segments that were consumed above.
         Iterator<PathItem> remover = this.segments.reverseIterator();

         // Removes exactly the one or two items whose point was taken above.
         for (int i = 0; i < (singleSegment ? 1 : 2); i++) {
            remover.next();
            remover.remove();
         }

         // Prepending the line before the move yields the order: move to the end point, line to
         // the start, remaining segments, close.
         this.segments.prepend(PathItem.createLineTo(this.startPoint.getX(), this.startPoint.getY()));
         this.segments.prepend(PathItem.createMoveTo(endPoint.getX(), endPoint.getY()));
         this.segments.append(PathItem.createClose());
         return this.segments;
      }
   }
}
