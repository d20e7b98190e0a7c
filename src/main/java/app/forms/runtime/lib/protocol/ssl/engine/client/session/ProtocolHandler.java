/*
 * A SessionParameters subtype whose protected constructor passes zero to the base constructor.
 */
package app.forms.runtime.lib.protocol.ssl.engine.client.session;

public
class
ProtocolHandler
extends
SessionParameters
{
    // Constructors
    protected ProtocolHandler()
    {
        super(0);
    }
}
