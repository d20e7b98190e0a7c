/*
 * Collects written text in a TextBuilder that the caller may supply and can read through getBuffer
 * or toString. Each write checks a closed flag first and throws ObjectDisposedException once the
 * writer is closed; closing does not clear the builder, so its contents remain readable
 * afterwards.
 */
package app.forms.core.internal.platform.system.io;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.runtime.core.system.ObjectDisposedException;
import app.forms.runtime.core.system.Resolver;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.lib.core.system.text.TextBuilder;

public class TextBufferWriter extends ElementContext {
    private boolean closed;
    private TextBuilder buffer;

    public TextBufferWriter() {
        this(new TextBuilder());
    }

    public TextBufferWriter(TextBuilder sb) {
        this(sb, null);
    }

    /**
     * A null builder is rejected; formatProvider may be null, as the one-argument constructor
     * passes it, and goes into the inherited field.
     */
    public TextBufferWriter(TextBuilder sb, Resolver formatProvider) {
        if (sb == null) {
            throw new ArgumentNullException("sb");
        }
        this.buffer = sb;
        this.formatProvider = formatProvider;
    }

    /**
     * Runs the base dispose before marking the writer closed.
     */
    @Override
    protected final void dispose(boolean z) {
        super.dispose(z);
        this.closed = true;
    }

    @Override
    public void write(char ch) {
        if (this.closed) {
            throw new ObjectDisposedException("StringReader", "Cannot write to a closed StringWriter");
        }
        this.buffer.appendObject(ch);
    }

    @Override
    public void close() {
        dispose(true);
        this.closed = true;
    }

    @Override
    public Encoding getEncoding() {
        return Encoding.getUnicodeEncoding();
    }

    /**
     * The closed check comes before the argument checks, so a closed writer reports disposal even
     * for bad arguments; the bounds test avoids index plus count overflow.
     */
    @Override
    public void write(char[] chArr, int i, int i2) {
        if (this.closed) {
            throw new ObjectDisposedException("StringReader", "Cannot write to a closed StringWriter");
        } else if (chArr == null) {
            throw new ArgumentNullException("buffer");
        } else if (i < 0) {
            throw new ArgumentOutOfRangeException2("index", "< 0");
        } else if (i2 < 0) {
            throw new ArgumentOutOfRangeException2("count", "< 0");
        } else if (i > chArr.length - i2) {
            throw new ArgumentOutOfRangeException("index + count > buffer.Length");
        } else {
            this.buffer.append(chArr, i, i2);
        }
    }

    public TextBuilder getBuffer() {
        return this.buffer;
    }

    @Override
    public String toString() {
        return this.buffer.toString();
    }

    @Override
    public void write(String str) {
        if (this.closed) {
            throw new ObjectDisposedException("StringReader", "Cannot write to a closed StringWriter");
        }
        this.buffer.appendString(str);
    }
}
