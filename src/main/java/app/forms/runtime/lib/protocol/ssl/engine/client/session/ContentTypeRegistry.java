/*
 * Maps four record content-type names to numeric codes by registering each name with the Superset
 * base once the base constructor has run.
 */
package app.forms.runtime.lib.protocol.ssl.engine.client.session;

import app.port.lib.runtime.system.core.enums.Superset;

final
class
ContentTypeRegistry
extends
Superset
{
    ContentTypeRegistry(
        Class classMono,
        Class underlyingType)
    {
        super(classMono, underlyingType);
        // The codes run consecutively from 0x14 to 0x17, which is 20 to 23 in decimal.
        addValue("ChangeCipherSpec", 0x14L);
        addValue("Alert", 0x15L);
        addValue("Handshake", 0x16L);
        addValue("ApplicationData", 0x17L);
    }
}
