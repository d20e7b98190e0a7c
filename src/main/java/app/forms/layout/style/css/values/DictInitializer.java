/*
 * Holds a dictionary initializer text as a CSS value whose type code is 21 when built through of
 * or the one-argument constructor, and 23 when built through ofRaw. Two initializers match only
 * when their keys and texts both agree. describe and name both return the stored text unchanged.
 */
package app.forms.layout.style.css.values;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.runtime.model.base.types.Code;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.AbstractRecordHandler;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;

public class DictInitializer extends AbstractCssValue {
    private String value;

    public DictInitializer(final String value) {
        // Delegates with code 21, the same code that of produces.
        this(value, (short) 21);
        this.value = value;
    }

    public DictInitializer(final String value, final short code) {
        super(code);
        this.value = value;
    }

    /**
     * Create a dictionary initializer with type code 21.
     *
     * @param key the initializer text.
     * @return a new DictInitializer.
     */
    public static DictInitializer of(String key) {
        return new DictInitializer(key);
    }

    /**
     * Create a dictionary initializer with type code 23.
     *
     * @param key the initializer text.
     * @return a new DictInitializer.
     */
    public static DictInitializer ofRaw(String key) {
        // Code 23 is what separates a raw initializer from one made by of with the same text.
        return new DictInitializer(key, (short) 23);
    }

    @Override
    protected final boolean matches(final Code obj) {
        final DictInitializer initializer = Conversions.castNullable(obj, DictInitializer.class);
        // A null cast result returns false before any field of the other initializer is read.
        if (ReferenceUtil.refEquals(null, initializer)) return false;
        if (ReferenceUtil.refEquals(this, initializer)) return true;
        // The keys must agree before the texts are compared, so equal texts alone are not enough
        // for a match.
        return AbstractRecordHandler.sameShort(getKey(), initializer.getKey())
                && StringUtils2.equalsSafe(value, initializer.value);
    }

    @Override
    public String describe() {
        return value;
    }

    @Override
    public String name() {
        return value;
    }
}
