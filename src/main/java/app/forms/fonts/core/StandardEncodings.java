package app.forms.fonts.core;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.collections.ObjectMap;
import font.encoding.CodeRangeTable;

/**
 * The built-in encodings of the standard fonts that have their own (an AFM with
 * "EncodingScheme FontSpecific"): Symbol (font.encoding's Symbol encoding) and ZapfDingbats.
 */
final class StandardEncodings
{
    /**
     * Built on first use by getInstance.
     */
    private static StandardEncodings instance;

    private final FontEncodings fontEncodings = new FontEncodings();

    private StandardEncodings()
    {
        fontEncodings.put("Symbol", new FontEncodingTable(CodeRangeTable.typeFor(5)));
        fontEncodings.put("ZapfDingbats", DingbatsEncoding.getDefault());
    }

    /**
     * Synchronized so two threads cannot each build an instance.
     */
    static synchronized StandardEncodings getInstance()
    {
        if (instance == null)
        {
            instance = new StandardEncodings();
        }
        return instance;
    }

    static FontEncodings getFontEncodings()
    {
        return getInstance().fontEncodings;
    }

    /** The encodings by font name. */
    static final class FontEncodings extends ObjectMap<String, FontEncodingTable>
    {
        /**
         * The encoding of the named font, or null; a subset tag ("ABCDEF+Symbol") is passed over.
         */
        final FontEncodingTable find(String fontName)
        {
            if (fontName == null)
            {
                return null;
            }
            String[] baseName = new String[1];
            String[] prefix = new String[1];
            // splitSubsetName fills the one-element arrays; only the base name is used.
            Font2.splitSubsetName(fontName, baseName, prefix);
            // Trimmed so whitespace around the name still matches the key.
            String name = StringUtils2.trimWhitespace(baseName[0]);
            return containsKey(name) ? get(name) : null;
        }
    }
}
