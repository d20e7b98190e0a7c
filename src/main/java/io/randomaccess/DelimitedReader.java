/*
 * Reads PDF-like syntax from a byte stream using the cursor and reader helpers inherited from
 * RandomAccessBase. It can skip white space and read tokens, names, groups in parentheses or angle
 * brackets, and text found between start and end keywords. Lookahead works by reading and then
 * seeking back, so findKeyword, peek and peekByte leave the position where it was, while readByte
 * and readChar advance it. Object reading is handed to the StreamFilter built in the constructor,
 * which receives this reader and a session that wraps it. close lets the base class release the
 * stream and then drops the filter and the context.
 */
package io.randomaccess;

import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.CharUnicodeInfo;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.core.internal.platform.system.io.EndOfStreamException;
import doc.pdf.engine.model.nodes.ComposableFont;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import pdf.core.document.CharClassifier;
import app.text.writer.TokenStack;
import app.fields.widgets.RadioWidget;

public class DelimitedReader extends RandomAccessBase implements TokenReader {

    /**
     * Created once in the constructor and cleared by close or releaseSource; readObject casts it
     * to FilterChain, so it must be read before either of those calls.
     */
    private StreamFilter filter;
    private TokenStack context;
    /**
     * Used only in the constructor, where it is compared with 1 to choose the last argument of
     * createPdfReader.
     */
    private int mode;

    /**
     * @param inputStream input stream
     */
    public DelimitedReader(final AbstractStream inputStream, int mode, boolean ownsStream) {
        super(inputStream,ownsStream);
        this.mode = mode;
        context = PdfObjectFactory.createEmptyFilterObject();

        ComposableFont session = new ComposableFont(this);
        if (filter == null) {
            // A mode of 1 passes true as the final flag; any other value, including 0 or a
            // negative number, passes false.
            if (mode != 1) {
                filter = PdfObjectFactory.createPdfReader(this, session, false);
            } else {
                filter = PdfObjectFactory.createPdfReader(this, session, true);
            }
        }

    }

    /**
     * Returns the index of the first keyword whose bytes match at the current position, or -1 if
     * none does. readString seeks back after each comparison, so the position does not move.
     * Earlier entries win when one keyword is a prefix of another: with {"end", "endobj"} at
     * "endobj…" the result is 0.
     */
    private int findKeyword(final String[] keywords) {
        for (int k = 0; k < keywords.length; ++k) {
            if (keywords[k].equals(readString(keywords[k].length()))) {
                return k;
            }
        }

        return -1;
    }

    /// <summary>
    /// Resets stream pos to non whitespace pos.
    /// </summary>
    @Override
    public void reset() {
        try {
            char ch = readChar();

            // When isOpen() reports true, a white-space character ends the scan after it has been
            // consumed, and no step back is taken.
            if (isOpen() && CharClassifier.isWhitespace(ch)) {
                return;
            }

            while (CharClassifier.isWhitespace(ch)) {
                ch = readChar();

                if (isOpen() && CharClassifier.isWhitespace(ch)) {
                    return;
                }
            }

            // The character just read is not white space, so stepping back one byte relative to
            // the current position (origin 1) leaves it as the next byte. This also runs when the
            // very first character was not white space.
            seek(-1, 1);
        } catch (EndOfStreamException exc) {

        }
    }

