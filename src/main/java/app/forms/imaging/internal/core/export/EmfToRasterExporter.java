/*
 * Renders an image into a new EmfMetafile sized from the source rectangle and the options'
 * resolution, then writes that metafile to the stream. The layout and the metafile it produces are
 * each disposed in finally blocks, metafile first, so both are released even if drawing or writing
 * throws.
 */
package app.forms.imaging.internal.core.export;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.graphics.metafile.EmfMetafile;
import app.forms.graphics.metafile.MetafileLayout;
import app.engine.core.pdf.io.FileIO;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.PointD;
import app.forms.imaging.drawing.Rect2;

import java.awt.Rectangle;

public class EmfToRasterExporter extends ImageExporter {
    @Override
    public void exportImage(Image2 image, AbstractStream stream, AbstractImageOptions optionsBase, Rect2 boundsRectangle) {
        if (image == null) throw new ArgumentNullException("image");
        if (stream == null) throw new ArgumentNullException("stream");
        if (optionsBase == null) throw new ArgumentNullException("optionsBase");
        final PointD dpi = optionsBase.getDimensions();
        // The options must carry resolution values, because they become the horizontal and
        // vertical DPI of the metafile.
        if (dpi == null) throw new ArgumentException("optionsBase", "ResolutionSettings");

        if (image instanceof EmfMetafile) {
            throw new ArgumentException("image", "Can not save emf to emf!");
        }

        final Rect2 sourceRect;
        // An empty bounds rectangle means the whole image, whose rectangle comes from
        // createCanvas.
        if (boundsRectangle.isEmpty()) {
            sourceRect = image.createCanvas();
        } else {
            sourceRect = boundsRectangle;
        }
        // One is added to width and height, so a 100 by 50 source gives a 101 by 51 frame.
        MetafileLayout graphics = EmfMetafile.createForDpi(new Rectangle(sourceRect.getWidth() + 1, sourceRect.getHeight() + 1), new FileIO(image.getWidth(), image.getHeight()), (float) dpi.getX(), (float) dpi.getY());
        try {
            // Copies the source region, starting at its left and top, into the metafile starting
            // at 0,0.
            graphics.drawSourceImage(image, 0, 0, sourceRect.getRight(), sourceRect.getBottom(), sourceRect.getLeft(), sourceRect.getY(), sourceRect.getRight(), sourceRect.getBottom(), null);

            EmfMetafile metaImage = graphics.createMetafile();
            try {
                metaImage.process(stream);
            } finally {
                metaImage.dispose();
            }
        } finally {
            graphics.dispose();
        }
    }
}
