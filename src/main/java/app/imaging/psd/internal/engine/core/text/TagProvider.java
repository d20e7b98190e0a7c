package app.imaging.psd.internal.engine.core.text;

/**
 * Provides codec flags.
 */
interface TagProvider {
    /**
     * Returns the channel format flags that identify this implementation.
     */
    PsdChannelFormat getFlags();
}
