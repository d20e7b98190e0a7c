package app.core.lib.engine.provider;

import app.core.lib.engine.stream.RewindableStream;
import app.core.lib.engine.stream.SegmentedStream;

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
    boolean matches(RewindableStream inputStream);

    /**
     * Create a processor for the input stream.
     *
     * @param inputStream  The input stream.
     * @param segmentedStream The segmented stream.
     * @return The processor.
     */
    Processor create(RewindableStream inputStream, SegmentedStream segmentedStream);
}
