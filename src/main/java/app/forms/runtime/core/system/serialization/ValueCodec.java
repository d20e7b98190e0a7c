/*
 * Contract for writing a value into a Bundle2 and reading one back.
 */
package app.forms.runtime.core.system.serialization;

public interface ValueCodec
{
    void write(Object graphicsBuffer, Bundle2 bundle, StateBox state);

    Object read(Object result, Bundle2 bundle, StateBox state, NodeBuilder mappings);
}
