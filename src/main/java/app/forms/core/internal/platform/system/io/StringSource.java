/*
 * Reads characters from an in-memory string by moving a cursor from 0 up to the string's length.
 * Closing sets the text to null, and every read, peek and readLine checks for that and throws
 * ObjectDisposedException. At the end, read and peek return -1, readLine returns null and
 * readToEnd returns an empty string.
 */
package app.forms.core.internal.platform.system.io;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.runtime.core.system.ObjectDisposedException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class StringSource extends TextSource
{
    private static char[] newLineChars;
    private String text;
    private int position;
    /**
     * Length is fixed at construction; position never goes past it.
     */
    private int length;

    public StringSource(String s) {
        if (s == null) {
            throw new ArgumentNullException("s");
        }
        text = s;
        position = 0;
        length = s.length();
    }

    private static void throwClosed() {
        throw new ObjectDisposedException("StringReader", "Cannot read from a closed StringReader");
    }

    @Override
    public int peek() {
        if (text == null) {
            throwClosed();
        }
        if (position >= length) {
            return -1;
        }
        return text.charAt(position);
    }

    @Override
    public void close() {
        dispose(true);
    }

    @Override
    protected final void dispose(final boolean b) {
        text = null;
        super.dispose(b);
    }

    @Override
    public int read(final char[] array, int n, int length) {
        if (text == null) {
            throwClosed();
        }
        if (array == null) {
            throw new ArgumentNullException("buffer");
        }
        if (array.length - n < length) {
            throw new ArgumentOutOfRangeException();
        }
        if (n < 0 || length < 0) {
            throw new ArgumentOutOfRangeException2();
        }
        // A request longer than what remains is cut short. For example, with length 10, position 8
        // and a request for 5, only 2 characters are copied and 2 is returned. At the end this
        // returns 0 rather than -1.
        if (position > this.length - length) {
            length = this.length - position;
        }
        StringUtils2.copyChars(text, position, array, n, length);
        position += length;
        return length;
    }

    @Override
    public int read() {
        if (text == null) {
            throwClosed();
        }
        if (position >= length) {
            return -1;
        }
        final String text = this.text;
        final int position = this.position;
        this.position = position + 1;
        return text.charAt(position);
    }

    public String readLine() {
        if (text == null) {
            throwClosed();
        }
        if (position >= text.length()) {
            return null;
        }
        // The break characters are created on first use and shared by all instances.
        if (StringSource.newLineChars == null) {
            StringSource.newLineChars = new char[] { '\n', '\r' };
        }
        // For "ab\r\ncd", the first call finds the break at index 2, sees the pair, returns "ab"
        // and moves to 4. The next call finds no break and returns "cd" through readToEnd, and the
        // call after that returns null.
        int n = StringUtils2.indexOfAnyFrom(text, StringSource.newLineChars, position);
        boolean b2;
        if (n == -1) {
            return readToEnd();
        }
        // A "\r\n" pair counts as one line break.
        b2 = text.charAt(n) == '\r' && n + 1 < text.length() && text.charAt(n + 1) == '\n';
        final String substring = StringUtils2.substringRange(text, position, n - position);
        // The cursor moves past the whole break, so a trailing "\n" yields no extra empty line.
        position = n + (b2 ? 2 : 1);
        return substring;
    }

    @Override
    public String readToEnd() {
        if (text == null) {
            throwClosed();
        }
        // Returns an empty string, not null, when the cursor is already at the end.
        final String substring = StringUtils2.substringRange(text, position, length - position);
        position = length;
        return substring;
    }
}