    /// <summary>
    /// Helper function to read groups. Group must be starting with ( or < and
    /// has to be correctly nested "(((())))"
    /// </summary>
    public String readGroup() {
        // The result keeps its delimiters: reading "(a(b)c)" returns "(a(b)c)" and leaves the
        // position just past the final ')'.
        StringBuilder buffer = new StringBuilder();

        try {
            char ch = readChar();
            buffer.append(ch);

            // Parenthesised group: counts unescaped '(' and ')' and stops at the ')' that brings
            // the two counts level. For "(a)", left starts at 1, ')' makes right 1, and the loop
            // ends.
            if (ch == '(') {
                boolean finished = false;
                boolean esc = false;
                int right = 0;
                int left = 0;
                int bs = 0;

                ++left;

                while (!finished) {
                    ch = readChar();
                    buffer.append(ch);

                    if (ch == '(' && !esc) {
                        ++left;
                    } else if (ch == ')' && !esc) {
                        ++right;
                    }

                    if (ch == '\\') {
                        ++bs;
                    } else {
                        bs = 0;
                    }

                    // A character is escaped when it follows an odd run of backslashes. After one
                    // backslash a ')' is not counted; after two backslashes it is counted, because
                    // the second backslash escapes the first.
                    esc = bs % 2 != 0;
                    finished = ch == ')' && (left == right);
                }
            } else if (ch == '<') {
                boolean finished = false;

                while (!finished) {
                    ch = readChar();
                    buffer.append(ch);

                    if (ch == '>') {
                        finished = true;
                    }
                }
            }

        } catch (EndOfStreamException exc) {

        }

        // If the stream ends before the group closes, the partial text gathered so far is
        // returned.
        String text = buffer.toString();

        // A backslash followed by a line break is removed as a line continuation. "\\\r\n" is
        // removed first so that removing "\\\r" cannot leave a stray "\n" behind.
        if (text.indexOf("\\\n") != -1 || text.indexOf("\\\r") != -1) {
            text = StringUtils2.replace(text, "\\\r\n", "");
            text = StringUtils2.replace(text, "\\\n", "");
            text = StringUtils2.replace(text, "\\\r", "");
        }

        return text;
    }

    @Override
    public String readKeyword(final String[] startConditions, final String[] endConditions, boolean omitLast) {
        if (startConditions == null) {
            throw new ArgumentNullException("startConditions");
        }
        if (endConditions == null) {
            throw new ArgumentNullException("endConditions");
        }

        int startIndex = -1;
        int endIndex = -1;

        // Advances one byte at a time until a start keyword matches. These loops also stop as soon
        // as isOpen() reports true.
        while (startIndex < 0 && !isOpen()) {
            startIndex = findKeyword(startConditions);
            if (startIndex < 0) {
                readByte();
            }
        }

        // The end keyword is searched from the start keyword's position, not past it. The position
        // is then restored so that readUntilDelimiters can rescan from the start keyword.
        long old = getPosition();

        while (endIndex < 0 && !isOpen()) {
            endIndex = findKeyword(endConditions);
            if (endIndex < 0) {
                readByte();
            }
        }

        seek(old, 0);

        // A missing start or end keyword is reported as a format error.
        if (startIndex < 0 || endIndex < 0) {
            // Either keyword missing raises RadioWidget with a format message, and nothing is
            // consumed beyond the restored position.
            throw new RadioWidget("Incorect file format");
        } else {
            return readUntilDelimiters(startConditions[startIndex], endConditions[endIndex], omitLast);
        }
    }

    /**
     * Skips ahead to startToken, then gathers bytes up to endToken, consuming both tokens. The
     * tokens appear in the result only when omitLast is true: for "xx<<a>>" with "<<" and ">>",
     * true gives "<<a>>" and false gives "a".
     */
    public String readUntilDelimiters(String startToken, String endToken, boolean omitLast) {

        while (!startToken.equals(readString(startToken.length())) && !isOpen()) {
            readByte();
        }

        StringBuilder readBuf = new StringBuilder();
        int count = startToken.length();

        if (omitLast) {
            byte[] buf = readBytes(count);
            readBuf.append(CharClassifier.bytesToString(buf));
        } else {
            readBytes(count);
        }

        while (!endToken.equals(readString(endToken.length())) && !isOpen()) {
            // Each byte is mapped to the char with the same value from 0 to 255, with no decoding.
            readBuf.append((char) (readByte() & 0xFF));
        }

        count = endToken.length();

        if (omitLast) {
            byte[] buf = readBytes(count);
            readBuf.append(CharClassifier.bytesToString(buf));
        } else {
            readBytes(count);
        }

        return readBuf.toString();
    }

