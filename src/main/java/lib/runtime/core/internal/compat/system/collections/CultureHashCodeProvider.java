package lib.runtime.core.internal.compat.system.collections;

import java.util.Locale;

/**
 * Hashes keys without regard to letter case, so that strings equal under the case-insensitive
 * culture comparer (CultureComparer2) land in the same bucket. Other keys use their own hashCode.
 */
public class CultureHashCodeProvider implements HashCodeProvider {
    private static final CultureHashCodeProvider instance = new CultureHashCodeProvider();

    /** The shared provider for the current culture. */
    public static CultureHashCodeProvider getInstance() {
        return instance;
    }

    @Override
    public int getHashCode(Object obj) {
        // Null keys throw instead of hashing.
        if (obj == null) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("obj");
        }
        if (obj instanceof String) {
            // Lowered with the current default locale, so "ABC" and "abc" hash alike; hashes
            // follow that locale.
            return ((String) obj).toLowerCase(Locale.getDefault()).hashCode();
        }
        return obj.hashCode();
    }
}
