package app.core.lib.engine.provider;

import app.forms.runtime.platform.io.AbstractStream;

/**
 * Consumes an input source; one is made per stream by a Resolver.
 */
public interface Processor {
    /**
     * Process the input stream.
     *
     * @param inputStream The input stream.
     */
    void process(AbstractStream inputStream);
}
