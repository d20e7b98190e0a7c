package app.forms.core.net.compat.system.globalization;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.CharUnicodeInfo;

/**
 * Defines culture-specific casing rules.
 */
public class TextInfo
{
    private boolean isTurkish;
    private int     cachedFlags;
    private int     cultureId;
    private boolean cacheReady;
    private String  listSeparator;
    private String  cultureName;

    private Asn1Object cultureData;
    private TextData    textData;

    /**
     * Creates a new instance based on parameter <var>culture</var>.
     */
    TextInfo(Asn1Object culture, int cultureId, TextData data)
    {
        // The data check runs first, so when both arguments are null the exception names data.
        if (data == null) throw new ArgumentNullException("data");
        if (culture == null) throw new ArgumentNullException("CultureInfo");

        this.cultureId = cultureId;
        cultureData = culture;
        textData = data;

        // these cultures use the dotted and dotless i casing rules
        switch (culture.getId())
        {
            case 31:
            case 44: isTurkish = true;
        }
    }

    private TextInfo(TextInfo other)
    {
        cultureId = other.cultureId;
        cachedFlags = other.cachedFlags;
        cacheReady = other.cacheReady;
        // The getters are called instead of reading the fields, so any lazy values are resolved in
        // the copy.
        listSeparator = other.getListSeparator();
        cultureName = other.getCultureName();
        cultureData = other.cultureData;
        isTurkish = other.isTurkish;
        textData = other.textData;
    }

    /**
     * Gets a string representing the list separator.
     * @return <code>String</code> .
     */
    public String getListSeparator()
    {
        // The list separator is built lazily from the separator character in TextData and then
        // cached.
        if (listSeparator == null) listSeparator = Character.toString(textData.separatorChar);

        return listSeparator;
    }

    /**
     * Gets the name of the culture.
     * @return <code>String</code> .
     */
    public String getCultureName()
    {
        if (cultureName == null) cultureName = cultureData.getName();

        return cultureName;
    }

    /**
     * Gets the culture Id.
     * @return <code>int</code> .
     */
    public int getCultureId()
    {
        return cultureId;
    }

    /**
     * Converts the specified <var>text</var> to lowercase.
     * @param text The <code>String</code> to convert to lowercase.
     * @return The result of <var>text</var> in lowercase.
     */
    public String toLowerString(String text)
    {
        // The mapping works one char at a time, so lengths are kept and surrogate pairs are never
        // cased as a unit; a null text throws NullPointerException.
        StringBuilder builder = new StringBuilder();

        for (char ch: text.toCharArray()) builder.append(toLowerChar(ch));

        return builder.toString();
    }

    /**
     * Converts the specified character to lowercase.
     * @param ch The character to convert to lowercase.
     * @return The lowercase form of <var>ch</var>.
     */
    public char toLowerChar(char ch)
    {
        int value = ch;

        // Values below 64 and from 97 to 127 are returned unchanged; this takes ASCII lowercase
        // letters and symbols off the fast path.
        if (value >= 64 && (96 >= value || value >= 128))
        {
            if (65 <= value && value <= 90 && (!isTurkish || value != 'I')) return (char) (value + 32);

            // Culture id 127 and a missing culture skip the special cases and use simple Unicode
            // lowering only.
            if (this.cultureData != null && this.cultureData.getId() != 127)
            {
                // These special cases cover titlecase digraphs and Greek upsilon-hook symbols,
                // which simple lowering would not map the same way.
                if (value != 'I')
                {
                    if (value == '\u0130') return 'i';
                    if (value == '\u01c5') return '\u01c6';
                    if (value == '\u01c8') return '\u01c9';
                    if (value == '\u01cb') return '\u01cc';
                    if (value == '\u01f2') return '\u01f3';
                    if (value == '\u03d2') return '\u03c5';
                    if (value == '\u03d3') return '\u03cd';
                    if (value == '\u03d4') return '\u03cb';
                }
                else if (isTurkish)
                {
                    return '\u0131';
                }

                return CharUnicodeInfo.toLowerSimple((char) value);
            }

            value = CharUnicodeInfo.toLowerSimple((char) value);
        }

        return (char) value;
    }

    /**
     * Clones.
     */
    @Override
    public Object clone()
    {
        return new TextInfo(this);
    }

    /**
     * Returns a value indicating if the specified object is identical to this object.
     * @return Returns <code>true</code> if the specified object is identical to this object; <code>false</code> otherwise.
     */
    @Override
    public boolean equals(Object value)
    {
        if (this == value) return true;

        // The exact class must match, so subclasses are never equal to a TextInfo.
        if (value == null || value.getClass() != TextInfo.class) return false;

        TextInfo other = (TextInfo) value;

        return cultureId == other.cultureId && (cultureData == null ? other.cultureData == null : cultureData.equals(other.cultureData));
    }

    /**
     * Returns the hash code for this object.
     * @return A 32-bit signed integer that corresponds to this instance.
     */
    @Override
    public int hashCode()
    {
        // Consistent with equals, since equal instances always share the culture id.
        return cultureId;
    }

    /**
     * Converts the specified character to uppercase.
     * @param ch The character to convert to uppercase.
     * @return The uppercase form of <var>ch</var>.
     */
    public char toUpperChar(char ch)
    {
        // Characters below the backtick are returned unchanged: they hold no lowercase ASCII
        // letters.
        if (ch < '`') return ch;

        // ASCII a to z map by subtracting 32, except i under Turkish rules.
        if ('a' <= ch && ch <= 'z' && (!isTurkish || ch != 'i')) return (char) (ch - 32);

        if (this.cultureData != null && this.cultureData.getId() != 127)
        {
            // These special cases map variant forms such as dotless i, digraphs and Greek symbol
            // letters to their capitals.
            if (ch != 'i')
            {
                if (ch == '\u0131') return 'I';
                if (ch == '\u01c5') return '\u01c4';
                if (ch == '\u01c8') return '\u01c7';
                if (ch == '\u01cb') return '\u01ca';
                if (ch == '\u01f2') return '\u01f1';
                if (ch == '\u0390') return '\u03aa';
                if (ch == '\u03b0') return '\u03ab';
                if (ch == '\u03d0') return '\u0392';
                if (ch == '\u03d1') return '\u0398';
                if (ch == '\u03d5') return '\u03a6';
                if (ch == '\u03d6') return '\u03a0';
                if (ch == '\u03f0') return '\u039a';
                if (ch == '\u03f1') return '\u03a1';
            }
            else if (isTurkish)
            {
                // Under Turkish rules, i uppercases to dotted capital I.
                return '\u0130';
            }

            return CharUnicodeInfo.toUpperSimple(ch);
        }

        return CharUnicodeInfo.toUpperSimple(ch);
    }

    /**
     * Returns a string object representing the current object.
     * @return <b>TextInfo - &lt;cultureId&gt;</b>.
     */
    @Override
    public String toString()
    {
        return "TextInfo - " + cultureId;
    }

    /**
     * Per-culture casing data; only the separator character is read here.
     */
    public static class TextData
    {
        private int  lowerOffset, upperOffset, titleOffset, flags;
        private char separatorChar;

        public TextData(int lowerOffset, int upperOffset, int titleOffset, int flags, char separatorChar)
        {
            this.lowerOffset   = lowerOffset;
            this.upperOffset   = upperOffset;
            this.titleOffset   = titleOffset;
            this.flags         = flags;
            this.separatorChar = separatorChar;
        }
    }
}
