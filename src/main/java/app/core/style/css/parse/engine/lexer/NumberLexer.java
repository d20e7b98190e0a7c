/*
 * Reads a CSS numeric value such as -3.5em, 12px or 50% one token at a time and classifies it by
 * its unit. scanToken starts at the character in current: a sign becomes its own one-character
 * token, while a number has its digits and optional fraction consumed by scanToken and scanDigits
 * before matchKeyword examines the suffix. matchKeyword gives each known unit, matched
 * case-insensitively, its own token type only when the unit ends the input, and otherwise falls
 * back to a plain integer, a plain decimal or type 42 after swallowing the rest. lookaheadLength
 * maps the resulting type back to the length of its sign or unit.
 */
package app.core.style.css.parse.engine.lexer;

import app.forms.engine.impl.base.tree.TreeNode;
import app.forms.engine.style.css.parser.AbstractCssScanner;
import app.forms.engine.style.css.parser.ErrorFactory;

/**
 * Token manager for CSS number values.
 *
 */
public class NumberLexer extends AbstractCssScanner {

    public NumberLexer(TreeNode node) {
        super(node);
    }


    /**
     * Matches the unit that follows a number and returns its token type.
     */
    private int matchKeyword(boolean isInteger) {
        // On entry current holds the first character after the digits, and isInteger tells whether
        // a fraction was read. Each unit branch reads its letters with readChar, which advances
        // and returns the new current character, and returns its type only if current is -1 right
        // after the last letter. Example: for 12px, current is p, readChar gives x, the next
        // readChar reaches end of input, and 17 is returned.
        switch (current) {
            // % (Percentage)
            case '%':
                // c is declared in this first case but is in scope for the whole switch block, so
                // later cases assign it without declaring it again; every case writes it before
                // reading it.
                int c = readChar();
                if (current == -1) {
                    return 23;
                }
                break;
            // ch, cm
            case 'c':
            case 'C':
                c = readChar();
                if (c == 'h' || c == 'H') {// ch
                    c = readChar();
                    if (current == -1) {
                        return 49;
                    }
                } else if (c == 'm' || c == 'M') {// cm
                    c = readChar();
                    if (current == -1) {
                        return 19;
                    }
                }
                break;
            // deg, dpi, dppx, dpcm
            case 'd':
            case 'D':
                c = readChar();
                if (c == 'e' || c == 'E') {// deg
                    c = readChar();
                    if (c == 'g' || c == 'G') {
                        c = readChar();
                        if (current == -1) {
                            return 28;
                        }
                    }
                } else if (c == 'p' || c == 'P') {// dpi, dppx, or dpcm
                    // Three units share the dp prefix, so the letter after it picks dpi, dppx or
                    // dpcm.
                    c = readChar();

                    if (c == 'i' || c == 'I') {// dpi
                        c = readChar();
                        if (current == -1) {
                            return 44;
                        }
                    } else if (c == 'p' || c == 'P') {// dppx
                        c = readChar();
                        if (c == 'x' || c == 'X') {
                            c = readChar();
                            if (current == -1) {
                                return 46;
                            }
                        }
                    } else if (c == 'c' || c == 'C') {// dpcm
                        c = readChar();
                        if (c == 'm' || c == 'M') {
                            c = readChar();
                            if (current == -1) {
                                return 45;
                            }
                        }
                    }
                }
                break;
            // em, ex
            case 'e':
            case 'E':
                c = readChar();
                if (c == 'm' || c == 'M') {// em
                    c = readChar();
                    if (current == -1) {
                        return 15;
                    }
                } else if (c == 'x' || c == 'X') {// ex
                    c = readChar();
                    if (current == -1) {
                        return 16;
                    }
                }
                break;
            // grad
            case 'g':
            case 'G':
                c = readChar();
                if (c == 'r' || c == 'R') {// grad
                    c = readChar();
                    if (c == 'a' || c == 'A') {
                        c = readChar();
                        if (c == 'd' || c == 'D') {
                            c = readChar();
                            if (current == -1) {
                                return 29;
                            }
                        }
                    }
                }
                break;
            // Hz
            case 'h':
            case 'H':
                c = readChar();
                if (c == 'z' || c == 'Z') {// Hz.
                    c = readChar();
                    if (current == -1) {
                        return 33;
                    }
                }
                break;

            // in
            case 'i':
            case 'I':
                c = readChar();
                if (c == 'n' || c == 'N') {// in
                    c = readChar();
                    if (current == -1) {
                        return 18;
                    }
                }
                break;
            // kHz
            case 'k':
            case 'K':
                c = readChar();
                if (c == 'H' || c == 'h') {// kHz
                    c = readChar();
                    if (c == 'Z' || c == 'z') {
                        c = readChar();
                        if (current == -1) {
                            return 34;
                        }
                    }
                }
                break;
            // mm, ms
            case 'm':
            case 'M':
                c = readChar();
                if (c == 'm' || c == 'M') {// mm
                    c = readChar();
                    if (current == -1) {
                        return 20;
                    }
                } else if (c == 's' || c == 'S') {// ms
                    c = readChar();
                    if (current == -1) {
                        return 31;
                    }
                }
                break;

            // pt, px, pc
            case 'p':
            case 'P':
                c = readChar();
                if (c == 't' || c == 'T') {// pt
                    c = readChar();
                    if (current == -1) {
                        return 21;
                    }
                } else if (c == 'x' || c == 'X') {// px
                    c = readChar();
                    if (current == -1) {
                        return 17;
                    }
                } else if (c == 'c' || c == 'C') {// pc
                    c = readChar();
                    if (current == -1) {
                        return 22;
                    }
                }
                break;
            // rad, rem
            case 'r':
            case 'R':
                c = readChar();
                if (c == 'a' || c == 'A') {// rad
                    c = readChar();
                    if (c == 'd' || c == 'D') {
                        c = readChar();
                        if (current == -1) {
                            return 30;
                        }
                    }
                } else if (c == 'e' || c == 'E') {// rem
                    c = readChar();
                    if (c == 'm' || c == 'M') {
                        c = readChar();
                        if (current == -1) {
                            return 48;
                        }
                    }
                }
                break;
            // A lone s, for seconds, is the only one-letter unit besides %.
            case 's':// Sec
            case 'S':
                c = readChar();
                if (current == -1) {
                    return 32;
                }
                break;
            // Any other character, including -1 when the number had no suffix, goes straight to
            // the fallback below.
            default:
                ;
        }

        // Reached when no unit matched or a unit was followed by more text. At end of input the
        // result is 13 if isInteger and 14 otherwise, as for 12 and 1.5; else readAll consumes the
        // remaining text and type 42 covers the whole unrecognised suffix, as in 12pxx.
        if (current == -1) {
            if (isInteger) {
                return 13;
            } else {
                return 14;
            }
        } else {
            readAll();
            return 42;
        }
    }

