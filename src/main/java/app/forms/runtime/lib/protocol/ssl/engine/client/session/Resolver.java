/*
 * Declares the abstract resolve step, which returns a certificate from two stacks, a leaf
 * certificate and a protocol string; CompositeSelector chains these.
 */
package app.forms.runtime.lib.protocol.ssl.engine.client.session;

import app.forms.runtime.core.system.TimeSpanFormatter;
import app.forms.runtime.lib.system.security.cryptography.CertificateTypes.PkcsCertificate;
import app.forms.runtime.lib.system.security.cryptography.CertificateTypes.Stack;

public abstract class Resolver extends TimeSpanFormatter
{
    public abstract PkcsCertificate resolve(final Stack p0, final PkcsCertificate p1, final String p2, final Stack p3);
}
