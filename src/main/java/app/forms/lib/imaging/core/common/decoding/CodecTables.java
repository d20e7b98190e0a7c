/*
 * Builds two lookup tables wrapped in DecoderState: one byte-based with size 256 and one
 * short-based with size 4096. Each is filled in the same pattern: an identity run, then a run of
 * the largest value, then a zero run.
 */
package app.forms.lib.imaging.core.common.decoding;

import java.util.Arrays;

public final class CodecTables
{
    public static DecoderState createByteTable()
    {
        DecoderState table = new DecoderState();
        byte [] bytes = new byte[1408];
        
        table.setSize(256);

        // Indices 256 to 511 hold 0 to 255. The second loop writes 0xff into 512 to 895, and the
        // fill zeroes 896 to 1279, while 0 to 255 and 1280 to 1407 keep Java's default zero.
        for (int bit = 0; bit <= 0xFF; bit++)
        {
            bytes[bit + 256] = (byte) bit;
        }

        for (int bit = 128; bit < 512; bit++)
        {
            bytes[bit + 256 + 128] = (byte) 0xff;
        }

        Arrays.fill(bytes, 256 + 256 + 128 + 256, 256 + 256 + 128 + 256 + 384, (byte) 0);

        table.setBytes(bytes);
        table.setShorts(null);

        return table;
    }
    
    public static DecoderState createShortTable()
    {
        DecoderState table = new DecoderState();
        
        table.setSize(0x1000);
        
        short[] shorts = new short[22528];

        for (int bit = 0; bit <= 0xFFF; bit++)
        {
            // Indices 4096 to 8191 hold 0 to 4095. The next loop writes 0xFFF into 8192 to 14335,
            // and the fill zeroes 14336 to 20479.
            shorts[bit + 0x1000] = (short) bit;
        }

        for (int bit = 0x800; bit < 0x2000; bit++)
        {
            shorts[bit + 0x1800] = 0xFFF;
        }

        Arrays.fill(
                shorts,
                0x1000 + 0x1000 + 0x800 + 0x1000,
                0x1000 + 0x1000 + 0x800 + 0x1000 + 0x1800,
                (short) 0);

        table.setBytes(null);
        table.setShorts(shorts);
        
        return table;
    }
}
