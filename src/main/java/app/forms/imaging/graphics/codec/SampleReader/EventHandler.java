package app.forms.imaging.graphics.codec.SampleReader;

import app.forms.core.psd.text.engine.buffers.ShortArray;
import imaging.core.internal.raw.directory.DirectoryContext;

/**
 * Puts decoded samples in place through the tone curve: into the raw image (the tile set's
 * header, raw width by raw height, one sample a pixel) when there is one, else into the tile
 * set's pixels (width by height, all the plane's samples of a pixel).
 */
final class EventHandler {
    private EventHandler() {
    }

    /** Puts one decoded line of the raw width's pixels at row. */
    static void emit(int row, int[] samples, ColorPlane plane, DirectoryContext context) {
        // Raw width comes from the grid's size Y, read as unsigned 16 bits. The line has that many
        // pixels in both output modes.
        int width = context.getGrid().getSizeY() & 0xFFFF;
        int at = 0;
        for (int col = 0; col < width; col++) {
            // put returns the next sample position, so at moves on by the plane's samples a pixel.
            at = put(row, col, samples, at, plane, context);
        }
    }

    /**
     * Puts the pixel at row, col from samples[0] at position[0], and moves position[0] on by the
     * plane's samples a pixel.
     */
    static void emitSample(int row, int col, int[][] samples, int[] position, ColorPlane[] planes,
            DirectoryContext[] contexts, ChannelBuffer[] buffers) {
        position[0] = put(row, col, samples[0], position[0], planes[0], contexts[0]);
    }

    private static int put(int row, int col, int[] samples, int at, ColorPlane plane, DirectoryContext context) {
        TileGrid grid = context.getGrid();
        TileSet tiles = context.getTiles();
        int[] curve = context.getFrame().getCoefficients();
        int perPixel = (int) plane.getFrameInfo().getLeft();
        ShortArray raw = tiles.getHeader();
        if (raw != null) {
            int rawWidth = grid.getSizeY() & 0xFFFF;
            int rawHeight = grid.getOriginY() & 0xFFFF;
            // Pixels outside the raw image are dropped without error.
            if (row < rawHeight && col < rawWidth) {
                // The sample, read as unsigned 16 bits, indexes the tone curve, so the curve needs
                // an entry for every sample value that occurs.
                raw.setValue(row * rawWidth + col, curve[samples[at] & 0xFFFF]);
            }
        } else {
            int width = grid.getLevel() & 0xFFFF;
            int height = grid.getOriginX() & 0xFFFF;
            int[][] image = tiles.getPixels();
            if (image != null && row < height && col < width) {
                for (int c = 0; c < perPixel; c++) {
                    image[row * width + col][c] = curve[samples[at + c] & 0xFFFF];
                }
            }
        }
        // The position moves by the plane's samples a pixel even when the pixel was dropped or
        // only one raw sample was written. This keeps the pixels after it aligned.
        return at + perPixel;
    }
}
