/*
 * Reads index bytes into a CompositeHandler's buffer, reusing the given holder or, when it is
 * null, creating one with a new ByteBuffer2 of the given capacity.
 */
package app.forms.imaging.fileformats.emf.readers;

import app.forms.runtime.platform.io.ByteArraySource;

import app.forms.graphics.vector.format.records.CompositeHandler;

final class TextureSlot {
    private final CompositeHandler holder;
    private final int index;
    private final int capacity;

    public TextureSlot(CompositeHandler holder, int index, int capacity) {
        this.holder = holder;
        this.index = index;
        this.capacity = capacity;
    }

    public final CompositeHandler acquire(app.forms.port.system.core.io.BinaryReader reader) {
        CompositeHandler handler = holder;
        if (handler == null) {
            handler = new CompositeHandler();
            handler.setBuffer(new app.forms.graphics.vector.format.records.ByteBuffer2(capacity));
        }
        // When append returns true, the buffer contents are wrapped in a ByteArraySource that is
        // disposed at once.
        if (handler.getBuffer().append(reader.readBytes(index))) {
            new app.forms.runtime.platform.io.ByteArraySource(handler.getBuffer().getBuffer()).dispose();
        }
        return handler;
    }
}
