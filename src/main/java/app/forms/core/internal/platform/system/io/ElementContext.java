/*
 * An abstract character writer whose subclasses supply single-character, array-range and string
 * writes plus an encoding, while the base class turns char arrays, ints and line ends into calls
 * on those three. The line terminator is captured per instance when it is constructed. The shared
 * nullContext discards every write, and synchronizedWriter wraps a writer in SynchronizedWriter
 * unless it already is one. Both close and dispose go through dispose(true).
 */
package app.forms.core.internal.platform.system.io;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.Disposable2;
import app.forms.runtime.core.system.Resolver;
import app.forms.runtime.core.system.NoOpConsumer;
import app.forms.runtime.core.system.OperatingSystem;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.compat.system.text.Encoding;

public abstract class ElementContext implements Disposable2
{
    /**
     * A single shared writer whose write methods do nothing; only getEncoding returns a value, the
     * default encoding.
     */
    public static ElementContext nullContext = new NullContext();
    Resolver formatProvider;
    private char[] newLine;

    protected ElementContext() {
        // The line terminator is taken from the platform line separator once at construction.
        newLine = StringUtils2.toCharArray(System.lineSeparator());
    }

    public static ElementContext synchronizedWriter(final ElementContext elementContext) {
        if (elementContext == null) {
            throw new ArgumentNullException("writer is null");
        }
        // A writer that is already wrapped is returned unchanged, so repeated calls never stack
        // wrappers.
        if (elementContext instanceof SynchronizedWriter) {
            return elementContext;
        }
        return new SynchronizedWriter(elementContext, false);
    }

    protected void dispose(final boolean b) {
        if (b) {
            NoOpConsumer.consume(this);
        }
    }

    public abstract void write(final char p0);

    public void writeLine() {
        // Goes through write(char[]) and so through the subclass's array-range write, with the
        // terminator captured at construction.
        write(newLine);
    }

    public abstract Encoding getEncoding();

    public void flush() {
    }

    public void close() {
        dispose(true);
    }

    public void write(final char[] array) {
        // A null array is silently skipped rather than rejected.
        if (array == null) {
            return;
        }
        write(array, 0, array.length);
    }

    public void writeLine(final String s) {
        write(s);
        writeLine();
    }

    public abstract void write(final char[] p0, final int p1, final int p2);

    @Override
    public void dispose() {
        dispose(true);
        NoOpConsumer.consume(this);
    }

    public void write(final int i) {
        // The number is written as its decimal text through write(String); for example, -42
        // becomes the three characters "-42".
        write(Integer.toString(i));
    }

    public String getNewLine() {
        return StringUtils2.fromChars(newLine);
    }

    public abstract void write(final String p0);

    static final class NullContext extends ElementContext
    {
        @Override
        public final void write(final char c) {
        }

        @Override
        public final Encoding getEncoding() {
            return Encoding.getDefaultEncoding();
        }

        @Override
        public final void write(final char[] array, final int n, final int n2) {
        }

        @Override
        public final void write(final String s) {
        }
    }
}
