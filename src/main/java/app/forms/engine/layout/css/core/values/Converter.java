/*
 * Declares parsing text into a BitFlags value, returned or written into an array, and formatting
 * it back.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.common.lang.base.types.BitFlags;

public interface Converter<T extends BitFlags> {
    T parse(String value);

    boolean parseInto(String value, T[] result);

    String format(T value);
}
