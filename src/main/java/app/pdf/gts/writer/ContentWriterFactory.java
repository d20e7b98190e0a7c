package app.pdf.gts.writer;

import app.forms.core.util.base.StringIndex;
import app.pdf.engine.model.xref.XrefTable;

public class ContentWriterFactory
{
    static
    {
        // The instance is discarded at once; only construction side effects of the font type names
        // can matter.
        new StringIndex("Type0", "Type1", "Type3", "TrueType", "CIDFontType0", "CIDFontType2");
    }

    /**
     * Creates a writer that writes font content using the given cross-reference table.
     */
    public static ContentWriter create(XrefTable fontContext)
    {
        return new FontFixingWriter(fontContext);
    }
}
