package app.forms.imaging.core.internal.tiff;

import app.core.lib.engine.exceptions.XmpException;
import app.forms.imaging.internal.core.streams.ByteTransform;
import imaging.internal.core.engine.formats.common.codec.PixelStream;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import imaging.sdk.core.framework.internal.shared.processing.RasterInfo;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.imaging.drawing.Rect2;
import imaging.internal.core.engine.metadata.Directory;

/**
 * Base for TIFF-style pixel decoders; the nested types unpack packed bit samples into channel
 * bytes or ARGB ints.
 */
public abstract class ImageDecoderBase implements RasterInfo
{
    private final int bitDepth;

    private Directory directory;

    protected int bitOffset;
    protected int bitsPerSample2;

    protected boolean premultiplied;

    private int fallbackRowStride;

    /**
     * Turns premultiplied 4-byte BGRA samples back into straight ARGB ints, one output int per
     * pixel.
     */
    static class ArgbConverter extends PixelRowDecoder
    {

        protected final int bytesPerPixel;

        public ArgbConverter( int bitsPerSample, int width, int height, Rect2 layout )
        {
            super( bitsPerSample, width, height, layout );
            bytesPerPixel = bitsPerSample / 8;
        }

        @Override
        protected void decodeSegment( Object output, int[] outputPosition, byte[] bgraArray, int offset, int bitOffset, int samplesCount )
        {
            int[] output2 = (int[]) output;

            for ( int d = 0; d < samplesCount; d++ )
            {
                // Byte 3 of each pixel is alpha; masking with 0xFF keeps values 128..255 from
                // going negative.
                int a = bgraArray[offset + 3] & 0xFF;
                
                // A zero alpha cannot be divided out, so the whole pixel becomes 0 rather than
                // dividing by zero.
                if ( a == 0 )
                    output2[ outputPosition[0]++ ] = 0; // Zero matte
                else
                {
                    // Scale that undoes premultiplication, e.g. alpha 128 gives 255/128 = 1.992,
                    // so a stored red of 64 becomes 64 * 1.992 + 0.5 = 128.
                    double dx = 255d / a;
                    int r = Conversions.doubleToInt( ( bgraArray[offset + 0] & 0xFF ) * dx + 0.5d );
                    int g = Conversions.doubleToInt( ( bgraArray[offset + 1] & 0xFF ) * dx + 0.5d );
                    int b = Conversions.doubleToInt( ( bgraArray[offset + 2] & 0xFF ) * dx + 0.5d );
                    // A channel stored above its alpha scales past 255 (e.g. 200 with alpha 100
                    // gives 510), so each channel is clamped to a byte.
                    if ( r > 255 )
                        r = 255;
                    if ( g > 255 )
                        g = 255;
                    if ( b > 255 )
                        b = 255;
                    int color = ( ( a & 0xFF ) << 24 ) | ( ( r & 0xFF ) << 16 ) | ( ( g & 0xFF ) << 8 ) | ( b & 0xFF );
                    output2[ outputPosition[0]++ ] = color; // Unpremultiplied pixel with non-zero matte.
                }

                // The step is bitsPerSample / 8, so a 32-bit sample moves 4 bytes; the source is
                // read as whole bytes and any bitOffset is not applied here.
                offset += this.bytesPerPixel;
            }
        }
    }

    /**
     * Unpacker that keeps the last converted value of each channel and adds it to the next one, so
     * each stored sample is relative to the previous pixel.
     */
    static final class ByteSampleBuffer extends ChannelUnpacker
    {
        private final byte[] samples;

        public ByteSampleBuffer( int[] PFI, double[] XX_LI_MAX )
        {
            super( PFI, XX_LI_MAX );
            samples = new byte[ PFI.length ];
        }

        @Override
        protected final int channelOffset( int d )
        {
            // The previous sample of channel d is read unsigned and becomes the base for the next
            // value of that channel.
            return samples[d] & 0xFF;
        }

        @Override
        public final void fill( byte[] XX_MRA, int k, int additionalKBits, int height )
        {
            // Runs the unpacker for its side effect on samples only; no output array is passed,
            // and k is copied into a fresh one-element array, so the caller's index is not
            // advanced.
            unpack( null, XX_MRA, new int[] { k }, additionalKBits, height );
        }

        @Override
        protected final void storeSample( int d, byte b )
        {
            samples[d] = b;
        }

        @Override
        public final void reset()
        {
            // Clearing the bases matters: without it the first pixel after a reset would be offset
            // by the last pixel before it.
            for ( int d = 0; d < samples.length; d++ )
            {
                samples[d] = 0;
            }
            super.reset();
        }

    }

