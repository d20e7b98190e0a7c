package app.forms.imaging.drawing;

/**
 * Writes pixel data of a region into a byte buffer.
 */
public interface PixelConverter
{
   /**
   * Writes the pixels of the given bounds into the buffer.
   * <param name="outputBounds">Rectangle of the frame to be written.</param>
   * <param name="buffer">The buffer where the converted values will be written.</param>
   * <param name="stride">The stride with the pixel buffer.</param>
   * <param name="area">The total sizes of the frame.</param>
   * <param name="additionalData">Additional state for the conversion.</param>
   */
   void convertPixelsWithInfo(Rect2 outputBounds, byte[] buffer, Point2 stride, Point2 area, PaintState additionalData);
   
   /**
    * Same as convertPixelsWithInfo, without the extra state argument.
    */
   void convertPixels(Rect2 bounds, byte[] argb, Point2 stride, Point2 size);
}
