/*
 * Adapts a reflected method to Registry.Writer: invoke calls the first signature with no target
 * instance, passing the entry and writer, and discards any result.
 */
package app.library.core.engine.components.impl.serialization;

import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.platform.runtime.reflection.ExecutableSignature;

final class SerializeDelegate extends Registry.Writer
{
    private ExecutableSignature[] delegates;
    
    SerializeDelegate(final ExecutableSignature[] methods) {
        this.delegates = methods;
    }
    
    @Override
    public final void invoke(final Object entry, final BinaryWriter writer) {
        this.delegates[0].call(null, new Object[] { entry, writer });
    }
}
