/*
 * Copies packed integer pixels between an int array and the image behind a BufferedBitmap through
 * BufferedImage's bulk getRGB/setRGB calls, with the array laid out row by row at a stride equal
 * to the copied width.
 */
package imaging.engine.core.internal.render.common.painting;

import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.Segmented;

/**
 * default Get/SetPexels implementation
 */
public final class PixelIO
{
	/**
	 * Writes bounds.getWidth() × bounds.getHeight() values, so row r of the rectangle is read from
	 * index r × width of values.
	 */
	public static void setPixels(BufferedBitmap bufferedBitmap, int[] values, Rect2 bounds, Segmented channels)
    {
        int width = bounds.getWidth();
        bufferedBitmap.getBufferedImage().setRGB(bounds.getLeft(), bounds.getY(), width, bounds.getHeight(), values, 0, width);
    }

    /**
     * Reads the whole bitmap, so values needs width × height entries; for a 4×3 bitmap it fills
     * indices 0–11, row 1 starting at index 4.
     */
    public static void getPixels(BufferedBitmap bufferedBitmap, int[] values)
    {
		int width = bufferedBitmap.getWidth();
        bufferedBitmap.getBufferedImage().getRGB(0, 0, width, bufferedBitmap.getHeight(), values, 0, width);
    }

    public static void getPixels(BufferedBitmap bufferedBitmap, int[] values, Rect2 bounds)
    {
        int width = bounds.getWidth();
        bufferedBitmap.getBufferedImage().getRGB(bounds.getLeft(), bounds.getY(), width, bounds.getHeight(), values, 0, width);
    }
}
