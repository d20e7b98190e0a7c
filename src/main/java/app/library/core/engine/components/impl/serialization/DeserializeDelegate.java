/*
 * Adapts a reflected method to Registry.Reader: invoke calls the first signature with no target
 * instance, passing the reader, and returns its result unchanged.
 */
package app.library.core.engine.components.impl.serialization;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.core.platform.runtime.reflection.ExecutableSignature;

final class DeserializeDelegate extends Registry.Reader
{
    private ExecutableSignature[] delegates;
    
    DeserializeDelegate(final ExecutableSignature[] methods) {
        this.delegates = methods;
    }
    
    @Override
    public final Object invoke(final BinaryReader reader) {
        return this.delegates[0].call(null, new Object[] { reader });
    }
}
