package lib.shared.core.runtime.port.system.xml;

/**
 * xs:normalizedString: a string whose tabs and line breaks are replaced by spaces (whitespace
 * mode 1).
 */
class NormalizedStringDatatype extends StringDatatype {
    NormalizedStringDatatype() {
        // Set in the constructor, so every instance replaces tabs and line breaks before it
        // parses.
        whitespaceMode = 1;
    }

    @Override
    public int getTokenizedType() {
        return 0;
    }

    @Override
    public int getTypeCode() {
        return 31;
    }
}
