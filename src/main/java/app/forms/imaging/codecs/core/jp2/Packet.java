/*
 * Base for box writers that share one encoder as context; subclasses write getSize as the box
 * length, so it must match what write emits.
 */
package app.forms.imaging.codecs.core.jp2;

import app.forms.imaging.internal.core.binary.Action;
import app.forms.imaging.internal.core.jp2.Jp2Encoder;

public abstract class Packet {
    protected final Jp2Encoder context;

    protected Packet(Jp2Encoder context) {
        this.context = context;
    }

    public abstract long getSize();

    public abstract void write(Action output);
}
