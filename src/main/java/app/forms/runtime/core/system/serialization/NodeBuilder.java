/*
 * Builds a ValueCodec for a type, given a StateBox context and further builders.
 */
package app.forms.runtime.core.system.serialization;

import app.forms.common.runtime.interop.system.core.TypeWrapper;

public interface NodeBuilder
{
    ValueCodec build(final TypeWrapper type, final StateBox context, final NodeBuilder[] builders);
}
