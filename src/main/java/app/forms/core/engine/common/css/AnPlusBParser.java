/*
 * Parses an expression of the form a n + b into an optional coefficient, an n marker and an
 * optional signed offset, and writes it back out as text. parse reads lexer tokens in one forward
 * pass and disposes of the lexer on every exit. format prints the coefficient, then N, then the
 * offset with a plus sign added when the offset is not negative.
 */
package app.forms.core.engine.common.css;

import app.forms.lib.core.system.text.TextBuilder;
import app.forms.engine.style.css.parser.AbstractCssScanner;
import app.core.style.css.parse.engine.lexer.LiteralLexer;
import app.forms.common.runtime.interop.system.core.IntConversions;

public class AnPlusBParser {

    private boolean hasOffset;

    /**
     * Set only when a sign or number comes before n, so a bare n leaves coefficient at 0 with this
     * flag off.
     */
    private boolean hasCoefficient;

    private boolean hasN;

    /**
     * Constant term; it also holds the whole value when the input has no n.
     */
    private int offset;

    private int coefficient;


    /**
     * For example, in "-3n+2" the minus gives sign -1, the number 3 makes it -3, n stores
     * coefficient -3, and the plus branch reads 2 as the offset. The input "5" ends right after
     * its number, so it becomes offset 5 with no n.
     */
    public static AnPlusBParser parse(String text) {
        AnPlusBParser parser = new AnPlusBParser();
        AbstractCssScanner sc = new LiteralLexer(text);
        try {
            int sign = 1;
            boolean hasSign = false;

            // token types: 1 '+', 2 '-', 3 number, 4 n, -1 end of input; 5 and 6 stand for 2n+1 and 2n
            int tokenType = sc.nextToken();

            if (tokenType == 2) {
                tokenType = sc.nextToken();
                sign = -1;
                hasSign = true;
            }
            else if (tokenType == 1) {
                tokenType = sc.nextToken();
                hasSign = true;
            }
            else if (tokenType == 5) {
                // Both shortcut tokens are handled by parsing their spelled-out form again with a
                // new lexer.
                return parse("2n+1");
            }
            else if (tokenType == 6) {
                return parse("2n");
            }

            if (tokenType == 3) {
                String numStr = sc.getTokenText();
                sign = sign * IntConversions.parseInt(numStr);
                tokenType = sc.nextToken();
                hasSign = true;
            }

            // A sign or number with no n becomes a plain offset. With no tokens at all, sign is
            // still 1, so empty input gives offset 1.
            if (tokenType == -1) {
                parser.offset = sign;
                parser.hasOffset = true;
                return parser;
            }

            if (tokenType == 4) {
                if (hasSign) {
                    parser.coefficient = sign;
                    parser.hasCoefficient = true;
                }
                parser.hasN = true;
                tokenType = sc.nextToken();
            }

            if (tokenType == -1) {
                return parser;
            }


            // After n, only + or - followed by a number sets the offset; any other token leaves
            // the parser as it stands.
            if (tokenType != 1) {
                if (tokenType == 2) {
                    parser.hasOffset = true;
                    sc.nextToken();
                    String numStr = sc.getTokenText();
                    parser.offset = -IntConversions.parseInt(numStr);
                }
            }
            else {
                parser.hasOffset = true;
                sc.nextToken();
                String numStr = sc.getTokenText();
                parser.offset = IntConversions.parseInt(numStr);
            }

            return parser;
        }
        finally {
            sc.dispose();
        }
    }


    /**
     * For example, coefficient -3 with n and offset 2 gives "-3N+2"; a negative offset prints its
     * own minus sign.
     */
    public String format() {

        TextBuilder sb = new TextBuilder();

        if (hasCoefficient) {
            sb.appendInt(coefficient);
        }

        if (hasN) {
            sb.append('N');
        }

        if (hasOffset) {
            if (offset >= 0) {
                sb.appendString("+");
            }
            sb.appendInt(offset);
        }

        return sb.toString();
    }
}