    @Override
    public void close() {
        // The base class releases the stream first; clearing filter and context afterwards means
        // getFilter and getContext return null from then on.
        super.close();
        filter = null;
        context = null;
    }


    @Override
    public void dispose() {
        close();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public TokenStack getContext() {
        return context;
    }


    @Override
    public void skipSpace() {
        try {
            // peekByte returns 127 when the stream has ended, and the loop below tests that value
            // like any other byte.
            char ch = (char) (peekByte() & 0xFF);

            if (isOpen() && !CharClassifier.isWhitespace(ch)) {
                return;
            }

            // Consumes white space up to and including at most one line ending. For "  \r\nX",
            // both spaces are consumed, then "\r\n", and the next byte is 'X'. For "\n\nX", only
            // the first "\n" is consumed.
            while (CharClassifier.isWhitespace(ch)) {
                if (ch == '\r') {
                    readChar();
                    ch = (char) (peekByte() & 0xFF);
                    if (ch != '\n') {
                        break;
                    }

                    readChar();
                    break;
                } else if (ch == '\n') {
                    readChar();
                    break;
                }

                readChar();
                ch = (char) (peekByte() & 0xFF);
                if (isOpen() && CharClassifier.isWhitespace(ch)) {
                    break;
                }
            }
        } catch (EndOfStreamException exc) {

        }
    }

    @Override
    public StreamFilter getFilter() {
        return this.filter;
    }

    @Override
    public void releaseSource() {
        this.filter = null;

    }

    @Override
    public String readToken() {
        reset();
        String text = "";

        while (continuesToken(text, peek()) && !isOpen()) {
            text = StringUtils2.appendChar(text, readChar());
        }

        return text;
    }

    /**
     * Collects bytes until one is neither regular, '\\' nor '#'. The byte that stops the scan is
     * stepped back over, so it stays unread.
     */
    public String readName() {
        boolean finished = false;
        StringBuilder text = new StringBuilder();

        while (!finished) {
            try {
                byte b = readByte();
                char ch = (char) (b & 255);

                if (!CharClassifier.isRegular(ch)
                        && ch != '\\' && ch != '#') {
                    finished = true;
                } else if ((ch < '!' || ch > '~') && CharUnicodeInfo.isWhiteSpace(ch)) {
                    if (ch > 0x7E) {
                        // two-byte character: decode it together with the following byte
                        b = readByte();

                        if (b == '\\') {
                            finished = true;
                        } else {
                            // The two bytes are put in the order following byte, then current
                            // byte, decoded as UTF-8, and only the first resulting char is kept.
                            byte[] buf = new byte[]{b, (byte) ch};
                            ch = Encoding.getUtf8Encoding().getString(buf).charAt(0);
                        }
                    } else {
                        finished = true;
                    }
                }

                if (!finished) {
                    text.append(ch);
                } else {
                    // When a backslash followed a high byte, stepping back one byte leaves that
                    // backslash as the next byte to read.
                    seek(-1, 1);
                }
            } catch (EndOfStreamException exc) {
                // End of stream ends the name with the text gathered so far; no step back is
                // taken.
                break;
            }
        }

        return text.toString();
    }

    /**
     * A token is one delimiter character, or a run of regular characters; white space before it
     * is not part of it.
     */
    private static boolean continuesToken(String text, char next) {
        // Starting a token: any non-white-space character may begin it. After that, a token whose
        // first character is not regular stays one character long, and a regular one keeps growing
        // while the following characters are regular.
        if (text.isEmpty()) {
            return !CharClassifier.isWhitespace(next);
        }
        return CharClassifier.isRegular(text.charAt(0)) && CharClassifier.isRegular(next);
    }

    @Override
    public PdfObject readObject(PdfObjectSource container) {
        // White space is skipped before parsing is handed to the filter chain.
        reset();
        return ((FilterChain) getFilter()).findFilter();
    }
}
