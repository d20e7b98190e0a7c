/*
 * Fulfils the short-array filter contract while leaving the array unchanged.
 */
package app.forms.imaging.codec.decoder.SeekableStream;

public class NoOpShortFilter implements ShortArrayFilter {
    @Override
    public final void apply(short[] source, int offset, int bufferLength, int rowLength) {
    }
}
