/*
 * Builds a buffer of five bytes per pixel, four colour bytes and one mask byte, from decoded pixel
 * rectangles delivered through the PixelConverter callbacks. The first call allocates the buffer
 * for the constructor's rectangle and copies the pixels in. Each later call blends new pixels over
 * the stored colour bytes, weighted by the layer opacity and, when the layer has more than four
 * channels, also by the source's fifth byte. setHeader must come before the first conversion,
 * because both branches read the channel count from the header. getData returns null until a
 * conversion has run.
 */
package lib.internal.imaging.core.fileformats.psd.layers;

import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.PaintState;
import imaging.sdk.core.framework.internal.shared.processing.PremultiplyFilter;
import app.forms.imaging.layers.LayerGroup;
import app.forms.imaging.layers.PsdBlock;

public class LayerMaskProcessor implements PixelConverter
{
    private PsdBlock[] channels;
    private LayerGroup header;
    private byte[] data;
    private Rect2 rect = new Rect2();
    private final int stride;

    public LayerMaskProcessor(Rect2 rectangle)
    {
        rectangle.copyTo(rect);
        // The buffer row length is five bytes for each pixel of the constructor rectangle's width,
        // so a width of 10 gives 50.
        this.stride = rectangle.getWidth() * 5;
    }

    public byte[] getData() {
        return data;
    }

    public void setHeader(LayerGroup value) {
        this.header = value;
    }
    public void setChannels(PsdBlock[] value) {
        this.channels = value;
    }

    @Override
    public void convertPixelsWithInfo(Rect2 bounds, byte[] pixels, Point2 location, Point2 stride, PaintState metaData)
    {
        convertPixels(bounds, pixels, location, stride);
    }

    @Override
    public void convertPixels(Rect2 rectangle, byte[] pixels, Point2 location, Point2 pitch)
    {
        // Source pixels are read with a step of 4 or 5 bytes, as the decoder packs them (5 when
        // the layer has more than four channels). The destination always steps 5 bytes per pixel.
        int top    = rectangle.getTop();
        int bottom = rectangle.getBottom();
        int left   = rectangle.getLeft();
        int width, dpos, spos;

        if (data == null)
        {
            data  = new byte[stride * rect.getHeight()];

            int channelCount = 0xffff & this.header.getChannelCount();

            // The row start uses left * 5 here, as the later-call branch does.
            dpos = (stride * top) + left * 5;
            int right  = rectangle.getRight();
            spos   = 0;

            while (top < bottom)
            {
                int rowPos = dpos;
                for (int h = left; h < right; h++)
                {
                    data[rowPos]     = pixels[spos];
                    data[rowPos + 1] = pixels[spos + 1];
                    data[rowPos + 2] = pixels[spos + 2];
                    data[rowPos + 3] = pixels[spos + 3];
                    // fifth byte is the mask, opaque when the source has no mask channel
                    data[rowPos + 4] = (channelCount > 4) ? pixels[spos + 4] : ((byte)0xff);

                    // The source step matches the later-call branch: 4 bytes, or 5 with a fifth
                    // channel.
                    spos += (channelCount > 4) ? 5 : 4;
                    rowPos += 5;
                }
                top++;
                dpos += stride;
            }
        }
        else
        {
            int rowOffset = left * 5;

            // The opacity is the header's byte as 0 to 255; with four or fewer channels it is the
            // weight for every pixel.
            int opacity = this.header.getOpacity() & 0xFF;
            int channelCount = 0xffff & this.header.getChannelCount();

            width = rectangle.getWidth();
            spos = 0;

            while (top < bottom)
            {
                dpos = stride * top + rowOffset;
                for (int h = 0; h < width; h++)
                {
                    byte red   = pixels[spos++];
                    byte green = pixels[spos++];
                    byte blue  = pixels[spos++];
                    byte alpha = pixels[spos++];
                    byte mask_alpha = (byte)opacity;
                    if (channelCount > 4)
                        mask_alpha = (byte)PremultiplyFilter.scaleChannel(pixels[spos++] & 0xFF, opacity);

                    // A full weight replaces the four stored bytes; the mask byte at offset 4 is
                    // written only on the first call.
                    if (mask_alpha == (byte)0xff)
                    {
                        data[dpos]     = red;
                        data[dpos + 1] = green;
                        data[dpos + 2] = blue;
                        data[dpos + 3] = alpha;
                    }
                    else if (mask_alpha == 0)
                    {
                        byte a_dst_gst = data[dpos];
                        byte r_dst_gst = data[dpos + 1];
                        byte g_dst_gst = data[dpos + 2];
                        byte b_dst_gst = data[dpos + 3];
                        
                        data[dpos]     = a_dst_gst;
                        data[dpos + 1] = r_dst_gst;
                        data[dpos + 2] = g_dst_gst;
                        data[dpos + 3] = b_dst_gst;
                    }
                    else
                    {
                        int mask_alpha_int = 0xFF & mask_alpha;
                        int a_src = red   & 0xFF;
                        int r_src = green & 0xFF;
                        int g_src = blue  & 0xFF;
                        int b_src = alpha & 0xFF;

                        int a_dst_gst = data[dpos];
                        int r_dst_gst = data[dpos + 1];
                        int g_dst_gst = data[dpos + 2];
                        int b_dst_gst = data[dpos + 3];

                        // Each byte is a weighted mix, and integer division truncates each half:
                        // weight 128, source 200 and stored 100 give 200*128/255 = 100 plus
                        // 100*127/255 = 49, so 149.
                        byte a_result = (byte)(a_src * mask_alpha_int / 0xFF + (a_dst_gst & 0xFF) * (255 - mask_alpha_int) / 0xFF);
                        byte r_result = (byte)(r_src * mask_alpha_int / 0xFF + (r_dst_gst & 0xFF) * (255 - mask_alpha_int) / 0xFF);
                        byte g_result = (byte)(g_src * mask_alpha_int / 0xFF + (g_dst_gst & 0xFF) * (255 - mask_alpha_int) / 0xFF);
                        byte b_result = (byte)(b_src * mask_alpha_int / 0xFF + (b_dst_gst & 0xFF) * (255 - mask_alpha_int) / 0xFF);

                        data[dpos]     = a_result;
                        data[dpos + 1] = r_result;
                        data[dpos + 2] = g_result;
                        data[dpos + 3] = b_result;
                    }
                    // Moves one five-byte pixel on; each row start is recomputed from top.
                    dpos += 5;
                }
                top++;
            }
        }
    }
}