    /**
     * Splits a packed pixel into channels of channelBits[d] bits each and scales each one by
     * channelFunctions[d]; the two arrays must have equal length.
     */
    static class ChannelUnpacker implements ByteTransform
    {
        private int accum;
        private int bitCount;
        private int bitPos;
        private final int[] channelBits;
        private final double[] channelFunctions;
        private int totalBits;

        public ChannelUnpacker( int[] PFI, double[] XX_LI_MAX )
        {
            if ( PFI.length != XX_LI_MAX.length )
                throw new ArgumentException( "The channelBits and channelConversionFunction lengths are different." );
            this.channelBits = PFI;
            this.channelFunctions = XX_LI_MAX;

            for ( int d = 0; d < PFI.length; d++ )
            {
                // Only the low 16 bits of each entry count as a bit width, matching the masking in
                // unpack.
                totalBits += PFI[d] & 0xFFFF;
            }
        }

        protected int channelOffset( int d )
        {
            return 0;
        }

        @Override
        public void fill( byte[] XX_MRA, int k, int additionalKBits, int height )
        {
            // Starting bit inside the current byte after height whole pixels plus additionalKBits,
            // e.g. height 3, totalBits 12, extra 0 gives 36 % 8 = 4; long math avoids int
            // overflow.
            this.bitPos = (int) ( ( (long) height * totalBits + (long) additionalKBits ) % 8 );
        }

        @Override
        public byte[] decode( byte[] XX_MRA, int[] k )
        {
            byte[] arr = new byte[ channelBits.length ];
            // Decodes one pixel from the saved bit position; k[0] is moved forward past every byte
            // fully used.
            unpack( arr, XX_MRA, k, bitPos, 1 );
            return arr;
        }

        protected final void unpack( byte[] arr, byte[] XX_MRA, int[] k, int bitOffset, int height )
        {
            // Mask keeps only the unread low bits of the first byte, e.g. bitOffset 3 gives 0x1F.
            int mask = ( 1 << ( 8 - bitOffset ) ) - 1;
            // Total bits to read for height pixels; the loop ends once every channel of the last
            // pixel is out.
            int bitsLeft = (int) ( (long) height * totalBits );

            while ( bitsLeft > 0 )
            {
                int d = 0;
                while ( d < channelBits.length )
                {
                    int need = channelBits[d] & 0xFFFF;

                    while ( bitCount < need )
                    {
                        // Takes the rest of the current byte into accum; if fewer bits are still
                        // needed, the right shift then drops the unused low bits.
                        int shift = 8 - bitOffset;
                        accum = ( accum << shift ) | ( mask & XX_MRA[k[0]] );
                        int diff = MathUtils.minInt( shift, bitsLeft );
                        bitOffset += diff;
                        if ( bitOffset < 8 )
                            accum >>= shift - diff;
                        bitCount += diff;
                        bitsLeft -= diff;
                        // A byte used up to bit 8 moves k[0] on and opens the next byte with a
                        // full mask.
                        if ( bitOffset == 8 )
                        {
                            k[0]++;
                            bitOffset = 0;
                            mask = 255;
                        }
                        else
                            mask = ( 1 << ( 8 - bitOffset ) ) - 1;
                    }

                    while ( bitCount >= need )
                    {
                        // Extracts the top need bits not yet used, scales and rounds them, then
                        // adds the channel base; the result wraps to a byte.
                        byte b = (byte) ( Conversions.doubleToInt( channelFunctions[d] * ( accum >> ( bitCount - need ) & ( ( 1 << need ) - 1 ) ) + 0.5d ) + channelOffset( d ) );
                        storeSample( d, b );
                        if ( arr != null )
                            arr[d] = b;
                        d++;
                        bitCount -= need;
                        // Stops after the last channel so leftover bits in accum wait for the next
                        // pixel's first channel.
                        if ( d == channelBits.length )
                        {
                            break;
                        }
                        need = channelBits[d] & 0xFFFF;
                    }
                }
            }

            // Saves where the last byte was left so a later decode continues mid-byte.
            this.bitPos = bitOffset;
        }

        protected void storeSample( int d, byte b )
        {

        }

        @Override
        public void reset()
        {
            this.bitCount = 0;
            this.accum = 0;
            this.bitPos = 0;
        }

        @Override
        public int[] getIndexes()
        {
            return this.channelBits;
        }
    }

    /**
     * Walks a packed raster bit by bit across calls, keeping partial pixels between buffers and
     * honouring an optional layout window.
     */
    public abstract static class PixelRowDecoder implements PixelStream
    {

