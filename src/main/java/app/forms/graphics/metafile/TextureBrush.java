/*
 * Applies an image as a texture paint to the render context's graphics; the paint is built on the
 * first visit and reused on each later one.
 */
package app.forms.graphics.metafile;

import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

final class TextureBrush extends RecordVisitor
{

    private Paint paint;
    private BufferedImage image;

    public TextureBrush(BufferedImage bufferedimage)
    {
        image = bufferedimage;
    }

    @Override
    final synchronized void visit(RenderContext canvas2)
    {
        // The tile is anchored at the state's x and y and sized to the image scaled and rounded,
        // for example a 10-pixel width at scale 1.5 gives 15; once built, the paint does not
        // follow later changes of position or scale.
        if(paint == null)
            paint = new TexturePaint(image, new Rectangle(canvas2.state.x, canvas2.state.y, (int)(image.getWidth() * canvas2.scaleX + 0.5), (int)(image.getHeight() * canvas2.scaleY + 0.5)));
        canvas2.getGraphics().setPaint(paint);
    }
}
