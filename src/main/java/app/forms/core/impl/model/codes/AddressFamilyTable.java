package app.forms.core.impl.model.codes;

import app.forms.core.system.runtime.CharsetErrors.cookie.sockets.IntegerCodec;
import app.forms.imaging.core.BitFlags;
import app.forms.runtime.core.system.FlagRegistry;

import java.util.Map;

/**
 * The names of the socket address families (IntegerKeys), as a socket address prints its
 * family. The list is the sockets port's own (IntegerCodec, as FlagRegistry holds it), taken over
 * name by name; where two names share a value (NS and Ipx, Iso and Osi) it holds the later one.
 */
final class AddressFamilyTable extends BitFlags.SingleFlags {
    AddressFamilyTable(final Class type, final Class valueType) {
        super(type, valueType);
        // The registry maps value to name, but addValue takes the name first. Entries are added in
        // the registry's iteration order.
        for (Map.Entry<Long, String> entry : FlagRegistry.valuesOf(IntegerCodec.class).entrySet()) {
            addValue(entry.getValue(), entry.getKey());
        }
    }
}
