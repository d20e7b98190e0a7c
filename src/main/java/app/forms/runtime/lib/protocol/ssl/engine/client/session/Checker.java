/*
 * Declares an abstract check of a certificate against an int array; subclasses supply the boolean
 * result.
 */
package app.forms.runtime.lib.protocol.ssl.engine.client.session;

import app.forms.runtime.core.system.TimeSpanFormatter;
import app.forms.runtime.lib.system.security.cryptography.CertificateTypes.PkcsCertificate;

public abstract class Checker extends TimeSpanFormatter
{
    public abstract boolean check(final PkcsCertificate p0, final int[] p1);
}
