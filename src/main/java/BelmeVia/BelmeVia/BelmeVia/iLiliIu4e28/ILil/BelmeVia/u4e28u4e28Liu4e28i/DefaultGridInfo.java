package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28Liu4e28i;

import app.forms.core.codec.internal.binding.PropertyModel;
import app.forms.core.collections.ObjectMap;
import app.forms.core.runtime.system.content.ByteReader;
import app.forms.core.runtime.system.content.SelectorParser;
import app.forms.runtime.compat.system.text.Encoding;

/**
 * The "GridInfo" entry of the text engine data, read from engine data text (such as the
 * bundled DefaultTyShGridInfo resource); the text must hold a dictionary.
 */
public class DefaultGridInfo extends PropertyModel {
    /**
     * The parse result is cast to ObjectMap without a check, so text whose top level is not a
     * dictionary fails here with ClassCastException.
     */
    public DefaultGridInfo(String text) {
        // Engine data text is Windows-1251 encoded, as for the other text engine dictionaries.
        super((ObjectMap<String, Object>) new SelectorParser(
                new ByteReader(Encoding.getEncodingByName("Windows-1251").encodeString(text))).parse());
    }
}
