package app.forms.core.internal.platform.system.io;

import app.forms.runtime.core.system.Disposable2;

/**
 * Reads characters one at a time or in blocks (the port's TextReader); subclasses supply the
 * source. DEFAULT is an empty reader.
 */
public abstract class TextSource implements Disposable2 {
    /** A reader with no characters. */
    public static final TextSource DEFAULT = new TextSource() {
    };

    protected TextSource() {
    }

    /** The next character without consuming it, or -1 at the end. */
    public int peek() {
        return -1;
    }

    /** The next character, or -1 at the end. */
    public int read() {
        return -1;
    }

    /** Reads up to count characters into buffer at index; returns how many were read (0 at the end). */
    public int read(char[] buffer, int index, int count) {
        int n = 0;
        // Stops early at -1, so the result can be less than count; buffer needs room from index to
        // index + count.
        while (n < count) {
            int ch = read();
            if (ch == -1) {
                break;
            }
            buffer[index + n] = (char) ch;
            n++;
        }
        return n;
    }

    /** All remaining characters. */
    public String readToEnd() {
        // A reader already at its end gives an empty string.
        StringBuilder text = new StringBuilder();
        int ch;
        while ((ch = read()) != -1) {
            text.append((char) ch);
        }
        return text.toString();
    }

    /**
     * close and dispose both end in dispose(true); subclasses override that one to let go of their
     * source.
     */
    public void close() {
        dispose(true);
    }

    @Override
    public void dispose() {
        dispose(true);
    }

    protected void dispose(boolean disposing) {
    }
}
