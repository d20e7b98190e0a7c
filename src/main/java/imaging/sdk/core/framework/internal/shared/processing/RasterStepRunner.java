package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.imaging.engine.graphics.ImageSurface;
import app.forms.imaging.engine.graphics.PageComposer;
import app.forms.imaging.drawing.Rect2;

/**
 * Visitor that lets the processor draw each visited rectangle with the stored request.
 */
public class RasterStepRunner implements Visitor
{
   private final PageComposer processor;

   private final ImageSurface request;

   /**
    * Both arguments are stored as given and used for every visited rectangle.
    */
   public RasterStepRunner(PageComposer processor, ImageSurface request)
   {
      this.processor = processor;
      this.request = request;
   }

   @Override
   public void visit(Rect2 toDraw)
   {
      // Each rectangle is drawn with the same request object; nothing is copied per visit.
      this.processor.drawRegion(toDraw, this.request);
   }
}
