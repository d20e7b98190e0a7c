package lib.core.internal.runtime.security.impl.protocol;

import app.forms.engine.impl.core.model.FontKey;

/**
 * Lookup that never finds anything; the outer instance is accepted but not kept.
 */
final class NullFontLookup extends BitmapUtil {
    NullFontLookup(RecordLayer outer) {
    }

    @Override
    public final SessionLookupResult dispatch(FontKey result) {
        return null;
    }
}