        protected PixelRowDecoder( int bitDepth, int rowBytesMaybe, int padding, Rect2 layout )
        {
            this.width = rowBytesMaybe;
            this.height = padding;

            long bitsPerRow = (long) rowBytesMaybe * bitDepth;

            // Padding bits that round each row up to a whole byte, e.g. width 5 at 3 bits is 15
            // bits, padLen 1 and rowStrideBits 16.
            padLen = ( 8 - ( bitsPerRow % 8 ) ) % 8;
            rowStrideBits = ( ( bitsPerRow + 7 ) / 8 ) << 3;
            sampleBits = bitDepth;

            layout.copyTo( this.layout );

            // Bytes before the layout's top row are skipped without decoding.
            remainingBytes = (int) ( this.layout.getTop() * rowStrideBits / 8 );
        }

        private Rect2 layout = new Rect2();
        private long bitPosition;
        private final int width;
        private final int height;
        private final long padLen;
        private final long rowStrideBits;
        private final int sampleBits;

        private int pendingLength;
        private byte[] pendingBytes;
        private long pendingBitCount;
        private int bitShift;

        private long limit;
        private int remainingBytes;
        private int rowIndex;
        private int stride;

        private int written;

        // Decodes as many whole pixels as the data holds, skipping pixels outside the layout,
        // and keeps a trailing partial pixel for the next call.
        private void decodeRows( Object output, int maxRows, int[] rowCount, byte[] XX_XMP, int k, int length )
        {
            long wasBitPosition = bitPosition;
            // Row and column come back from the absolute bit position, so everything hinges on
            // bitPosition staying aligned to rows and samples.
            int row = (int) ( wasBitPosition / rowStrideBits );
            int col = (int) ( ( wasBitPosition % rowStrideBits ) / sampleBits );
            int stride = this.stride;

            if ( row >= height || col >= width )
            {
                // Position is past the image data
                return;
            }

            int region = 0;
            int shift = (int) ( wasBitPosition % 8 );
            // Bits available from index k to length, less the bits already used in the first byte.
            long totalBits = ( (long) length - (long) k << 3 ) - (long) shift;

            while ( totalBits >= sampleBits && rowCount[0] < maxRows )
            {
                if ( layout.isEmpty() )
                {
                    // Regular rectangular window. No special shapes.
                    region = MathUtils.minInt( width - col, (int) ( totalBits / sampleBits ) );
                }
                else
                {
                    int k2 = k;
                    int col2 = col;
                    int row2 = row;

                    if ( layout.contains( col2, row2 ) )
                    {
                        // Inside the window the limit follows the position, which turns on the
                        // decoding branch below.
                        limit = bitPosition;
                    }
                    else
                    {
                        // Outside the window, work out the next bit where the window starts; the
                        // height row marks "no more window".
                        if ( bitPosition >= limit )
                        {
                            int xBegin;
                            long yBegin;

                            if ( row2 >= layout.getTop() )
                            {
                                if ( row2 < layout.getBottom() )
                                {
                                    if ( col2 < layout.getX() )
                                    {
                                        xBegin = layout.getX();
                                        yBegin = row2;
                                    }
                                    else
                                    {
                                        if ( row2 + 1 == layout.getBottom() )
                                        {
                                            xBegin = 0;
                                            yBegin = height;
                                        }
                                        else
                                        {
                                            xBegin = layout.getX();
                                            yBegin = row2 + 1;
                                        }
                                    }
                                }
                                else
                                {
                                    xBegin = 0;
                                    yBegin = height;
                                }
                            }
                            else
                            {
                                xBegin = layout.getX();
                                yBegin = layout.getTop();
                            }

                            limit = yBegin * rowStrideBits + xBegin * sampleBits;
                        }

                        // Skip whole rows first, never past limit, then the rest of the current
                        // row, then whole samples.
                        long pos = MathUtils.minLong( bitPosition + totalBits / rowStrideBits * rowStrideBits, limit );
                        long bitsLeft = totalBits - ( pos - bitPosition );

                        // Do the remaining bits run past the end of the row?
                        if ( pos % rowStrideBits + bitsLeft >= rowStrideBits )
                        {
                            long pos1 = MathUtils.minLong( rowStrideBits - ( pos % rowStrideBits ) + pos, limit );
                            bitsLeft -= pos1 - pos;
                            pos = pos1;
                        }

                        pos = MathUtils.minLong( pos + bitsLeft / sampleBits * sampleBits, limit );

                        int row3 = (int) ( pos / rowStrideBits );
                        int col3 = (int) ( ( pos % rowStrideBits ) / sampleBits );

                        int baseOffset = (int) ( pos / 8 - this.bitPosition / 8 );
                        k2 += baseOffset;

                        // Skipped parts that fall inside the window's rows are still handed to
                        // onRowBuffered with their pixel counts.
                        if ( row3 >= layout.getTop() && row3 < layout.getBottom() && col3 < layout.getRight() && col3 > 0 )
                        {
                            if ( row2 < row3 )
                            {
                                int add = (int) ( ( pos - row3 * rowStrideBits ) / 8 );
                                this.onRowStarted();
                                this.onRowBuffered( XX_XMP, k2 - add, 0, col3 );
                            }
                            else
                            {
                                if ( col2 == 0 )
                                {
                                    this.onRowStarted();
                                }
                                this.onRowBuffered( XX_XMP, k2 - baseOffset, (int) ( bitPosition % 8 ), col3 - col2 );
                            }
                        }

                        col2 = col3;
                        row2 = row3;
                        bitPosition = pos;
                    }

                    k = k2;
                    col = col2;
                    row = row2;

                    // Decode only once the skip reaches the window start, and no further than its
                    // right edge.
                    if ( bitPosition == limit )
                    {
                        shift = (int) ( bitPosition % 8 );
                        region = MathUtils.minInt( (int) ( ( ( (long) length - (long) k << 3 ) - (long) shift ) / sampleBits ), layout.getRight() - col );
                    }
                    else
                    {
                        region = 0;
                    }
                }

                // Never writes more pixels than the caller's output can hold.
                region = MathUtils.minInt( region, maxRows - rowCount[0] );
                if ( region > 0 )
                {
                    if ( col == 0 )
                    {
                        onRowStarted();
                    }

                    decodeSegment( output, rowCount, XX_XMP, k, shift, region );

                    // Advances by the bytes the pixels fill, counting the start shift, times the
                    // stride.
                    k += (int) ( ( (long) sampleBits * region + shift ) / 8 ) * stride;
                    col += region;
                    bitPosition += (long) region * sampleBits;

                    // At the row end the padding is skipped; only one byte is moved because padLen
                    // is under 8.
                    if ( col == width )
                    {
                        row++;
                        if ( padLen > 0 )
                        {
                            k++;
                            bitPosition += padLen;
                        }
                        col = 0;
                    }
                }

                shift = (int) ( bitPosition % 8L );
                totalBits = ( (long) length - (long) k << 3 ) - (long) shift;
            }

            // Everything was used, so no pending state is kept.
            if ( length == k )
            {
                pendingLength = 0;
                pendingBytes = null;
                rowIndex = 0;
                bitShift = 0;
                pendingBitCount = 0;
                return;
            }
            else if ( totalBits < sampleBits )
            {
                // A partial pixel outside the window is thrown away and the rest of the row is
                // marked for skipping.
                if ( !layout.isEmpty() && !layout.contains( col, row ) && ( row < layout.getTop() || row >= layout.getBottom() || col >= layout.getRight() ) )
                {
                    bitPosition += totalBits;
                    remainingBytes = (int) ( ( rowStrideBits - bitPosition % rowStrideBits ) / 8 );
                    pendingLength = 0;
                    pendingBytes = null;
                    rowIndex = 0;
                    bitShift = 0;
                    pendingBitCount = 0;
                    return;
                }

                // The tail is copied because the caller may reuse its buffer before the next call.
                pendingLength = (int) ( length - k );
                pendingBytes = new byte[ pendingLength ];

                for ( int d = 0; d < pendingLength; d++ )
                {
                    pendingBytes[d] = XX_XMP[k++];
                }

                rowIndex = 0;
                bitShift = shift;
                pendingBitCount = totalBits;

                return;
            }

            // Whole pixels are still left here (output was full), so the caller's buffer is kept
            // by reference and flushPending must run before more input comes.
            pendingLength = length;
            pendingBytes = XX_XMP;

            rowIndex = k;
            bitShift = shift;
            pendingBitCount = totalBits;
        }

