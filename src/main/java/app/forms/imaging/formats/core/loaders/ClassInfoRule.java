/*
 * Matches a stream when CatalogChangeListener.isCmxHeader accepts a BinaryReader built over the
 * wrapped stream; the options are ignored. A match is loaded through a new ObjectFactory, and
 * currentTime reports a fixed single-bit constant that differs from the other rules shown.
 */
package app.forms.imaging.formats.core.loaders;

import app.forms.imaging.drawing.FormatMatcher;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Resolver;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.lib.imaging.codec.formats.cmx.CatalogChangeListener;

public class ClassInfoRule implements FormatMatcher {
    @Override
    public final boolean matches(PixelStreamWrapper stream, PaintState options) {
        BinaryReader reader = new BinaryReader(stream.getWrappedStream());
        return new CatalogChangeListener().isCmxHeader(reader);
    }
    @Override
    public final Resolver getLoader() {
        return new ObjectFactory();
    }
    @Override
    public final long currentTime() {
        return 0x100000L;
    }
}
