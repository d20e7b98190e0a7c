/*
 * Draws 64-bit pixel blocks of a source image and forwards them along a renderer chain. The
 * constructor stores a PageRenderer entry keyed by this filter, which renderPath fetches with
 * getCached(this) and onRelease evicts. renderPath checks its arguments, runs any hook SharedCache
 * holds for the source, draws, then hands the same array to the first renderer in the chain that
 * is not a ChainedPixelFilter. 32-bit input is always rejected.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.imaging.drawing.DisposableResource;
import app.forms.imaging.drawing.PathRenderer;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.core.internal.common.cache.CachedEntry;
import app.forms.core.common.lang.base.types.Conversions;
import app.core.lib.imaging.internal.impl.renderer.PageRenderer;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Pixel filter that renders 64-bit pixel data and passes it on along a chain of renderers.
 */
public class ChainedPixelFilter extends DisposableResource implements PathRenderer
{
   /**
    * Next processor in chain
    */
   private PathRenderer next;

   /**
    * Source image
    */
   private RasterImage source;

   public ChainedPixelFilter(RasterImage source, PathRenderer next)
   {
      this.next = next;
      this.source = source;

      PageRenderer.store(this, source);
   }

   @Override
   public void renderGlyphs(Rect2 toDraw, int[] rgb, Point2 dpiX, Point2 dpiY)
   {
      // Only the long[] path is supported, so any call with int data fails here.
      throw new NotSupportedException(StringUtils2.concatAll("The processor ",
         this.getClass().getName(), " doesn't work with 32-bit data."));
   }

   @Override
   public void renderPath(Rect2 toDraw, long[] argb, Point2 dpiX, Point2 dpiY)
   {
      if (argb == null)
         throw new ArgumentNullException("pixels");
      // Only the exact corners are accepted: dpiX must equal the rectangle's location and dpiY its
      // (right, bottom) point.
      if (Point2.notEqual(dpiX, toDraw.getLocation()))
         throw new ArgumentOutOfRangeException("start",
            "Start point should correspond to rectangle location. Other values currently not supported.");
      if (Point2.notEqual(dpiY, new Point2(toDraw.getRight(),
         toDraw.getBottom())))
         throw new ArgumentOutOfRangeException("end",
            "End point should correspond to rectangle right bottom point. Other values currently not supported.");
      int requiredLength = toDraw.getWidth() * toDraw.getHeight();
      // A 5 by 4 rectangle needs at least 20 values; a longer array passes.
      if (argb.length < requiredLength)
         throw new ArgumentOutOfRangeException("pixels",
            StringUtils2.concatAll("The pixels array cannot have less values than specified rectangle. Expected at least ",
            IntConversions.formatInt(requiredLength), " integer values."));

      // First run the hook registered for the source, if any.
      CachedEntry hook = SharedCache.acquireEntry(source);
      // A null hook skips processing and is passed on to drawLongs as null.
      if (hook != null)
         hook.process(toDraw, argb);

      PageRenderer renderer = PageRenderer.getCached(this);
      RasterImage image = this.source;
      // The hook has already run, so drawing sees the pixels it changed.
      renderer.drawLongs(image, toDraw, argb, image.getSettings(),
         hook);

      // Skip chained filters and hand the pixels to the first other renderer.
      PathRenderer downstream;
      // The empty loop follows next links while the current renderer is a ChainedPixelFilter, so
      // intermediate filters' own hooks and drawing are bypassed.
      for (downstream = this.next; Conversions.isInstanceOf(downstream,
         ChainedPixelFilter.class); downstream = Conversions.castNullable(downstream,
         ChainedPixelFilter.class).next)
      {
      }
      // The downstream renderer gets the same array, now holding any changes the hook made.
      downstream.renderPath(toDraw, argb, dpiX, dpiY);
   }

   /**
    * Removes the PageRenderer attached to this filter before releasing.
    */
   @Override
   protected final void onRelease()
   {
      // Eviction runs before the base release logic.
      PageRenderer.evict(this);
      super.onRelease();
   }
}
