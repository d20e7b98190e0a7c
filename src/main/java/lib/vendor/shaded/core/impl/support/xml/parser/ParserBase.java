/*
 * Loads the whole source into text and walks it with the cursor pos, which parseSource shares with
 * the helpers readName, readQuoted, skipSpace, expect, find and skipDeclaration; parseSource sets
 * both before any helper runs. The main loop picks a branch by what starts at pos: a text run,
 * comment, CDATA section, processing instruction, declaration, end tag or start tag. The list open
 * works as a stack of element names, and each end tag is checked against it. Every error goes
 * through fail, which turns an offset into line and column and throws.
 */
package lib.vendor.shaded.core.impl.support.xml.parser;

import app.forms.core.internal.platform.system.io.TextSource;

import java.util.ArrayList;
import java.util.List;

/**
 * A small non-validating XML parser: it reads the whole source and reports elements, attributes,
 * text and comments to a Listener in document order. Entity and character references in text and
 * attribute values are decoded; the XML declaration, processing instructions and the DOCTYPE are
 * skipped, and CDATA sections are reported as text. Malformed input throws ParseException2 with
 * the line and column (both from 1) where it was found.
 */
public class ParserBase
{
    /**
     * Receives what the parser reads. This parser reads one document itself and hands no part of
     * it to another ParserBase, so it never calls onChildAdded or onChildEnded.
     */
    public interface Listener
    {
        void onChildAdded(ParserBase child);

        void startElement(String name, Attributes attr);

        void endElement(String name);

        void onChildEnded(ParserBase child);

        void onAttribute(String name, String value);

        void onText(String text);

        void onComment(String text);
    }

    /** The attributes of one start tag, in the order they were written. */
    public static final class Attributes
    {
        /**
         * Parallel lists filled together by parseSource, so index i of each belongs to the same
         * attribute.
         */
        private final List<String> names = new ArrayList<String>();
        private final List<String> values = new ArrayList<String>();

        public int getCount()
        {
            return names.size();
        }

        public String getName(int index)
        {
            return names.get(index);
        }

        public String getValue(int index)
        {
            return values.get(index);
        }
    }

    /**
     * The document and the cursor into it are fields rather than locals so the helpers can read
     * the text and move the cursor.
     */
    private String text;
    private int pos;

    /**
     * Parses the whole source. Each attribute goes to onAttribute before its element's
     * startElement; an empty-element tag is followed by its endElement at once. Text that is only
     * white space between tags is not reported.
     */
    protected void parseSource(TextSource source, Listener listener)
    {
        this.text = source.readToEnd();
        this.pos = 0;
        // Innermost open element last. An empty stack means the cursor is outside the root, where
        // only white space may appear.
        List<String> open = new ArrayList<String>();
        int length = text.length();
        while (pos < length)
        {
            if (text.charAt(pos) != '<')
            {
                int end = text.indexOf('<', pos);
                if (end < 0)
                {
                    end = length;
                }
                String run = text.substring(pos, end);
                // The run is decoded with pos as its offset, so an error in a reference is
                // reported at its own place in the source.
                if (!run.trim().isEmpty())
                {
                    if (open.isEmpty())
                    {
                        fail("Text outside the root element", pos);
                    }
                    listener.onText(decode(run, pos));
                }
                pos = end;
            }
            else if (text.startsWith("<!--", pos))
            {
                // The search starts after "<!--", so the opening dashes cannot end the comment.
                // For example, "<!---->" finds "-->" at pos + 4 and reports an empty comment.
                int end = find("-->", pos + 4, "Unterminated comment");
                listener.onComment(text.substring(pos + 4, end));
                pos = end + 3;
            }
            else if (text.startsWith("<![CDATA[", pos))
            {
                int end = find("]]>", pos + 9, "Unterminated CDATA section");
                // CDATA content is reported as it stands: references are not decoded, and content
                // that is only white space is still reported.
                listener.onText(text.substring(pos + 9, end));
                pos = end + 3;
            }
            else if (text.startsWith("<?", pos))
            {
                // The +2 steps past "?>".
                pos = find("?>", pos + 2, "Unterminated processing instruction") + 2;
            }
            else if (text.startsWith("<!", pos))
            {
                // This test must come after the comment and CDATA tests, because both of those
                // also start with "<!".
                skipDeclaration();
            }
            else if (text.startsWith("</", pos))
            {
                int start = pos;
                pos += 2;
                String name = readName();
                skipSpace();
                expect('>');
                // start still points at '<', so a mismatch is reported at the start of the end
                // tag, not where its name ends.
                if (open.isEmpty() || !open.get(open.size() - 1).equals(name))
                {
                    fail("Unexpected end tag </" + name + ">", start);
                }
                open.remove(open.size() - 1);
                listener.endElement(name);
            }
            else
            {
                // Skips '<'. readName stops at '/' and '>', so "<a/>" gives the name "a".
                pos++;
                String name = readName();
                Attributes attributes = new Attributes();
                boolean empty = false;
                while (true)
                {
                    skipSpace();
                    if (pos >= length)
                    {
                        // skipSpace can run to the end of the text, so an unclosed tag such as "<a
                        // x='1'" fails here and not on charAt.
                        fail("Unterminated start tag <" + name + ">", pos);
                    }
                    char c = text.charAt(pos);
                    if (c == '>')
                    {
                        pos++;
                        break;
                    }
                    if (c == '/')
                    {
                        pos++;
                        // '/' must be followed at once by '>', so "<a / >" fails.
                        expect('>');
                        empty = true;
                        break;
                    }
                    String attributeName = readName();
                    skipSpace();
                    expect('=');
                    skipSpace();
                    String value = readQuoted();
                    attributes.names.add(attributeName);
                    attributes.values.add(value);
                    // Each attribute is reported as soon as it is read, so every attribute comes
                    // before startElement. A name written twice is reported twice and kept twice.
                    listener.onAttribute(attributeName, value);
                }
                listener.startElement(name, attributes);
                if (empty)
                {
                    listener.endElement(name);
                }
                else
                {
                    open.add(name);
                }
            }
        }
        if (!open.isEmpty())
        {
            // The offset is the text's length, so the position given is just past the last
            // character.
            fail("Missing end tag </" + open.get(open.size() - 1) + ">", length);
        }
    }

