package app.forms.port.system.core.io;

/**
 * Thread-safe wrapper TextWriter.wrap puts around a writer: every write and flush runs under one
 * lock, so lines written from several threads do not interleave. With neverClose set, disposing
 * the wrapper leaves the wrapped writer open.
 */
final class Action extends TextWriter {
    private final TextWriter writer;
    private final boolean neverClose;

    Action(TextWriter writer, boolean neverClose) {
        this.writer = writer;
        this.neverClose = neverClose;
    }

    @Override
    public synchronized void writeChars(char[] buffer, int index, int count) {
        writer.writeChars(buffer, index, count);
    }

    @Override
    public synchronized void writeString(String value) {
        writer.writeString(value);
    }

    @Override
    public synchronized void writeChar(char c) {
        writer.writeChar(c);
    }

    @Override
    public app.forms.runtime.compat.system.text.Encoding createTarget() {
        return writer.createTarget();
    }

    @Override
    public synchronized void flush() {
        writer.flush();
    }

    @Override
    protected synchronized void disposeInternal(boolean disposing) {
        if (disposing && !neverClose) {
            writer.dispose();
        }
    }
}
