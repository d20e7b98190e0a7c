package app.forms.core.internal.platform.system.io;

/**
 * Implements the functionality of {@link AbstractStream.WriteCallback} for an
 * instance of {@link AbstractStream}.
 */
final class StreamWriter extends AbstractStream.WriteCallback {

    /**
     * The stream being written to.
     */
    private AbstractStream stream;

    StreamWriter(AbstractStream stream) {
        // The inner class needs an enclosing stream instance; the byte only selects the
        // package-visible constructor.
        stream.super((byte) 0);
        this.stream = stream;
    }

    @Override
    public final void write(byte[] buffer, int offset, int count) {
        stream.write(buffer, offset, count);
    }

}
