/*
 * Produces a new scaledWidth by scaledHeight byte plane from source samples.
 */
package app.forms.imaging.codec.decoder.SeekableStream;

public interface ByteUpsampler {
    byte[] upsample(byte[] source, int scaledWidth, int scaledHeight);
}
