package app.forms.imaging.graphics.codec.SampleReader;

/**
 * Decoded raw samples of a plane: width * height pixels of channels samples each, row by row.
 */
public final class ChannelBuffer {
    private int[] samples;
    private int width;
    private int height;
    private int channels;

    /**
     * The array is kept as given, not copied. Its length should be width * height * channels.
     */
    public void setSamples(int[] samples, int width, int height, int channels) {
        this.samples = samples;
        this.width = width;
        this.height = height;
        this.channels = channels;
    }

    public int[] getSamples() { return samples; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getChannels() { return channels; }

    /** Sample of channel c at x, y. */
    public int get(int x, int y, int c) {
        // For example, with width 4 and 3 channels, x 1, y 2, c 0 read index (2 * 4 + 1) * 3 = 27.
        return samples[(y * width + x) * channels + c];
    }
}
