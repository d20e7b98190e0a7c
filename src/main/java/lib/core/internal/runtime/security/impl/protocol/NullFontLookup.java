/*
 * RecordHandlerFactory that ignores its outer RecordLayer and returns null from createHandler for
 * every input.
 */
package lib.core.internal.runtime.security.impl.protocol;

import app.forms.core.collections.Traversable;

final class NullFontLookup extends RecordHandlerFactory {
    NullFontLookup(RecordLayer outer) {
    }

    @Override
    public final SessionLookupResult createHandler(Traversable result) {
        return null;
    }
}
