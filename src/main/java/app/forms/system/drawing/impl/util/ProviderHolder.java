package app.forms.system.drawing.impl.util;

import app.forms.core.internal.system.specialized.HybridMap;
import lib.runtime.core.internal.compat.system.collections.Collation;

/**
 * Hands out the key/value tables the font caches and resource maps keep their entries in: a new,
 * empty table on every call.
 */
public final class ProviderHolder {
    private ProviderHolder() {
    }

    /**
     * Never shared: each caller owns its table, so entries of one cache never show in another.
     */
    public static Collation getProvider() {
        return new HybridMap();
    }
}
