package app.forms.imaging.layers;

import app.forms.imaging.drawing.StreamWrapper;

/**
 * Resource reader contract used by EffectRegistry: matches probes, readChannels parses.
 */
public interface EffectHandler {
    /**
     * Called on a rewound stream; may read freely, since the registry rewinds before the next
     * probe.
     */
    public boolean matches(StreamWrapper stream, int id);

    public PsdResource readChannels(StreamWrapper stream, int id);
}
