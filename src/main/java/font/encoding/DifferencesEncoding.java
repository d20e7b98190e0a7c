package font.encoding;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfNumber;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;

/**
 * A font's base encoding with its /Differences array laid over it. The array holds runs: a code,
 * then the glyph names of that code and the codes after it, e.g. [39 /quotesingle 96 /grave].
 * The base encoding is copied, so it stays unchanged.
 */
public class DifferencesEncoding extends GlyphEncoding {
    public DifferencesEncoding(GlyphEncoding base, SequenceNode differences) {
        super(base);
        // Names that come before any number take codes from 0 on.
        int code = 0;
        for (int i = 0; i < differences.getCount(); i++) {
            PdfObject item = differences.getNodeAt(i);
            if (item instanceof PdfNumber) {
                code = ((PdfNumber) item).getIntValue();
            } else if (item instanceof NamedObject) {
                replaceMapping(code, ((NamedObject) item).getName());
                code++;
            }
        }
    }
}
