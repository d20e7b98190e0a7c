/*
 * Base for the GIF block readers, implementing both ListSource and Resolver; it holds one Brush,
 * which getList returns.
 */
package app.forms.media.imaging.internal.core.readers;

import app.core.lib.engine.provider.Resolver;
import app.forms.imaging.engine.core.progress.ListSource;
import app.forms.imaging.drawing.Brush;

/**
 * Gif extension processor
 */
public abstract class GifExtensionReader implements ListSource, Resolver {

    /**
     * Current brush property.
     */
    private Brush brush;

    /**
     * Gets the brush.
     */
    @Override
    public final Brush getList() {
        return brush;
    }

}
