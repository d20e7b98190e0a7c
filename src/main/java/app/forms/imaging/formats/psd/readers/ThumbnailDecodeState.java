/*
 * Paint state for loading thumbnail JPEG data, created with anti-aliasing enabled.
 */
package app.forms.imaging.formats.psd.readers;

import app.forms.imaging.drawing.PaintState;

final class ThumbnailDecodeState extends PaintState
{
    ThumbnailDecodeState(ThumbnailReader reader)
    {
        setAntiAlias(true);
    }
}
