/*
 * Adapts an AbstractStream to its ReadCallback type by forwarding each read of a byte range to the
 * stream's readInto and returning that result.
 */
package app.forms.core.internal.platform.system.io;

final class RawFilter extends AbstractStream.ReadCallback
{
    private AbstractStream stream;

    RawFilter(final AbstractStream stream) {
        stream.super((byte)0);
        this.stream = stream;
    }

    @Override
    public final int read(final byte[] array, final int n, final int n2) {
        return this.stream.readInto(array, n, n2);
    }
}
