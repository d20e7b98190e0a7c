package app.forms.core.imaging.tiff;

import app.forms.imaging.core.BitFlags;

/**
 * describes the alpha channels within the samples.
 */
public final class ExtraSamples extends BitFlags {
    static {
        // Alpha kinds are registered under ExtraSamples when this class loads.
        register(new AlphaTypeValue(ExtraSamples.class, Integer.class));
    }

    /**
     * describes the alpha channels within the samples.
     */
    private ExtraSamples() {
    }
}