    // <!DOCTYPE ...> and other declarations, with an internal subset in brackets.
    private void skipDeclaration()
    {
        // Quotes hide brackets and '>', and depth skips any '>' inside the internal subset. For
        // example, in <!DOCTYPE a [<!ENTITY b 'c'>]> the inner '>' is at depth 1 and is passed
        // over; the last '>' is at depth 0 and ends the declaration.
        int start = pos;
        int depth = 0;
        char quote = 0;
        // Starts after "<!".
        for (pos += 2; pos < text.length(); pos++)
        {
            char c = text.charAt(pos);
            if (quote != 0)
            {
                if (c == quote)
                {
                    quote = 0;
                }
            }
            else if (c == '"' || c == '\'')
            {
                quote = c;
            }
            else if (c == '[')
            {
                depth++;
            }
            else if (c == ']')
            {
                depth--;
            }
            else if (c == '>' && depth <= 0)
            {
                pos++;
                return;
            }
        }
        fail("Unterminated declaration", start);
    }

    private String readName()
    {
        int start = pos;
        while (pos < text.length())
        {
            char c = text.charAt(pos);
            // Only these characters end a name. Anything else, such as "a:b" or "1x", is taken as
            // a name without checking XML name rules.
            if (Character.isWhitespace(c) || c == '>' || c == '/' || c == '=' || c == '<' || c == '"' || c == '\'')
            {
                break;
            }
            pos++;
        }
        // An empty name fails, as in "<>" or "< a>".
        if (pos == start)
        {
            fail("Name expected", start);
        }
        return text.substring(start, pos);
    }

    private String readQuoted()
    {
        if (pos >= text.length() || (text.charAt(pos) != '"' && text.charAt(pos) != '\''))
        {
            fail("Quoted attribute value expected", pos);
        }
        char quote = text.charAt(pos);
        int start = pos + 1;
        // There is no escape for the quote: the value ends at the next quote of the same kind, so
        // the other kind may appear inside, as in 'say "hi"'.
        int end = text.indexOf(quote, start);
        if (end < 0)
        {
            fail("Unterminated attribute value", pos);
        }
        pos = end + 1;
        // start is passed as the offset so that reference errors point inside the value.
        return decode(text.substring(start, end), start);
    }

    private void skipSpace()
    {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
        {
            pos++;
        }
    }

    private void expect(char c)
    {
        if (pos >= text.length() || text.charAt(pos) != c)
        {
            fail("'" + c + "' expected", pos);
        }
        pos++;
    }

    private int find(String token, int from, String message)
    {
        int end = text.indexOf(token, from);
        if (end < 0)
        {
            // The error is placed at from, just after the opening token, not at the token itself.
            fail(message, from);
        }
        return end;
    }

    // The five predefined entities and decimal or hexadecimal character references.
    private String decode(String s, int offset)
    {
        // With no '&', the string itself is returned unchanged.
        if (s.indexOf('&') < 0)
        {
            return s;
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (c != '&')
            {
                sb.append(c);
                continue;
            }
            // A reference runs to the next ';'. "& x;" reads the reference " x" and fails as an
            // unknown entity, and an '&' with no later ';' fails as unterminated.
            int semi = s.indexOf(';', i);
            if (semi < 0)
            {
                fail("Unterminated reference", offset + i);
            }
            String ref = s.substring(i + 1, semi);
            if (ref.equals("lt"))
            {
                sb.append('<');
            }
            else if (ref.equals("gt"))
            {
                sb.append('>');
            }
            else if (ref.equals("amp"))
            {
                sb.append('&');
            }
            else if (ref.equals("quot"))
            {
                sb.append('"');
            }
            else if (ref.equals("apos"))
            {
                sb.append('\'');
            }
            else if (ref.startsWith("#"))
            {
                try
                {
                    // "#x41" and "#65" both give 'A'. NumberFormatException is an
                    // IllegalArgumentException, and so is appendCodePoint's error for a value
                    // outside Unicode, such as "#x110000" (1114112). Both therefore reach the
                    // catch below.
                    int code = ref.startsWith("#x") || ref.startsWith("#X")
                            ? Integer.parseInt(ref.substring(2), 16)
                            : Integer.parseInt(ref.substring(1));
                    sb.appendCodePoint(code);
                }
                catch (IllegalArgumentException e)
                {
                    fail("Bad character reference &" + ref + ";", offset + i);
                }
            }
            else
            {
                fail("Unknown entity &" + ref + ";", offset + i);
            }
            // Moves i to the ';', and the loop's i++ then steps past it.
            i = semi;
        }
        return sb.toString();
    }

    private void fail(String message, int offset)
    {
        int line = 1;
        int column = 1;
        for (int i = 0; i < offset && i < text.length(); i++)
        {
            if (text.charAt(i) == '\n')
            {
                line++;
                column = 1;
            }
            else
            {
                column++;
            }
        }
        // fail always throws. Its callers depend on this, because the code after each call assumes
        // the check passed, such as the substring after end < 0 in readQuoted.
        throw new ParseException2(message, line, column);
    }
}
