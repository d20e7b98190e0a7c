/*
 * Walks a rectangular block of an image's DataBuffer by flat element index, moving one element per
 * sample read or written.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;

public class RasterCursor
{
    private int startX;
    private int startY;
    private int blockWidth;
    private DataBuffer buffer;
    private Raster raster;
    private BufferedImage image;
    private int offset;
    private int rowSkip;
    
    public RasterCursor(final int startX, final int startY, final int blockWidth, final int blockHeight, final BufferedImage image) {
        this.startX = startX;
        this.startY = startY;
        this.blockWidth = blockWidth;
        this.image = image;
        this.raster = image.getRaster();
        this.buffer = this.raster.getDataBuffer();
        // The math assumes pixel-interleaved elements with no row padding. For image width 100
        // with 3 elements per pixel and start (10,2), this gives (10 + 200) * 3 = 630.
        this.offset = (this.startX + this.startY * image.getWidth()) * this.raster.getNumDataElements();
        // With block width 20 this gives 240. After the 60 samples of one block row the offset is
        // 690, and 690 + 240 = 930, the start of the block's next row.
        this.rowSkip = (image.getWidth() - this.blockWidth) * this.raster.getNumDataElements();
    }
    
    public void nextRow() {
        this.offset += this.rowSkip;
    }
    
    public int readSample() {
        // getElem(int) reads from the buffer's first bank.
        return this.buffer.getElem(this.offset++);
    }
    
    public void writeSample(final int value) {
        this.buffer.setElem(this.offset++, value);
    }
}
