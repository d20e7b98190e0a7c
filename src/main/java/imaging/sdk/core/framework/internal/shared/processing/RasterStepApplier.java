/*
 * Captures a processor, converter and render settings when built and reuses them unchanged for
 * every visited region.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.imaging.drawing.PaintPart;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;

/**
 * Visitor that lets the processor render each visited region with the stored settings and buffer.
 */
public class RasterStepApplier implements Visitor
{
   private final PaintPart processor;

   private final PixelConverter converter;

   private final RenderSettings request;

   public RasterStepApplier(PaintPart processor,
      PixelConverter converter, RenderSettings request)
   {
      this.processor = processor;
      this.converter = converter;
      this.request = request;
   }

   @Override
   public void visit(Rect2 targetRegion)
   {
      // The order here is region, settings, converter, which differs from the constructor's
      // processor, converter, settings.
      this.processor.render(targetRegion, this.request, this.converter);
   }
}
