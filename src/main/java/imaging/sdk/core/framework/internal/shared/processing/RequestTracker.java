/*
 * Keeps, under one shared lock, the set of bound ProcessorHolders and the Disposable2 requesters
 * registered for each. bind either attaches a holder or detaches it and disposes its listeners.
 * Attaching builds a ResampleStage when PaletteDitherer says the source needs dithering, and a
 * ResampleDrawer otherwise. notifyChanged and reloadAll rebuild the processors of holders whose
 * processor kind no longer matches their source's dithering need.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.imaging.core.internal.impl.filters.PixelBuffer;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.internal.common.cache.CachedEntry;
import app.forms.imaging.drawing.FrameSource;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class RequestTracker {
  /**
   * Used as a set: each bound holder maps to itself.
   */
  private static final HashMap<Object, Object> requestTargets = new HashMap();
  /**
   * For each holder, the Disposable2 requesters recorded by attach, kept without duplicates and
   * disposed when the holder is unbound.
   */
  private static final HashMap<Object, List<Object>> requestListeners;
  public static final Object LOCK = new Object();

  static {
    requestListeners = new HashMap();
  }

  public static void notifyChanged(Object changedSource) {
    boolean shouldNotify = false;
    synchronized (LOCK) {
      Iterator iterator = requestTargets.keySet().iterator();

      while (iterator.hasNext()) {
        ProcessorHolder entry = (ProcessorHolder) iterator.next();
        RasterImage source = entry.getSource();
        if (ReferenceUtil.refEquals(source, changedSource)) {
          ResampleStage previousProcessor = entry.getProcessor();
          boolean needsDithering = PaletteDitherer.needsDithering(source);
          // Flags a stale processor: either dithering is needed but a ResampleDrawer is in place,
          // or it is not needed and no ResampleDrawer is.
          if (needsDithering && previousProcessor instanceof ResampleDrawer || !needsDithering && !(previousProcessor instanceof ResampleDrawer)) {
            shouldNotify = true;
          }
        }
      }
    }

    // reloadAll rescans every bound holder, not only those sharing changedSource.
    if (shouldNotify) {
      reloadAll();
    }

  }

  static void reloadAll() {
    synchronized (LOCK) {
      List updatedEntries = new ArrayList();
      Iterator iterator = requestTargets.keySet().iterator();

      try {
        while (iterator.hasNext()) {
          ProcessorHolder existingInfo = (ProcessorHolder) iterator.next();
          RasterImage source = existingInfo.getSource();
          ResampleStage previousProcessor = existingInfo.getProcessor();
          boolean needDitherer = PaletteDitherer.needsDithering(source);
          if (needDitherer && previousProcessor instanceof ResampleDrawer || !needDitherer && !(previousProcessor instanceof ResampleDrawer)) {
            updatedEntries.add(existingInfo);
          }
        }
      } finally {
        // The iterator is disposed only if it implements Disposable2, and this happens even when
        // the scan throws.
        if (iterator instanceof Disposable2) {
          ((Disposable2) iterator).dispose();
        }

      }

      // Each stale holder is rebuilt with its old processor's engine as the requester, which
      // attach casts to FrameSource.
      Iterator entries = updatedEntries.iterator();

      while (entries.hasNext()) {
        ProcessorHolder singleEntry = (ProcessorHolder) entries.next();
        attach(singleEntry, singleEntry.getProcessor().getEngine());
      }

    }
  }

  public static void bind(ProcessorHolder holder, Object requester) {
    List componentsToDispose = new ArrayList();
    synchronized (LOCK) {
      // A null requester detaches the holder: its listener list is taken out for disposal and its
      // processor is cleared.
      if (requester == null) {
        if (requestListeners.containsKey(holder)) {
          componentsToDispose.add(requestListeners.get(holder));
          requestListeners.remove(holder);
        }

        requestTargets.remove(holder);
        holder.setProcessor(null);
      } else {
        attach(holder, requester);
      }

    }

    // Listeners are disposed after LOCK is released, so dispose() calls never run while the lock
    // is held.
    Iterator iterator = componentsToDispose.iterator();

    while (iterator.hasNext()) {
      Iterator iterator1 = ((List) iterator.next()).iterator();

      while (iterator1.hasNext()) {
        Disposable2 dispose = (Disposable2) iterator1.next();
        dispose.dispose();
      }
    }

  }

  /**
   * requester must be a FrameSource, since it is cast unconditionally, and it may also be a
   * PixelBuffer or a Disposable2.
   */
  private static void attach(ProcessorHolder holder, Object requester) {
    RasterImage source = holder.getSource();
    ResampleStage ditherer;
    if (PaletteDitherer.needsDithering(source)) {
      ditherer = new ResampleStage(source, (FrameSource) requester);
    } else {
      ditherer = new ResampleDrawer(source, (FrameSource) requester);
      // For a PixelBuffer requester, the drawer is built over the buffer's shape instead, after
      // the source's canvas region is drawn through an ImageGlyphRenderer.
      if (requester instanceof PixelBuffer) {
        Shape2 shape = ((PixelBuffer) requester).createShape(source);
        ResampleDrawer premultiplier = new ResampleDrawer(source, shape);
        ImageGlyphRenderer renderer = new ImageGlyphRenderer(source);
        source.drawRegion(source.createCanvas(), renderer);
        ditherer = premultiplier;
      }
    }

    requestTargets.put(holder, holder);
    holder.setProcessor(ditherer);
    // A Disposable2 requester is remembered so that a later bind(holder, null) can dispose it.
    Disposable2 disposable = Conversions.castNullable(requester, Disposable2.class);
    if (disposable != null) {
      List existingListeners;
      if (requestListeners.containsKey(holder)) {
        existingListeners = requestListeners.get(holder);
      } else {
        existingListeners = new ArrayList();
        requestListeners.put(holder, existingListeners);
      }

      if (!existingListeners.contains(disposable)) {
        existingListeners.add(disposable);
      }
    }

  }

  /**
   * Renderer that passes rendered pixels to the image's shared cache entry, when one exists, and
   * then to the image itself.
   */
  static final class ImageGlyphRenderer implements GlyphRenderer {
    private RasterImage image;

    ImageGlyphRenderer(RasterImage img) {
      this.image = img;
    }

    @Override
    public final void renderGlyphs(Rect2 region, int[] pixels, Point2 offset, Point2 clipOffset) {
      CachedEntry entry = SharedCache.acquireEntry(this.image);
      Rect2 area = region;
      // The shared entry (null when the caller is not protected) records the area the pixels go
      // through.
      if (entry != null) {
        entry.process(area, pixels);
      }
      this.image.process(area, pixels);
    }
  }
}
