/*
 * Turns a CSS text into tokens, one per call to nextToken, which first drops comments and then
 * lets scan classify the character at pos and move pos past the token. The fields pos, line and
 * lineStart are the shared cursor: lookahead helpers such as at, startsIdent and startsNumber only
 * read it, while readName, readString and readUrlRest move it. Steps that can pass a newline, such
 * as white space, comments and string escapes, move through advanceTo so the line and column given
 * to each token stay right. The whole text is read in the constructor, so the reader is finished
 * before the first token.
 */
package vendor.html.engine.core.css.impl.lexer;

import app.forms.core.engine.impl.base.css.AuthParams;
import app.forms.core.engine.impl.base.css.ByteSink;
import app.forms.port.system.core.io.TextReader;

/**
 * Splits CSS text into tokens, after CSS Syntax Level 3: comments are dropped, runs of white
 * space become one token, and "url(" with an unquoted address is read as one token. Each token
 * keeps its text as written (escapes included) and where it starts.
 */
public class CssLexer {
    /**
     * Type codes handed to each token; scan returns them but never compares them, and EOF is never
     * returned, since nextToken gives null at the end instead.
     */
    public static final int EOF = -1;
    public static final int WS = 100;
    public static final int IDENT = 45;
    public static final int FUNCTION = 42;
    public static final int AT_KEYWORD = 9;
    public static final int HASH = 44;
    public static final int STRING = 105;
    public static final int URI = 113;
    public static final int DIMENSION = 31;
    public static final int NUMBER = 79;
    public static final int PERCENTAGE = 87;
    /** Any other single character, or one of the two-character attribute operators. */
    public static final int DELIM = 3;
    public static final int CDO = 2;
    public static final int CDC = 4;

    /**
     * The whole input; a null read result becomes the empty string, so nextToken then returns null
     * at once.
     */
    private final String text;
    /**
     * lineStart is the index just after the latest newline, so a token's column is pos -
     * lineStart, counted from 0.
     */
    private int pos;
    private int line = 1;
    private int lineStart;

    public CssLexer(TextReader reader) {
        String s = reader.readToEnd();
        reader.dispose();
        this.text = s == null ? "" : s;
    }

    /**
     * The next token, or null at the end of the text.
     */
    public AuthParams nextToken() {
        // Comments are dropped before the end check, so a text ending in a comment gives null
        // rather than an empty token.
        skipComments();
        if (pos >= text.length()) {
            return null;
        }
        int start = pos;
        int startLine = line;
        int column = pos - lineStart;
        int type = scan();
        // The length and raw text are taken after scan, so they cover exactly what scan consumed,
        // escapes included.
        AuthParams token = new AuthParams(type, new ByteSink.Origin(null, startLine, column), start, pos - start);
        token.setRaw(text.substring(start, pos));
        token.setLine(startLine);
        return token;
    }

    private void skipComments() {
        while (pos + 1 < text.length() && text.charAt(pos) == '/' && text.charAt(pos + 1) == '*') {
            int end = text.indexOf("*/", pos + 2);
            int stop = end < 0 ? text.length() : end + 2;
            advanceTo(stop);
        }
    }

    /**
     * Walks one character at a time so each newline passed raises line and resets lineStart.
     */
    private void advanceTo(int stop) {
        while (pos < stop) {
            if (text.charAt(pos) == '\n') {
                line++;
                lineStart = pos + 1;
            }
            pos++;
        }
    }

    /**
     * Gives '\0' past the end, which fails every character test here, so lookaheads like at(pos +
     * 2) need no bounds check.
     */
    private char at(int i) {
        return i < text.length() ? text.charAt(i) : '\0';
    }

    private static boolean isNameStart(char c) {
        // Any character at or above 0x80 counts, so non-ASCII names are accepted.
        return Character.isLetter(c) || c == '_' || c >= 0x80;
    }

    private static boolean isName(char c) {
        return isNameStart(c) || Character.isDigit(c) || c == '-';
    }

    private static boolean isWhite(char c) {
        return c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\f';
    }

    private boolean validEscape(int i) {
        return at(i) == '\\' && at(i + 1) != '\n' && i + 1 < text.length();
    }

    /**
     * A leading '-' starts an identifier only before a name start, a second '-' or an escape, so
     * "-moz" and "--x" qualify but "-5" does not.
     */
    private boolean startsIdent(int i) {
        char c = at(i);
        if (c == '-') {
            return isNameStart(at(i + 1)) || at(i + 1) == '-' || validEscape(i + 1);
        }
        return isNameStart(c) || validEscape(i);
    }

    /**
     * A sign needs a digit or ".digit" after it: "+.5" starts a number, "+a" does not.
     */
    private boolean startsNumber(int i) {
        char c = at(i);
        if (c == '+' || c == '-') {
            return Character.isDigit(at(i + 1)) || (at(i + 1) == '.' && Character.isDigit(at(i + 2)));
        }
        if (c == '.') {
            return Character.isDigit(at(i + 1));
        }
        return Character.isDigit(c);
    }

