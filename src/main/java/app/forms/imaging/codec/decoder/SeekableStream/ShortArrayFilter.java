/*
 * Contract for a filter applied to a short-array region with a stride.
 */
package app.forms.imaging.codec.decoder.SeekableStream;

public interface ShortArrayFilter {
    void apply(short[] source, int offset, int length, int stride);
}
