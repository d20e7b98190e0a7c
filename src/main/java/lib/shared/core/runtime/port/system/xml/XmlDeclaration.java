/*
 * A node for the XML declaration that stores version, encoding and standalone as strings.
 * setNodeValue parses declaration text and updates encoding and standalone through their setters.
 * toDeclarationString rebuilds the text used by getNodeValue, getText and accept, which writes it
 * as an "xml" processing instruction. The node reports type 17 and "xml" as its name, local name
 * and prefix, and cloneNode builds a new declaration from the current values and owner document.
 */
package lib.shared.core.runtime.port.system.xml;


import app.forms.common.runtime.interop.system.core.StringUtils2;

public class XmlDeclaration extends NavigableNode {
    private String encoding;

    /**
     * Null encoding or standalone become empty strings; version is stored as given.
     */
    protected XmlDeclaration(String version, String encoding, String standalone, RawFilter doc) {
        super(doc);
        this.encoding = "UTF-8";
        if (encoding == null) {
            encoding = "";
        }

        if (standalone == null) {
            standalone = "";
        }

        this.version = version;
        this.encoding = encoding;
        this.standalone = standalone;
    }

    /**
     * Accepts version first, then an optional encoding, then an optional standalone, separated by
     * whitespace, and throws PositionalException on anything else. Version must read 1.0; it is
     * checked but not stored. For example, version="1.0" encoding="UTF-8" sets the encoding to
     * UTF-8 and leaves standalone untouched.
     */
    private void parseDeclaration(String value) {
        int length = value.length();
        int pos = skipWhitespace(value, 0);
        // The bounds check keeps substring from running past the end on short input.
        if (pos + 7 <= length && "version".equals(value.substring(pos, pos + 7))) {
            pos = skipWhitespace(value, pos + 7);
            if (value.charAt(pos) != '=') {
                throw new PositionalException("Invalid \'version\' specification.");
            } else {
                pos = skipWhitespace(value, pos + 1);
                if (value.charAt(pos) != '"' && value.charAt(pos) != '\'') {
                    throw new PositionalException("Invalid \'version\' specification.");
                } else {
                    char quote = value.charAt(pos);
                    ++pos;
                    // This only checks that a closing quote exists somewhere after pos; the next
                    // test compares the value itself against 1.0.
                    int fullStop = value.indexOf(quote, pos);
                    if (fullStop >= 0 && "1.0".equals(value.substring(pos, pos + 3))) {
                        // Skips the three characters of 1.0 plus the one after them, which the
                        // input is expected to hold as the closing quote.
                        pos += 4;
                        // A declaration that ends right after the version is complete.
                        if (pos == value.length()) {
                            return;
                        } else if (!XmlChars.isWhitespace(value.charAt(pos))) {
                            throw new PositionalException("Invalid XML declaration.");
                        } else {
                            ++pos;
                            pos = skipWhitespace(value, pos);
                            if (pos == value.length()) {
                                return;
                            } else {
                                // The strict > requires at least one character after the keyword,
                                // such as = or whitespace.
                                if (length > pos + 8 && "encoding".equals(value.substring(pos, pos + 8))) {
                                    pos = skipWhitespace(value, pos + 8);
                                    if (value.charAt(pos) != '=') {
                                        throw new PositionalException("Invalid \'version\' specification.");
                                    }

                                    pos = skipWhitespace(value, pos + 1);
                                    if (value.charAt(pos) != '"' && value.charAt(pos) != '\'') {
                                        throw new PositionalException("Invalid \'encoding\' specification.");
                                    }

                                    quote = value.charAt(pos);
                                    int i = value.indexOf(quote, ++pos);
                                    if (i < 0) {
                                        throw new PositionalException("Invalid \'encoding\' specification.");
                                    }

                                    // StringUtils2.substring takes a start and a length, so i -
                                    // pos is the length of the quoted value.
                                    this.setEncoding(StringUtils2.substringRange(value, pos, i - pos));
                                    // Moves i past the closing quote; if that ends the input,
                                    // parsing stops with standalone unchanged.
                                    ++i;
                                    if (i == value.length()) {
                                        return;
                                    }

                                    if (!XmlChars.isWhitespace(value.charAt(i))) {
                                        throw new PositionalException("Invalid XML declaration.");
                                    }

                                    pos = skipWhitespace(value, i + 1);
                                }

                                // This is reached either after the encoding or directly after the
                                // version, so standalone may appear without an encoding but never
                                // before it.
                                if (length > pos + 10 && "standalone".equals(value.substring(pos, pos + 10))) {
                                    pos = skipWhitespace(value, pos + 10);
                                    if (value.charAt(pos) != '=') {
                                        throw new PositionalException("Invalid \'version\' specification.");
                                    }

                                    pos = skipWhitespace(value, pos + 1);
                                    if (value.charAt(pos) != '"' && value.charAt(pos) != '\'') {
                                        throw new PositionalException("Invalid \'standalone\' specification.");
                                    }

                                    quote = value.charAt(pos);
                                    int j = value.indexOf(quote, ++pos);
                                    if (j < 0) {
                                        throw new PositionalException("Invalid \'standalone\' specification.");
                                    }

                                    String val = StringUtils2.substringRange(value, pos, j - pos);
                                    // Only lower-case yes or no is accepted here, although
                                    // setStandalone would lower-case its input.
                                    if (!"yes".equals(val) && !"no".equals(val)) {
                                        throw new PositionalException("Invalid standalone specification.");
                                    }

                                    this.setStandalone(val);
                                    // Only trailing whitespace may follow standalone; the check
                                    // below rejects any other leftover text.
                                    pos = skipWhitespace(value, j + 1);
                                }

                                if (pos != value.length()) {
                                    throw new PositionalException("Invalid XML declaration.");
                                }
                            }
                        }
                    } else {
                        throw new PositionalException("Invalid \'version\' specification.");
                    }
                }
            }
        } else {
            throw new PositionalException("Missing \'version\' specification.");
        }
    }

