/*
 * Walks a worker's drawing records, from its render list or by decoding its stream, and sends each
 * one through TypeRegistry to a handler that reports back through onPointer and applyBounds. Each
 * reported point is run through the renderer's combined transform and grows a viewport rectangle.
 * Image header records that carry palette bytes are gathered into a FixedByteBuffer, then decoded
 * as one image whose rasterized elements go to the controller. The dirty flag, set at the start of
 * each pass, makes the first reported point reset the viewport. The stopped flag is cleared by
 * updateViewport and reload, and set after a decode when loadMode is 1 or 3, ending the pass.
 */
package app.forms.imaging.internal.core.tiles;

import lib.imaging.core.graphics.painters.SizedLayer;
import app.forms.imaging.emf.RasterLayerBase;
import app.forms.imaging.emf.RenderList;
import app.forms.core.blocks.ImageHeader;
import app.forms.core.imaging.media.image.buffers.FixedByteBuffer;
import app.forms.core.drawing.internal.impl.helpers.Converters;
import app.forms.graphics.metafile.core.codec.StreamDecoder;
import app.forms.core.internal.port.system.geometry.Dimension;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.toolkit.engine.core.layout.LayoutMetrics;
import app.forms.runtime.platform.core.diagnostics.Logger2;
import imaging.sdk.core.framework.internal.shared.processing.SpillManager;
import app.forms.core.render.graphics.image.EmfRenderer;
import app.forms.core.render.graphics.image.PathShape;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.SizeF;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.CountedHandle;
import app.forms.core.shapes.ImageSource;

public class TileLayer implements TileWorker {
   private final SizedLayer worker;
   private EmfRenderer controller;
   private FloatRectangle viewport;
   /**
    * True until the first point of a pass arrives, so that point replaces the previous pass's
    * viewport instead of being merged into it.
    */
   private boolean dirty;
   private FixedByteBuffer tileFetcher;
   private int loadMode;
   private boolean stopped;

   public TileLayer(SizedLayer worker, EmfRenderer controller) {
      this(worker, controller, 0);
   }

   public TileLayer(SizedLayer worker, EmfRenderer controller, int loadMode) {
      this.viewport = new FloatRectangle();
      this.tileFetcher = null;
      this.stopped = false;
      this.worker = worker;
      this.controller = controller;
      this.loadMode = loadMode;
   }

   /**
    * Setting dirty first makes the first handler callback restart the viewport; the loop ends
    * early once a decode sets stopped.
    */
   private void loadTiles(RenderList records, boolean boundsOnly) {
      this.dirty = true;

      for(Object item : records) {
         BaseRecord record = (BaseRecord)item;
         if (!this.shouldSkip(record, boundsOnly)) {
            TypeRegistry.resolve(record).apply(record, boundsOnly, this);
            if (this.stopped) {
               break;
            }
         }
      }
   }

   /**
    * Grows the box just enough to hold the point: a point 6 units left of the left edge adds 6 to
    * the width and moves X to the point, so the right edge stays put.
    */
   private void expandViewport(FloatPoint point) {
      if (this.dirty) {
         this.viewport.setX(point.getX());
         this.viewport.setY(point.getY());
         this.viewport.setWidth(0.0F);
         this.viewport.setHeight(0.0F);
         this.dirty = false;
      } else {
         if (point.getX() < this.viewport.getMinX()) {
            this.viewport.setWidth(this.viewport.getWidth() + (this.viewport.getMinX() - point.getX()));
            this.viewport.setX(point.getX());
         }

         if (point.getY() < this.viewport.getMinY()) {
            this.viewport.setHeight(this.viewport.getHeight() + (this.viewport.getMinY() - point.getY()));
            this.viewport.setY(point.getY());
         }

         if (point.getX() > this.viewport.getMaxX()) {
            this.viewport.setWidth(point.getX() - this.viewport.getX());
         }

         if (point.getY() > this.viewport.getMaxY()) {
            this.viewport.setHeight(point.getY() - this.viewport.getY());
         }
      }
   }

   // Embedded image records are collected into the fetch buffer and decoded once the buffer is ready.
   private boolean shouldSkip(BaseRecord record, boolean boundsOnly) {
      CountedHandle container = Conversions.castNullable(record, CountedHandle.class);
      ImageHeader header = container != null ? Conversions.castNullable(container.getHandler(), ImageHeader.class) : null;
      if (header != null) {
         if (boundsOnly || !header.hasPalette() || this.loadMode == 0) {
            return true;
         }

         if (this.tileFetcher != null) {
            if (!this.tileFetcher.append(header.getPalette())) {
               return true;
            }
         } else {
            // The first header sizes the buffer from its stride; later headers append to that same
            // buffer.
            this.tileFetcher = new FixedByteBuffer(header.getStride());
            if (!this.tileFetcher.append(header.getPalette())) {
               return true;
            }
         }
      } else if (this.tileFetcher == null) {
         return false;
      }

      this.fetchAndDecode();
      return true;
   }

