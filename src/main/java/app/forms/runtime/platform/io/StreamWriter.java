/*
 * Read action bound to an AbstractStream that passes every read call to that stream with the same
 * arguments.
 */
package app.forms.runtime.platform.io;

final class StreamWriter extends AbstractStream.ReadAction {

    private AbstractStream stream;

    StreamWriter(AbstractStream stream) {
        // The qualified super call makes the given stream this inner-class object's enclosing
        // instance.
        stream.super();
        this.stream = stream;
    }

    @Override
    public final int read(byte[] bytes, int i, int i2) {
        return this.stream.read(bytes, i, i2);
    }
}
