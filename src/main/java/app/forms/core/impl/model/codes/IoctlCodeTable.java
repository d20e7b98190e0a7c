package app.forms.core.impl.model.codes;

import app.forms.core.system.runtime.CharsetErrors.cookie.sockets.LongConstants;
import app.forms.imaging.core.BitFlags;
import app.forms.runtime.core.system.FlagRegistry;

import java.util.Map;

/**
 * The names of the socket I/O control codes in ProtocolIds (the Winsock 2 SIO_ and FIO codes),
 * one value each. The list is the sockets port's own (LongConstants, as FlagRegistry holds it),
 * taken over name by name.
 */
final class IoctlCodeTable extends BitFlags.SingleFlags {
    IoctlCodeTable(final Class type, final Class valueType) {
        super(type, valueType);
        // The registry maps code to name, while addValue takes the name first and the value
        // second.
        for (Map.Entry<Long, String> entry : FlagRegistry.valuesOf(LongConstants.class).entrySet()) {
            addValue(entry.getValue(), entry.getKey());
        }
    }
}
