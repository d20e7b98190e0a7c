/*
 * Reports a glyph ID already present in a named glyph list; the message shows the ID's toString
 * and list name, keeping the cause.
 */
package app.forms.fonts.core;

import app.forms.runtime.core.system.BaseException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class DuplicateGlyphException extends FontParseException {
    public DuplicateGlyphException(ValueNode glyphId, String glyphListName, BaseException innerException) {
        super(StringUtils2.format("Glyph with ID = {0} already exists in {1} list", new Object[]{glyphId.toString(), glyphListName}), innerException);
    }
}
