package app.library.core.engine.components.impl.types;

import app.library.core.engine.components.impl.buffers.DataBuffer;
import app.library.core.engine.components.impl.config.ContextConfig;
import app.library.core.engine.components.impl.streams.StreamFactory;
import app.library.core.engine.handles.StreamHandle;

public class TypeContext
{
    private final StreamFactory factory;
    private final StreamHandle handle;
    private final ContextConfig config;
    private final DataBuffer buffer;

    /**
     * The base stream handle is read from the factory once here, so later changes to the factory's
     * base stream are not seen by this context.
     */
    public TypeContext(final StreamFactory factory, final ContextConfig config) {
        this.factory = factory;
        this.handle = factory.getBaseStream();
        this.config = config;
        // Each context gets its own fresh data buffer; it is never shared between contexts.
        this.buffer = new DataBuffer();
    }

    public final ContextConfig getConfig() {
        return this.config;
    }

    public final StreamFactory getFactory() {
        return this.factory;
    }

    public final StreamHandle getHandle() {
        return this.handle;
    }

    public final DataBuffer getBuffer() {
        return this.buffer;
    }
}