    /**
     * An escape is taken two characters at a time, so "a\.b" stays one name.
     */
    private void readName() {
        while (pos < text.length()) {
            if (isName(at(pos))) {
                pos++;
            } else if (validEscape(pos)) {
                pos += 2;
            } else {
                break;
            }
        }
    }

    private int scan() {
        char c = text.charAt(pos);
        if (isWhite(c)) {
            int stop = pos;
            while (stop < text.length() && isWhite(text.charAt(stop))) {
                stop++;
            }
            advanceTo(stop);
            return WS;
        }
        if (c == '"' || c == '\'') {
            readString(c);
            return STRING;
        }
        // Trace of "-1.5e+3px": sign, digit 1, ".5", then "e+" skipped together and digit 3, then
        // "px" starts a name, giving DIMENSION.
        if (startsNumber(pos)) {
            if (at(pos) == '+' || at(pos) == '-') {
                pos++;
            }
            while (Character.isDigit(at(pos))) {
                pos++;
            }
            // A dot joins the number only when a digit follows, so "1." ends at "1" and the dot
            // becomes its own DELIM.
            if (at(pos) == '.' && Character.isDigit(at(pos + 1))) {
                pos++;
                while (Character.isDigit(at(pos))) {
                    pos++;
                }
            }
            // The exponent is taken only when a digit follows 'e' or its sign, so "2em" stays a
            // DIMENSION with unit "em".
            if ((at(pos) == 'e' || at(pos) == 'E') && (Character.isDigit(at(pos + 1))
                    || ((at(pos + 1) == '+' || at(pos + 1) == '-') && Character.isDigit(at(pos + 2))))) {
                pos += 2;
                while (Character.isDigit(at(pos))) {
                    pos++;
                }
            }
            if (at(pos) == '%') {
                pos++;
                return PERCENTAGE;
            }
            if (startsIdent(pos)) {
                readName();
                return DIMENSION;
            }
            return NUMBER;
        }
        if (startsIdent(pos)) {
            int start = pos;
            readName();
            // A name right before '(' is a function; "url(" in any case instead reads its whole
            // argument into one URI token.
            if (at(pos) == '(') {
                pos++;
                if (text.substring(start, pos - 1).equalsIgnoreCase("url")) {
                    readUrlRest();
                    return URI;
                }
                return FUNCTION;
            }
            return IDENT;
        }
        // Digits count as name characters here, so "#fff" and "#1a" both give HASH; a lone '#'
        // falls through to DELIM.
        if (c == '#' && (isName(at(pos + 1)) || validEscape(pos + 1))) {
            pos++;
            readName();
            return HASH;
        }
        if (c == '@' && startsIdent(pos + 1)) {
            pos++;
            readName();
            return AT_KEYWORD;
        }
        if (text.startsWith("<!--", pos)) {
            pos += 4;
            return CDO;
        }
        if (text.startsWith("-->", pos)) {
            pos += 3;
            return CDC;
        }
        // Attribute operators such as "~=" become one two-character DELIM.
        if ((c == '~' || c == '^' || c == '$' || c == '|' || c == '*') && at(pos + 1) == '=') {
            pos += 2;
            return DELIM;
        }
        // Any other single character becomes a one-character DELIM.
        if (c == '\n') {
            advanceTo(pos + 1);
        } else {
            pos++;
        }
        return DELIM;
    }

    /**
     * Ends after the closing quote, or at the end of the text; escapes pass through advanceTo so
     * an escaped newline still counts as a line.
     */
    private void readString(char quote) {
        pos++;
        while (pos < text.length()) {
            char c = text.charAt(pos);
            if (c == quote) {
                pos++;
                return;
            }
            if (c == '\\' && pos + 1 < text.length()) {
                advanceTo(pos + 2);
                continue;
            }
            if (c == '\n') {
                // an unclosed string ends at the line break
                return;
            }
            pos++;
        }
    }

    /** After "url(": a quoted or bare address, then ")". */
    private void readUrlRest() {
        // White space around the address goes through advanceTo so newlines keep the line count;
        // "url( a.png )" becomes one token ending after ')'.
        int p = pos;
        while (isWhite(at(p))) {
            p++;
        }
        advanceTo(p);
        char c = at(pos);
        if (c == '"' || c == '\'') {
            readString(c);
        } else {
            // A bare address stops at ')' or white space; a backslash skips the next character, so
            // "\)" does not end it.
            while (pos < text.length() && at(pos) != ')' && !isWhite(at(pos))) {
                pos += at(pos) == '\\' ? 2 : 1;
            }
        }
        p = pos;
        while (isWhite(at(p))) {
            p++;
        }
        advanceTo(p);
        if (at(pos) == ')') {
            pos++;
        }
    }
}
