package app.forms.imaging.internal.core.binary;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The text encoding the JP2 encoder makes its box writers ({@link Action}) with: UTF-8. */
public final class ByteSink {
    private ByteSink() {
    }

    /**
     * Returns the same UTF-8 charset on every call, never null.
     */
    public static Charset decode() {
        return StandardCharsets.UTF_8;
    }
}
