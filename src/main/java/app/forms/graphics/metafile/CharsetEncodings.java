package app.forms.graphics.metafile;

import app.forms.engine.drawing.impl.util.CodePageTable;
import app.forms.lib.core.system.text.CodePage;

/**
 * The text encodings of the GDI font charsets (the CharSet byte of a WMF/EMF LOGFONT): each
 * charset decodes through its Windows code page, an unknown one through ANSI (1252).
 */
final class CharsetEncodings {
    CodePage getEncoding(int charset) {
        // The encoding is looked up on every call; nothing is cached here.
        return CodePage.getEncoding(CodePageTable.mapCodePage(charset, 1252));
    }
}