   private void fetchAndDecode() {
      try {
         byte[] blob = this.tileFetcher.getBuffer();
         // The stream is sized to the blob, filled, and then rewound so Image2.load reads from the
         // first byte.
         PixelStreamWrapper buf = SpillManager.allocateWithPolicy((long)blob.length);

         try {
            buf.write(blob, 0, blob.length);
            buf.seekToOffset(0L);
            RasterLayerBase content = (RasterLayerBase)Image2.load(buf.getWrappedStream());

            try {
               // The canvas takes a preset color and the image's own width and height.
               ImageSource canvas = (ImageSource)content.createOptions(new Object[]{Color2.fromPresetA(), content.getWidth(), content.getHeight()});
               this.controller.addContent(content.createRasterizer(canvas).buildElements());
               this.stopped = this.loadMode == 3 || this.loadMode == 1;
            } finally {
               if (content != null) {
                  content.close();
               }
            }
         } finally {
            buf.close();
         }
      } catch (RuntimeException ex) {
         // A failed decode is logged and does not end the pass, and stopped is not set.
         Logger2.logObject(ex);
      }

      // Clearing the buffer here lets the next image header start a new one.
      this.tileFetcher = null;
   }

   /**
    * Holds the stream's lock for the whole pass and saves the read position, which is restored
    * once the loop finishes or stops.
    */
   private void loadTileStream(PixelStreamWrapper stream, boolean boundsOnly) {
      this.dirty = true;
      synchronized(stream.getLock()) {
         StreamDecoder source = new StreamDecoder(stream.getWrappedStream());

         try {
            source.savePosition();
            while (!source.isEnded()) {
               BaseRecord current = source.readNextFrame();
               // When loadMode is 1, records are only checked for images and never handed to a
               // handler.
               if (current != null && !this.shouldSkip(current, boundsOnly) && this.loadMode != 1) {
                  TypeRegistry.resolve(current).apply(current, boundsOnly, this);
                  if (this.stopped) {
                     break;
                  }
               }
            }

            source.restorePosition();
         } finally {
            source.close();
         }

      }
   }

   @Override
   public void onPointer(Point2 point) {
      this.expandViewport(this.controller.getContext().getCombinedTransform().transformPoint(new FloatPoint((float)point.getCoordX(), (float)point.getCoordY())));
   }

   public void updateViewport() {
      PathShape state = this.controller.getState();
      LayoutMetrics core = this.worker.getCore().getMetrics();
      // The map mode goes first: setting it drops an earlier window extent.
      state.setType(this.worker.getCore().isEnabled() ? 8 : 1);
      state.setOriginPosition(Converters.toDimension(core.getMargins().getLocation()));
      SizeF size = core.getSourceSize();
      // Setting both the minimum and maximum to the source size fixes the extent.
      state.copyMinSizeTo(new Dimension(size.getWidth(), size.getHeight()));
      state.copyMaxSizeTo(new Dimension(size.getWidth(), size.getHeight()));
      this.stopped = false;
      if (this.worker.isBufferEmpty()) {
         this.loadTiles(this.worker.getRenderList(), false);
      } else {
         this.loadTileStream(this.worker.getStream(), false);
      }

   }

   /**
    * Runs a bounds-only pass, so image records are skipped, and returns the viewport that the
    * handlers built.
    */
   public Rect2 reload() {
      this.stopped = false;
      if (this.worker.isBufferEmpty()) {
         this.loadTiles(this.worker.getRenderList(), true);
      } else {
         this.loadTileStream(this.worker.getStream(), true);
      }

      return this.getBounds();
   }

   /**
    * Each field is rounded up on its own: X of -2.5 becomes -2 and a width of 10.2 becomes 11.
    */
   public Rect2 getBounds() {
      return new Rect2(Conversions.doubleToInt(MathUtils.ceil((double)this.viewport.getX())), Conversions.doubleToInt(MathUtils.ceil((double)this.viewport.getY())), Conversions.doubleToInt(MathUtils.ceil((double)this.viewport.getWidth())), Conversions.doubleToInt(MathUtils.ceil((double)this.viewport.getHeight())));
   }

   @Override
   public EmfRenderer getController() {
      return this.controller;
   }

   @Override
   public final void applyBounds(Rect2 rect) {
      // All four corners are transformed because a rotating or skewing transform leaves the
      // rectangle no longer axis-aligned; growing the box by each corner encloses the result.
      FloatPoint[] points = new FloatPoint[]{new FloatPoint((float)rect.getX(), (float)rect.getTop()), new FloatPoint((float)rect.getRight(), (float)rect.getTop()), new FloatPoint((float)rect.getRight(), (float)rect.getBottom()), new FloatPoint((float)rect.getX(), (float)rect.getBottom())};
      this.controller.getContext().getCombinedTransform().transformAll(points);

      for(FloatPoint corner : points) {
         this.expandViewport(corner);
      }

   }
}
