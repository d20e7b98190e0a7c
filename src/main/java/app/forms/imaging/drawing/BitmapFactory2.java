/*
 * Contract for building an Image2 from a pixel stream, image options and two integer arguments.
 */
package app.forms.imaging.drawing;

import app.forms.imaging.core.PixelStreamWrapper;
public interface BitmapFactory2
{
    public abstract Image2 createImage(PixelStreamWrapper sourceStream, AbstractImageOptions options, int loadComplete, int maxReadBlockCount);
}
