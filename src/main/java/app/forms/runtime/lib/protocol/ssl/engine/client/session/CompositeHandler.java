/*
 * Presents the cipher factories listed in a ConversionSettings object as one factory. create
 * passes the same context to each factory in list order and returns the last factory's cipher, or
 * null when the list is empty.
 */
package app.forms.runtime.lib.protocol.ssl.engine.client.session;

import app.forms.runtime.lib.protocol.ssl.engine.shared.ciphers.CipherContext;
import java.util.Iterator;

final class CompositeHandler extends TlsCipherFactory
{
    private ConversionSettings handlers;
    
    CompositeHandler(final ConversionSettings handlers) {
        this.handlers = handlers;
    }
    
    @Override
    public final TlsCipher create(final CipherContext context) {
        TlsCipher cipher = null;
        // every factory is called; the last one's result wins
        for (final Iterator iterator = this.handlers.factories.iterator(); iterator.hasNext();) {
            final TlsCipherFactory factory = (TlsCipherFactory) iterator.next();
            cipher = factory.create(context);
        }
        return cipher;
    }
}
