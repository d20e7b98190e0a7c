package app.forms.fonts.core;

/**
 * Converts between character codes and glyph names.
 */
interface CodeTable {
    char charForName(String name);

    String nameOf(char code, int table);

    int codeOf(char code);

    /** The standard string id the CFF Standard encoding gives a character code; 0 when none. */
    int lookup(byte code);

}
