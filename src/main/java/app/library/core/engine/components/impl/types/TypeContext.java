/*
 * Bundles the state a single read shares: the unit-aware reader, its base stream, a style builder
 * and a Settings instance. The stream is read from the reader once, in the constructor. Each
 * context builds its own Settings. All fields are final, and the getters return the stored objects
 * themselves, not copies.
 */
package app.library.core.engine.components.impl.types;

import app.forms.imaging.internal.common.records.Settings;
import app.forms.engine.internal.common.builder.StyleBuilder;
import app.forms.core.internal.common.helpers.UnitAwareReader;
import app.forms.runtime.platform.io.AbstractStream;

public class TypeContext
{
    private final UnitAwareReader factory;
    private final AbstractStream handle;
    private final StyleBuilder config;
    private final Settings buffer;

    public TypeContext(final UnitAwareReader factory, final StyleBuilder config) {
        this.factory = factory;
        this.handle = factory.getBaseStream();
        this.config = config;
        this.buffer = new Settings();
    }

    public final StyleBuilder getConfig() {
        return this.config;
    }

    public final UnitAwareReader getFactory() {
        return this.factory;
    }

    public final AbstractStream getHandle() {
        return this.handle;
    }

    public final Settings getBuffer() {
        return this.buffer;
    }
}
