/*
 * Wraps the whole PixelStreamWrapper, not its inner stream, in a new LazyTileGroup and returns it
 * as the image; the options are ignored.
 */
package app.forms.imaging.formats.core.loaders;

import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Resolver;
import app.forms.imaging.core.PixelStreamWrapper;
import lib.imaging.core.graphics.sources.LazyTileGroup;

public class ObjectFactory implements Resolver {
    @Override
    public final Image2 resolve(PixelStreamWrapper stream, PaintState options) { return new LazyTileGroup(stream); }
}
