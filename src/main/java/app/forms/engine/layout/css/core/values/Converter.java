package app.forms.engine.layout.css.core.values;

import app.imaging.engine.image.raster.base.BitFlags;

/**
 * Pairs parsing and formatting of keywords for one BitFlags type.
 */
public interface Converter<T extends BitFlags> {
    T parse(String value);

    boolean parseInto(String value, T[] result);

    String format(T value);
}
