/*
 * Returns the input array itself, uncopied, and ignores both dimensions.
 */
package app.forms.imaging.codec.decoder.SeekableStream;

public class PassThroughUpsampler implements ByteUpsampler {
    public PassThroughUpsampler() {
    }

    @Override
    public byte[] upsample(byte[] data, int x, int y) {
        return data;
    }
}
