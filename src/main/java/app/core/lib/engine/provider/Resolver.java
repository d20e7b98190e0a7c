package app.core.lib.engine.provider;

import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.drawing.Segmented;

/**
 * Decides whether a stream fits and builds the Processor for it; ProviderRegistry rewinds the
 * stream before each matches call.
 */
public interface Resolver {

    /**
     * Check if the input stream matches the resolver's criteria.
     *
     * @param inputStream The input stream to check.
     * @return true if the input stream matches, false otherwise.
     */
    boolean matches(PixelStreamWrapper inputStream);

    /**
     * Create a processor for the input stream.
     *
     * @param inputStream  The input stream.
     * @param globalPalette The global colour table, or null.
     * @return The processor.
     */
    Processor create(PixelStreamWrapper inputStream, Segmented globalPalette);
}
