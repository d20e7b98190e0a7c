/*
 * Runs a tiled pass over a rectangle, feeding frames from the FrameSource either into a pixel
 * converter or into a drawing device. When PaletteDitherer says the configured image needs
 * dithering, the target is first wrapped in a filter. InterlacedTiler then walks the bounds using
 * the config, and afterwards the target is disposed if it implements Disposable2.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.FrameSource;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.PathRenderer;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.core.common.lang.base.types.Conversions;

public class ResampleStage {
   protected final RasterImage config;
   protected final FrameSource engine;

   public ResampleStage(RasterImage config, FrameSource engine) {
      this.config = config;
      this.engine = engine;
   }

   public void run(Rect2 boundsRect, RenderSettings session, PixelConverter output) {
      // Whether wrapped or not, finalConverter is disposed in finally when it implements
      // Disposable2, so a disposable converter supplied by the caller is released here too.
      Object finalConverter = output;
      if (PaletteDitherer.needsDithering(this.config)) {
         finalConverter = new RawImageFilter(this.config, session, output);
      }

      try {
         InterlacedTiler.processWithMode(boundsRect, new RasterStepApplier(this.engine, (PixelConverter)finalConverter, session), this.config);
      } finally {
         if (finalConverter instanceof Disposable2) {
            ((Disposable2)finalConverter).dispose();
         }

      }

   }

   public RenderSettings newSession() {
      return this.engine.getFill();
   }

   public FrameSource getEngine() {
      return this.engine;
   }

   public boolean isSupported() {
      return this.engine.isDone();
   }

   public void render(Rect2 boundsRect, GlyphRenderer device) {
      PathRenderer d2d = null;
      if (PaletteDitherer.needsDithering(this.config)) {
         // Devices that are PathRenderers get ChainedPixelFilter, and all other devices get
         // ValidatingFilter.
         d2d = Conversions.castNullable(device, PathRenderer.class);
         if (d2d == null) {
            device = new ValidatingFilter(this.config, device);
         } else {
            device = new ChainedPixelFilter(this.config, d2d);
         }
      }

      try {
         InterlacedTiler.processWithMode(boundsRect, new RasterStepRunner(this.engine, device), this.config);
      } finally {
         // As in run, an unwrapped disposable device passed in by the caller is disposed as well.
         if (Conversions.isInstanceOf(device, Disposable2.class)) {
            ((Disposable2)device).dispose();
         }

      }

   }
}
