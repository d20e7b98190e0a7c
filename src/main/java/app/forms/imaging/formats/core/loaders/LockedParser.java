/*
 * Decodes an image from a stream while holding the stream's lock, builds the raster through an EMF
 * record reader, and copies the paint state's value onto the result as its tag.
 */
package app.forms.imaging.formats.core.loaders;

import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Resolver;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.imaging.formats.emf.writers.EmfRecordReader;
import app.forms.imaging.emf.RasterLayer;

public class LockedParser implements Resolver {

    @Override
    public Image2 resolve(PixelStreamWrapper stream, PaintState paint) {
        // The lock is held through the whole decode, so other code that synchronizes on the same
        // lock cannot move the stream mid-read.
        synchronized(stream.getLock()) {
            EmfRecordReader emfReader = new EmfRecordReader(stream);
            Image2 bitmap = (RasterLayer) emfReader.createRecordBuffer();
            // A null paint or a null value leaves the tag unset.
            if (paint != null && paint.getValue() != null) {
                bitmap.setTag(paint.getValue());
            }
            return bitmap;
        }
    }
}
