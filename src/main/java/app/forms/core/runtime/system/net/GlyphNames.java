package app.forms.core.runtime.system.net;

import app.forms.common.runtime.interop.system.core.Uri2;

/**
 * Gives the user name and password to sign in with at an address (the .NET ICredentials).
 */
public interface GlyphNames {
    /**
     * The credentials for the address and the authentication scheme (such as "Basic" or "NTLM"),
     * or null when there are none.
     */
    Credentials getCredentialsFor(Uri2 address, String authType);
}
