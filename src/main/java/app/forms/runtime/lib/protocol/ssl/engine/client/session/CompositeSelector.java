/*
 * Combines the resolvers listed in an EmptyCredentials object into one Resolver. resolve forwards
 * the same four arguments to each resolver in list order and returns the certificate from the last
 * one, or null when there are none.
 */
package app.forms.runtime.lib.protocol.ssl.engine.client.session;

import app.forms.runtime.lib.system.security.cryptography.CertificateTypes.PkcsCertificate;
import app.forms.runtime.lib.system.security.cryptography.CertificateTypes.Stack;
import java.util.Iterator;

final class CompositeSelector extends Resolver
{
    /**
     * The resolver list is read afresh on each resolve call, so the current contents of this
     * object's list are what get used.
     */
    private EmptyCredentials handlers;
    
    CompositeSelector(final EmptyCredentials resolvers) {
        this.handlers = resolvers;
    }
    
    @Override
    public final PkcsCertificate resolve(final Stack stack, final PkcsCertificate leaf, final String protocol, final Stack cas) {
        PkcsCertificate cert = null;
        // every resolver is called; the last one's result wins
        for (final Iterator iterator = this.handlers.resolvers.iterator(); iterator.hasNext();) {
            final Resolver handler = (Resolver) iterator.next();
            cert = handler.resolve(stack, leaf, protocol, cas);
        }
        return cert;
    }
}