        @Override
        public void setStride( int stride )
        {
            this.stride = stride;
        }

        @Override
        public boolean getSize()
        {
            return pendingBytes != null;
        }

        protected void onRowStarted()
        {

        }

        @Override
        public int isTiled()
        {
            return this.stride;
        }

        protected abstract void decodeSegment( Object XX_PEI_VA, int[] k, byte[] XX_XMP, int k2, int isTiled, int size );

        @Override
        public void seekTo( int x, int y )
        {
            // Absolute bit position of pixel (x, y); bytes left to skip are cleared.
            bitPosition = y * rowStrideBits + (long) x * sampleBits;
            remainingBytes = 0;
        }

        protected final int getBitsPerSample()
        {
            return sampleBits;
        }

        @Override
        public void fillPixels( byte[] XX_XMP, int endOffset, Object output, int maxSize, int[] k )
        {
            if ( output == null )
                throw new ArgumentNullException( "colors" );

            if ( maxSize - k[0] <= 0 )
                throw new ArgumentOutOfRangeException( "colors", "Cannot fill colors. Check the incoming array." );

            if ( endOffset < 0 )
                throw new ArgumentOutOfRangeException( "endOffset", "Expected positive integer." );

            int k2 = 0;

            // Rows above the window are skipped first, counted in bytes.
            if ( remainingBytes > 0 )
            {
                int skip = MathUtils.minInt( endOffset, remainingBytes );
                bitPosition += skip << 3;
                remainingBytes -= skip;
                k2 += skip;
            }
            else if ( pendingBytes != null )
            {
                // Pending whole pixels must be flushed first; only a partial pixel may be finished
                // from new input.
                if ( pendingBitCount >= sampleBits )
                {
                    throw new XmpException( "The method Convert was called incorrectly. Method FillLeftValues should be called first as there is some data pending to fill." );
                }
                else
                {
                    // Bytes still needed to finish the partial pixel, rounded up.
                    long bytesLeft = ( sampleBits - pendingBitCount + 7 ) / 8;

                    long bytesAdd = MathUtils.minLong( endOffset, bytesLeft );

                    long bytesTotal = pendingLength + bytesAdd;
                    byte[] arr = new byte[ (int) bytesTotal ];

                    int i = 0;
                    for ( i = 0; i < pendingLength; i++ )
                    {
                        arr[i] = pendingBytes[i];
                    }
                    for ( ; i < bytesTotal; i++, k2++ )
                    {
                        arr[i] = XX_XMP[k2];
                        pendingLength++;
                    }
                    pendingBytes = arr;
                    pendingBitCount = pendingBitCount + ( bytesAdd << 3 );

                    // Only decode once the pixel is complete; otherwise keep gathering on the next
                    // call.
                    if ( bytesAdd == bytesLeft )
                    {
                        int row = (int) ( bitPosition / rowStrideBits );
                        int col = (int) ( ( bitPosition % rowStrideBits ) / sampleBits );

                        int pixelCount = (int) ( pendingBitCount / sampleBits );
                        pixelCount = MathUtils.minInt( ( layout.isEmpty() ? width : layout.getRight() ) - col, pixelCount );
                        if ( col == 0 )
                        {
                            onRowStarted();
                        }

                        if ( col < layout.getX() )
                        {
                            int skip = MathUtils.minInt( layout.getX() - col, pixelCount );
                            onRowBuffered( arr, rowIndex, bitShift, skip );
                            bitPosition += (long) skip * sampleBits;
                        }
                        else
                        {
                            pixelCount = MathUtils.minInt( pixelCount, maxSize - k[0] );
                            decodeSegment( output, k, arr, rowIndex, bitShift, pixelCount );

                            if ( col + pixelCount == width )
                            {
                                row++;
                                bitPosition = row * rowStrideBits;
                            }
                            else
                                bitPosition += (long) pixelCount * sampleBits;
                        }

                        // If the pixel ended mid-byte, that last byte is read again by decodeRows
                        // for the next pixel.
                        if ( bitPosition % 8 > 0 )
                            k2--;
                        pendingBytes = null;
                        rowIndex = 0;
                        pendingLength = 0;
                        bitShift = 0;
                        pendingBitCount = 0;
                    }
                }
            }

            if ( k2 < endOffset )
            {
                decodeRows( output, maxSize, k, XX_XMP, k2, endOffset );
            }

            this.written += endOffset;
        }

        protected void onRowBuffered( byte[] XX_XMP, int k, int isTiled, int size )
        {

        }

        @Override
        public void setPosition( int index )
        {
            this.bitPosition = rowStrideBits * (long) index;
            // Bytes to skip down to the window's top; zero or less when the index is already at or
            // below it.
            this.remainingBytes = (int) ( ( this.layout.getTop() - (long) index ) * rowStrideBits / 8 );
        }

        @Override
        public int getWrittenCount()
        {
            return this.written;
        }

        @Override
        public void flushPending( Object output, int maxSize, int[] k )
        {
            if ( pendingBytes != null && pendingBitCount >= sampleBits )
            {
                decodeRows( output, maxSize, k, pendingBytes, rowIndex, pendingLength );
            }
        }
    }
}
