/*
 * Splits a short text into tokens for expressions such as 2n+1, -n+3, odd or even: signs, the
 * letter n, runs of digits and the two keywords, with spaces skipped. Each scanToken call starts
 * at the character in current, consumes one token through readChar and leaves its kind in
 * tokenType, -1 at end of input and 0 when a character is not recognised. lookaheadLength then
 * reports how many characters that kind stands for.
 */
package app.core.style.css.parse.engine.lexer;

import app.forms.engine.style.css.parser.AbstractCssScanner;

/**
 * Token manager for CSS literal values.
 *
 */
public class LiteralLexer extends AbstractCssScanner {

    public LiteralLexer(String text) {
        super(text, true);
    }

    @Override
    protected final void scanToken() {
        loop: while (true) {
            switch (current) {
                case -1:
                    tokenType = -1;
                    return;
                case ' ':
                    // A space is skipped by reading the next character before looping again.
                    readChar();
                    continue;
                case '+':
                    tokenType = 1;
                    readChar();
                    return;
                case '-':
                    tokenType = 2;
                    readChar();
                    return;
                case 'N':
                case 'n':
                    tokenType = 4;
                    readChar();
                    return;
                case 'O':
                case 'o':
                    // readChar advances and returns the new current character, so A is the letter
                    // after the o; keywords are matched case-insensitively.
                    int A = readChar();
                    if (A == 'D' || A == 'd') {
                        int B = readChar();
                        if (B == 'D' || B == 'd') {
                            readChar();
                            // Type 5 is set only when the keyword ends the input, that is when
                            // current is -1 after the readChar past the final d.
                            if (current == -1) {
                                tokenType = 5;// odd
                            }
                            return;
                        }
                    }
                    break loop;
                case 'E':
                case 'e':
                    int C = readChar();
                    if (C == 'V' || C == 'v') {
                        int D = readChar();
                        if (D == 'E' || D == 'e') {
                            int E = readChar();
                            if (E == 'N' || E == 'n') {
                                readChar();
                                if (current == -1) {
                                    tokenType = 6;// even
                                }
                                return;
                            }
                        }
                    }
                    break loop;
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
                    // Consumes the remaining digits; the first non-digit, which may be -1, stays
                    // in current for the next call, so 12n yields type 3 and then type 4.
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
                                tokenType = 3;
                                return;
                        }
                    }
                default:
                    break loop;
            }
        }
        // Reached from the default case or a failed keyword match.
        tokenType = 0;
    }

    @Override
    protected final int lookaheadLength() {
        // At end of input every token kind reports length 0.
        if (current == -1) {
            return 0;
        }
        switch (tokenType) {
            case 5:// odd
                return 3;
            case 6:// even
                return 4;
            // n, a sign or a digit run reports 1 whatever its digit count; odd and even report
            // their keyword length.
            case 4:// n
                return 1;
            case 1:// +
            case 2:// -
            case 3:// integer
                return 1;
            default:
                return super.lookaheadLength();
        }
    }
}
