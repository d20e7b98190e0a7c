package app.forms.fonts.core;

import app.forms.runtime.core.system.BaseException;
import app.forms.runtime.core.system.StringHelper;

final class DuplicateGlyphException extends FontParseException {
    public DuplicateGlyphException(ValueNode glyphId, String glyphListName, BaseException innerException) {
        super(StringHelper.formatInvariant("Glyph with ID = {0} already exists in {1} list", new Object[]{glyphId.toString(), glyphListName}), innerException);
    }
}
