/*
 * Builds a list of three cipher suites for one of the accepted protocol type codes, and rejects
 * any other code with NotSupportedException. Both branches register the same three suite codes,
 * and only the list's type and the name prefixes differ. After the list is built, the forServer
 * flag picks the server or client static context, and the list is returned when that context is
 * null.
 */
package app.forms.runtime.lib.protocol.ssl.engine.client.session;

import app.forms.runtime.core.system.NotSupportedException;
import app.port.lib.runtime.system.core.settings.PackageUtil;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie.ServicePointManager;

// Factory for creating supported CipherSuites
public
class
CipherSuiteFactory
{
    /**
     * Static and shared across all calls, and nothing in this class assigns it.
     */
    private static PackageUtil clientContext;
    private static PackageUtil serverContext;

    public static CipherSuiteList buildCipherSuites(boolean forServer, int securityProtocolType) {
        CipherSuiteList allCiphers;
        // For example, 192 or -1073741824 gives the TLS-named list, 48 gives the SSL-named one,
        // and 0 throws.
        switch (securityProtocolType) {
            case -1073741824:
            case 192:
                allCiphers = new CipherSuiteList(192);
                allCiphers.addSuite((short)0x0035, "TLS_RSA_WITH_AES_256_CBC_SHA", 4, 2, 3, false, true, (byte)32, (byte)32, (short)256, (byte)16, (byte)16);
                allCiphers.addSuite((short)0x002F, "TLS_RSA_WITH_AES_128_CBC_SHA", 4, 2, 3, false, true, (byte)16, (byte)16, (short)128, (byte)16, (byte)16);
                allCiphers.addSuite((short)0x000A, "TLS_RSA_WITH_3DES_EDE_CBC_SHA", 6, 2, 3, false, true, (byte)24, (byte)24, (short)168, (byte)8, (byte)8);
                break;
            case 48:
                allCiphers = new CipherSuiteList(48);
                allCiphers.addSuite((short)0x0035, "SSL_RSA_WITH_AES_256_CBC_SHA", 4, 2, 3, false, true, (byte)32, (byte)32, (short)256, (byte)16, (byte)16);
                allCiphers.addSuite((short)0x002F, "SSL_RSA_WITH_AES_128_CBC_SHA", 4, 2, 3, false, true, (byte)16, (byte)16, (short)128, (byte)16, (byte)16);
                allCiphers.addSuite((short)0x000A, "SSL_RSA_WITH_3DES_EDE_CBC_SHA", 6, 2, 3, false, true, (byte)24, (byte)24, (short)168, (byte)8, (byte)8);
                break;
            default:
                throw new NotSupportedException("Unsupported security protocol type");
        }
        PackageUtil context;
        // The null check runs before the context is read, so the ServicePointManager call happens
        // first whenever the chosen field is unset.
        if (forServer) {
            if (serverContext == null) {
                ServicePointManager.getProxy();
            }
            context = serverContext;
        } else {
            if (clientContext == null) {
                ServicePointManager.getCredentials();
            }
            context = clientContext;
        }
        if (context != null) {
            allCiphers.seal();
            throw null;
        }
        // Reached only when the selected context is null, so the list is returned unsealed.
        return allCiphers;
    }
}
