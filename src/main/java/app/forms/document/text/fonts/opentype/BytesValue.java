package app.forms.document.text.fonts.opentype;

import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;

/**
 * A FontSource over font data held in memory; each getFontSource call gives a new stream over it.
 */
public class BytesValue extends FontSource {
    private final byte[] data;

    public BytesValue(byte[] data) {
        this.data = data;
    }

    @Override
    public AbstractStream getFontSource() {
        // A new stream per call, so every reader starts at position 0 with its own position.
        return new ByteArraySource(data);
    }

    @Override
    public boolean isEnabled() {
        // Null or empty data counts as not enabled.
        return data != null && data.length > 0;
    }
}