    private static int skipWhitespace(String value, int pos) {
        // Returns the first index at or after pos that is not XML whitespace, or the string
        // length.
        while (pos < value.length() && XmlChars.isWhitespace(value.charAt(pos))) {
            ++pos;
        }

        return pos;
    }

    @Override
    public XmlNode cloneNode(boolean preserveRelations) {
        return new XmlDeclaration(this.getVersion(), this.getEncoding(), this.standalone, this.getOwnerDocument());
    }

    @Override
    public String getNodeValue() {
        return this.toDeclarationString();
    }

    public String toDeclarationString() {
        // Each optional part is emitted only when its field differs from StringUtils2.EMPTY. This
        // gives, for example, version="1.0" encoding="UTF-8" when standalone equals
        // StringUtils2.EMPTY.
        String encodingDecl = !StringUtils2.equalsSafe(this.encoding, StringUtils2.EMPTY) ? StringUtils2.format(" encoding=\"{0}\"", this.encoding) : "";
        String standaloneDecl = !StringUtils2.equalsSafe(this.standalone, StringUtils2.EMPTY) ? StringUtils2.format(" standalone=\"{0}\"", this.standalone) : "";
        return StringUtils2.format("version=\"{0}\"{1}{2}", this.getVersion(), encodingDecl, standaloneDecl);
    }

    @Override
    public String getPrefix() {
        return "xml";
    }

    @Override
    public int getNodeType() {
        return 17;
    }

    @Override
    public String getText() {
        return this.toDeclarationString();
    }

    @Override
    public String getName() {
        return "xml";
    }

    @Override
    public String getLocalName() {
        return "xml";
    }

    public void setEncoding(String encoding) {
        // Null is stored as StringUtils2.EMPTY, which makes toDeclarationString omit the encoding
        // part.
        if (encoding == null) {
            encoding = StringUtils2.EMPTY;
        }

        this.encoding = encoding;
    }

    public String getEncoding() {
        return this.encoding;
    }

    @Override
    public void setNodeValue(String declarationString) {
        // Parsing overwrites encoding and standalone only when they appear in the text; version
        // keeps its constructed value.
        this.parseDeclaration(declarationString);
    }

    private String version;
    public String getVersion() {
        return this.version;
    }

    private String standalone;

    @Override
    public void accept(XmlWriter writer) {
        writer.writeProcessingInstruction("xml", this.toDeclarationString());
    }

    public String getStandalone() {
        return this.standalone;
    }

    public void setStandalone(String value) {
        // Input is lower-cased, so "YES" is stored as yes. Any other value, and null, becomes
        // StringUtils2.EMPTY, which drops standalone from the output.
        if (value != null) {
            value = value.toLowerCase();
            if (!"yes".equals(value) && !"no".equals(value)) {
                value = StringUtils2.EMPTY;
            }

            this.standalone = value;
        } else {
            this.standalone = StringUtils2.EMPTY;
        }

    }
}
