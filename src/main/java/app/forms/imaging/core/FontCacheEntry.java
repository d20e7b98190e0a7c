package app.forms.imaging.core;

import app.forms.lib.imaging.internal.common.creators.BlendReaderProvider;
import app.forms.lib.imaging.internal.common.creators.BmpFormat;
import app.forms.lib.imaging.internal.common.creators.DefaultFormat;
import app.forms.lib.imaging.internal.common.creators.ImageReaderProvider;
import app.forms.lib.imaging.internal.common.creators.PathReaderProvider;
import app.forms.lib.imaging.internal.common.creators.Psd32Format;
import app.forms.lib.imaging.internal.common.creators.ResourceReaderProvider;
import app.forms.lib.imaging.internal.common.creators.SectionReaderProvider;
import app.forms.lib.imaging.internal.common.creators.TiffFormat;
import app.forms.lib.imaging.internal.common.creators.TileReaderProvider;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.BitmapFactory2;
import app.forms.imaging.drawing.Region2;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**  Registry of handlers that create a {@link BitmapFactory2} for given options.
 */
public final class FontCacheEntry {
          /**  Registered handlers; later entries take precedence.
     */
    private static final List<Region2> handlers = new ArrayList<>();
    /**
     * Guards lookups in the handler list.
     */
    private static Object lock = new Object();

    static {
        // The order matters: lookup walks from the end, so DefaultFormat, added last, is tried
        // first and wins whenever it matches.
        handlers.add(new TileReaderProvider());
        handlers.add(new ImageReaderProvider());
        handlers.add(new PathReaderProvider());
        handlers.add(new BlendReaderProvider());
        handlers.add(new TiffFormat());
        handlers.add(new Psd32Format());
        handlers.add(new SectionReaderProvider());
        handlers.add(new ResourceReaderProvider());
        handlers.add(new BmpFormat());
        handlers.add(new DefaultFormat());
    }

    /**
     * Finds the last registered handler that matches the specified options.
     *
     * @param imageOptions The options to match.
     * @return The matching handler, or null if none matches.
     */
    private static Region2 findHandler(AbstractImageOptions imageOptions) {
        Objects.requireNonNull(imageOptions, "imageOptions");
        synchronized (lock) {
            // Scans backward so later registrations override earlier ones for the same options.
            for (int index = handlers.size() - 1; index >= 0; index--) {
                Region2 handler = handlers.get(index);
                if (handler.canHandle(imageOptions)) return handler;
            }
            return null;
        }
    }

    /**
     * Creates a {@link BitmapFactory2} using the handler that matches the specified options.
     *
     * @param imageOptions The options to match.
     * @return The created {@link BitmapFactory2}, or null if no handler matches.
     */
    public static BitmapFactory2 createImage(AbstractImageOptions imageOptions) {
        Region2 handler = findHandler(imageOptions);
        // Returns null when no handler matches, rather than throwing.
        return handler != null ? handler.bounds() : null;
    }
}
