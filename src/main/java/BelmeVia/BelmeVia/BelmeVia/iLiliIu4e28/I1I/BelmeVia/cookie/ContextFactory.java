/*
 * Creates a fresh ConnectionState for the given URI on every createSession call, with no caching
 * or reuse.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.common.runtime.interop.system.core.Uri2;

final class ContextFactory implements ConnectionFactory {
    @Override
    public final RequestFactory createSession(Uri2 operandPair) {
        return new ConnectionState(operandPair);
    }
}
