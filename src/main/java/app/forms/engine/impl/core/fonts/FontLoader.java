package app.forms.engine.impl.core.fonts;

import app.engine.core.pdf.io.FileException;
import app.engine.core.pdf.io.FileSource;

import java.io.IOException;
import java.io.InputStream;

public final class FontLoader {
    /**
     * Reads the stream as font format 0; the stream is not closed here, so the caller owns it.
     */
    public static FileSource loadFont(InputStream stream) throws FileException, IOException {
        return (FileSource) FileSource.createFont(0, stream);
    }
}
