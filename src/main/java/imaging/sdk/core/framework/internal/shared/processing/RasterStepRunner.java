package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.FrameSource;
import app.forms.imaging.drawing.Rect2;

/**
 * Visitor that lets the processor draw each visited rectangle with the stored request.
 */
public class RasterStepRunner implements Visitor
{
   private final FrameSource processor;

   private final GlyphRenderer request;

   /**
    * Both arguments are stored as given and used for every visited rectangle.
    */
   public RasterStepRunner(FrameSource processor, GlyphRenderer request)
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
