package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.compat.system.text.Encoding;

/**
 * How an XmlWriter writes (the port's XmlWriterSettings): the encoding, indentation and line
 * breaks, whether the XML declaration is left out, the conformance level (0 auto, 1 fragment,
 * 2 document), whether characters are checked and whether closing the writer closes the output.
 * The defaults are UTF-8, no indent, two-space indent text, "\n" line breaks, conformance 2 and
 * character checks on.
 */
public final class WriterSettings {
    private Encoding encoding = Encoding.getUtf8Encoding();
    private boolean indent;
    private String indentChars = "  ";
    private String newLineChars = "\n";
    private boolean omitXmlDeclaration;
    private boolean standalone;
    private int conformanceLevel = 2;
    private boolean checkCharacters = true;
    private boolean closeOutput;

    public WriterSettings copy() {
        // Field by field: a field added to the class must be added here, or copies fall back to
        // its default. Both copies hold the same Encoding object.
        WriterSettings c = new WriterSettings();
        c.encoding = encoding;
        c.indent = indent;
        c.indentChars = indentChars;
        c.newLineChars = newLineChars;
        c.omitXmlDeclaration = omitXmlDeclaration;
        c.standalone = standalone;
        c.conformanceLevel = conformanceLevel;
        c.checkCharacters = checkCharacters;
        c.closeOutput = closeOutput;
        return c;
    }

    public Encoding getEncoding() {
        return encoding;
    }

    public void setEncodingContext(Encoding value) {
        encoding = value;
    }

    public boolean isIndent() {
        return indent;
    }

    public void setIndent(boolean value) {
        indent = value;
    }

    public String getIndentChars() {
        return indentChars;
    }

    public void setIndentChars(String value) {
        // null is rejected, but an empty string is kept and gives indentation of nothing.
        if (value == null) {
            throw new NullPointerException("value");
        }
        indentChars = value;
    }

    public String getNewLineChars() {
        return newLineChars;
    }

    public void setNewLineChars(String value) {
        // Same rule as the indent text: null is rejected, and an empty string is kept.
        if (value == null) {
            throw new NullPointerException("value");
        }
        newLineChars = value;
    }

    public boolean isOmitXmlDeclaration() {
        return omitXmlDeclaration;
    }

    public void setOmitXmlDeclaration(boolean value) {
        omitXmlDeclaration = value;
    }

    public boolean isStandalone() {
        return standalone;
    }

    public void setStandalone(boolean value) {
        standalone = value;
    }

    public int getConformanceLevel() {
        return conformanceLevel;
    }

    public void setConformanceLevel(int value) {
        // Takes 0 auto, 1 fragment or 2 document.
        conformanceLevel = value;
    }

    public boolean isCheckCharacters() {
        return checkCharacters;
    }

    public void setCheckCharacters(boolean value) {
        checkCharacters = value;
    }

    public boolean isCloseOutput() {
        return closeOutput;
    }

    public void setCloseOutput(boolean value) {
        closeOutput = value;
    }
}
