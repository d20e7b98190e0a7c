/*
 * A TlsProtocolBase whose constructor passes 0 to the base.
 */
package lib.core.internal.runtime.security.impl.protocol;

public class DefaultTlsBase extends TlsProtocolBase {
    protected DefaultTlsBase() {
        super(0);
    }
}
