/*
 * Resolves a pixel stream wrapper and paint state into an image.
 */
package app.forms.imaging.drawing;

import app.forms.imaging.core.PixelStreamWrapper;
public interface Resolver
{
    Image2 resolve(PixelStreamWrapper url, PaintState options);
}
