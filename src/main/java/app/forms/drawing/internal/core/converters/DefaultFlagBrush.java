/*
 * Paint state for decoding tiled brush images, with anti-aliasing enabled.
 */
package app.forms.drawing.internal.core.converters;

import app.forms.imaging.drawing.PaintState;

final class DefaultFlagBrush extends PaintState
{
    DefaultFlagBrush()
    {
        setAntiAlias(true);
    }
}
