package app.forms.imaging.internal.engine.pixels;

import java.awt.image.DataBufferByte;
import app.forms.imaging.drawing.core.image.ColorPalette;
import app.forms.imaging.drawing.core.image.PixelBuffer;
import app.forms.imaging.codec.internal.core.options.CodecConfig;
import app.forms.core.internal.port.system.geometry.BufferedBitmap;

// palette-based pixel unpacker/decoder
public class PaletteDecoder extends AbstractImageDecoder
{
    public PaletteDecoder(BufferedBitmap frame, CodecConfig codecCfg, PixelBuffer pixelBuffer)
    {
        super(frame, codecCfg, pixelBuffer);
    }

    @Override
    protected final int lookupColor(int code)
    {
        // Masking with 0xFF maps negative byte codes to 0..255, so the palette index never goes
        // below zero.
        return ColorPalette.paletteWeb[code & 0xFF];
    }

    // palette-based 8bpp bitmap decoding
    @Override
    protected final void unpackPixels()
    {
        byte[] tmp = this.getRawBytes();
        byte[] out = ((DataBufferByte) this.getDataBuffer()).getData();

        int width = this.getImage().getWidth(); // bitmap width (in pixels)
        int lineSize = this.blockWidth;
        // Start offset in the one-byte-per-pixel target; originX 3 and originY 2 on width 100
        // give 203.
        int x1 = this.originX + (originY * width);

        int yscanOfs = lineSize + this.rowSkip; // source row step including the stride
        int yy, yofs, yofs2;

        // Source offset steps by line plus stride padding, target offset by full image width, so
        // partial-width blocks keep their columns.
        for(yy = 0, yofs = 0, yofs2 = 0; yy < this.blockHeight; yy++, yofs2 += yscanOfs)
        {
            System.arraycopy(tmp, yofs2, out, x1 + yofs, lineSize);
            yofs += width;
        }
    }
}