    /**
     * Skips the remaining fraction digits and matches the unit that follows.
     */
    private int scanDigits() {
        // Called with current on the first fraction digit, so the loop starts by reading past it;
        // it stops at the first non-digit and hands that character to matchKeyword as a decimal.
        while (true) {
            switch (readChar()) {
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    break;
                default:
                    return matchKeyword(false);
            }
        }
    }

    @Override
    protected final void scanToken() {
        // Every failure inside, including the parse error raised below, is caught and rethrown
        // through ErrorFactory.fromThrowable.
        try {
            switch (current) {
                case -1:
                    tokenType = -1;
                    return;
                // Signs set their type and break out of the switch so that the readChar after it
                // consumes them; the number follows as a separate token.
                case '+':
                    tokenType = 1;
                    break;
                case '-':
                    tokenType = 2;
                    break;
                case '.':
                    // After a leading dot, a digit starts a fraction such as .5; anything else
                    // gives type 43, and the readChar below consumes that character as well, so
                    // the token spans two characters.
                    switch (readChar()) {
                        case '0':
                        case '1':
                        case '2':
                        case '3':
                        case '4':
                        case '5':
                        case '6':
                        case '7':
                        case '8':
                        case '9':
                            tokenType = scanDigits();
                            return;
                        default:
                            tokenType = 43;
                            readChar();
                            return;
                    }
                case '0':// Number collector loop
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    // The integer part is consumed digit by digit; a dot must be followed by a
                    // digit, so 3. or 3.x raise a parse error, and any other character ends the
                    // integer and is matched as a unit with isInteger true.
                    while (true) {
                        switch (readChar()) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                break;
                            case '.':
                                switch (readChar()) {
                                    case '0':
                                    case '1':
                                    case '2':
                                    case '3':
                                    case '4':
                                    case '5':
                                    case '6':
                                    case '7':
                                    case '8':
                                    case '9':
                                        tokenType = scanDigits();
                                        return;
                                    default:
                                        throw ErrorFactory.parseError(getSourceName());
                                }
                            default:
                                tokenType = matchKeyword(true);
                                return;
                        }
                    }
                // Any other character leaves tokenType and the position unchanged.
                default:
                    return;
            }
            // Only the sign cases reach this line.
            readChar();
        } catch (Throwable e) {
            throw ErrorFactory.fromThrowable(e);
        }
    }

    @Override
    protected final int lookaheadLength() {
        // Returns the number of characters in the sign or unit name for the type, for example 4
        // for grad and 2 for px; plain numbers, type 42, type 43 and end of input fall to 0.
        // Unlike the literal lexer there is no end-of-input check first, and the super
        // implementation is not consulted.
        switch (tokenType) {
            case 1:// +
            case 2:// -
                return 1;
            case 23:// %
                return 1;
            case 29:// grad
            case 46:// dppx
            case 45:// dpcm
                return 4;
            case 30:// rad
            case 44:// dpi
            case 28:// deg
            case 34:// kHz
            case 48:// rem
                return 3;
            case 15:// em
            case 16:// ex
            case 21:// pt
            case 17:// px
            case 19:// cm
            case 20:// mm
            case 18:// in
            case 22:// pc
            case 33:// Hz
            case 31:// ms
            case 49:// ch
                return 2;
            case 32:// s
                return 1;
            default:
                return 0;
        }
    }

}
