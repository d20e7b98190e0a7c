/*
 * Template for serializing a font table: build creates an in-memory stream, hands a BitWriter over
 * it to the subclass's fill, and returns the filled stream.
 */
package app.forms.core.rendering.base.fonts;

import app.forms.runtime.platform.io.ByteArraySource;

public abstract class FontTableBuilder {
    abstract void fill(app.forms.engine.drawing.impl.util.BitWriter bitWriter);

    final app.forms.runtime.platform.io.ByteArraySource build() {
        app.forms.runtime.platform.io.ByteArraySource bufferStream = new app.forms.runtime.platform.io.ByteArraySource();
        fill(new app.forms.engine.drawing.impl.util.BitWriter(bufferStream));
        return bufferStream;
    }
}
