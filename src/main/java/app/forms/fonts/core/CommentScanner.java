package app.forms.fonts.core;

import app.forms.runtime.compat.system.text.Encoding;

/**
 * Passes over a PostScript comment, from % to the end of its line, so that nothing in it (a
 * slash, a number, a brace) is read as a token. Its listener gets no value from it.
 */
final class CommentScanner extends ParserBase
{
    public CommentScanner(ParserContext source, ParserBase parent)
    {
        super(source, parent);
        this.startPatterns = new byte[][] { Encoding.getAscii().encodeString("%") };
        // Any of the three line endings closes a comment. The two-byte "\r\n" is listed before its
        // prefix "\r".
        this.endPatterns = new byte[][] {
            Encoding.getAscii().encodeString("\r\n"),
            Encoding.getAscii().encodeString("\r"),
            Encoding.getAscii().encodeString("\n")
        };
        // With no children, nothing inside the comment is matched as a token.
        super.setChildren(new TokenMatcher[0]);
    }
}
