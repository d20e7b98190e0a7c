/*
 * Assembles pixel bytes delivered in rectangular pieces into one buffer for a fixed target
 * rectangle, acting as a PixelConverter callback. The settings' quality value serves as the row
 * stride in bytes, and its tint supplies bits per pixel. A piece covering the whole target is
 * adopted as the buffer. Otherwise the buffer is allocated on first use as stride times height and
 * the overlapping rows are copied, in one block when the left and right edges line up and row by
 * row otherwise. getPixelData returns the result.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.core.lib.engine.exceptions.XmpException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;

public class RawPixelBuffer implements PixelConverter
{
    private final RenderSettings rawDataSettings;
    
    private byte[] pixelData;
    
    public Rect2 bounds = new Rect2();
    
    public byte[] getPixelData()
    {
        return pixelData;
    }
    
    @Override
    public void convertPixelsWithInfo(Rect2 bounds, byte[] pixels, Point2 colorPal, Point2 imagePal, PaintState state)
    {
        convertPixels(bounds, pixels, colorPal, imagePal);        
    }
    
    @Override
    public void convertPixels(Rect2 bounds, byte[] pixels, Point2 colorPal, Point2 imagePal)
    {
        // Equal bounds store the caller's array reference itself, replacing any earlier buffer.
        if (bounds.equals(this.bounds))
        {
            this.pixelData = pixels;
            return;
        }
        
        // The overlap of both rectangles; its height sets the row count copied below.
        Rect2 intersection = app.forms.imaging.drawing.Rect2.intersection(this.bounds, bounds);        
        int height = intersection.getHeight();
        
        
        if (intersection.getWidth() > 0 && height > 0)
        {
            if (this.pixelData == null)
            {
                // The product is formed in 64 bits, so a stride of 100000 times a height of 50000
                // (5e9) sets the high bits and is rejected before allocation.
                long size = (long)this.rawDataSettings.getQuality() * (long)this.bounds.getHeight();
                if ((size & 0xffffffff00000000L) != 0)
                {
                    throw new XmpException("Cannot allocate so many bytes. Use loadPartialRawData instead.");
                }
                
                try
                {
                    this.pixelData = new byte[this.rawDataSettings.getQuality() * this.bounds.getHeight()];
                }
                catch (OutOfMemoryError ex)
                {
                    throw new XmpException("Cannot allocate so many bytes. Use loadPartialRawData instead.");
                }
                catch (ArithmeticException ex)
                {
                    throw new XmpException("Cannot allocate so many bytes. Use loadPartialRawData instead.");
                }
            }

            if ((bounds.getX() == this.bounds.getX()) && (bounds.getRight() == this.bounds.getRight()))
            {
                int inputIndex = 0;
                // A piece starting above the target gives a negative offset, which becomes a skip
                // in the source instead; with target top 10, piece top 7 and stride 40, the offset
                // is -120, so the source starts at 120 and the destination at 0.
                int outputIndex1 = (bounds.getTop() - this.bounds.getTop()) * this.rawDataSettings.getQuality();
                
                if (outputIndex1 < 0)
                {
                    inputIndex = -outputIndex1;
                    outputIndex1 = 0;
                }
                
                // One copy covers stride times the overlapping row count, because aligned edges
                // give the piece the same stride as the target.
                System.arraycopy(pixels, inputIndex, this.pixelData, outputIndex1, this.rawDataSettings.getQuality() * height);                
            }
            else
            {
                int width;
                int sourceScanBytes;
                int byteRight;
                int left;                
                int byteLeft;
                int destinationScanBytes;
                
                int bpp = this.rawDataSettings.getTint().getBitsPerPixel();
                // This converts pixel columns to a byte span; with bpp 4, x 3 and right 10, it
                // gives (40-1)/8 - 12/8 + 1 = 4 - 1 + 1 = 4 bytes.
                width = (intersection.getRight() * bpp - 1) / 8 - (intersection.getX() * bpp) / 8 + 1;
                // The incoming piece's stride is computed the same way from its own edges.
                sourceScanBytes = (bounds.getRight() * bpp - 1) / 8 - (bounds.getX() * bpp) / 8 + 1;
                // left is the destination byte column and byteLeft the destination row.
                left = (bounds.getX() * bpp / 8) - (this.bounds.getX() * bpp / 8);
                byteLeft = bounds.getTop() - this.bounds.getTop();
                destinationScanBytes = 0;
                
                // destinationScanBytes holds the start offset in the source array, skipping the
                // piece's rows above the target top and then its bytes left of the target.
                if (byteLeft < 0)
                {
                    destinationScanBytes = (this.bounds.getTop() - bounds.getTop()) * sourceScanBytes;
                    byteLeft = 0;
                }
                
                if (left < 0)
                {
                    destinationScanBytes += -left;
                    left = 0;
                }                
                
                byteRight = 0;
                // Each pass copies width bytes from source row byteRight into target row byteLeft,
                // and both advance for the intersection's height.
                while (byteRight < height)
                {
                    System.arraycopy(pixels, destinationScanBytes + byteRight * sourceScanBytes, this.pixelData, left + byteLeft * this.rawDataSettings.getQuality(), width);
                    
                    byteRight++;
                    byteLeft++;
                }
                
            }
        }
        
    }
    
    /**
     * Only the settings are null-checked; the bounds are copied into the field through copyTo.
     */
    public RawPixelBuffer(Rect2 bounds, RenderSettings rawDataSettings)
    {
        if (rawDataSettings == null)
        {
            throw new ArgumentNullException("rawDataSettings");
        }
        
        bounds.copyTo(this.bounds);
        this.rawDataSettings = rawDataSettings;            
    }
}
