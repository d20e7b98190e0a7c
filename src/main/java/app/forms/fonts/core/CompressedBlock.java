/*
 * Reads an embedded-font stream, writes its payload out as font bytes, and keeps the parsed
 * EotHeader alongside the raw block. The constructor parses the header and reads the data block at
 * once. writeTo works on a copy of that data. It XORs the copy when version bit 0x10000000 is set,
 * rebuilds it through MicroTypeFontBuilder when bit 0x00000004 is set, and then writes the result.
 */
package app.forms.fonts.core;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.MemoryCopier;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.core.internal.platform.system.io.FontFileReader;

final class CompressedBlock
{
    private EotHeader header;
    private byte [] data;

    public CompressedBlock(final AbstractStream eotStream)
    {
        if(eotStream == null)
        { throw new ArgumentNullException("Input stream can not be null", "input"); }
        header = new EotHeader();
        final FontFileReader fontFileReader = new FontFileReader(eotStream);
        header.parse(fontFileReader);
        // Only when both halves of the name table equal 0x0002, a run of bytes whose length comes
        // from the header's checksum field is read and discarded before the data block.
        if ((header.getNameTable().high & 0xFFFF) == 0x0002 &&
            (header.getNameTable().low & 0xFFFF) == 0x0002)
        { fontFileReader.readBytes((int)header.getCheckSum()); }
        data = fontFileReader.readBytes((int)header.getEotSize());
    }

    public final void writeTo(final AbstractStream ttf)
    {
        // The transform works on a copy, so data stays unchanged and repeated writeTo calls
        // produce the same output.
        byte [] decodedData = new byte[data.length];
        MemoryCopier.copy(ArrayBase.asArray(data), 0, ArrayBase.asArray(decodedData), 0, data.length);
        if((header.getVersion() & 0x10000000) == 0x10000000)
        {
            for (int i = 0; i < decodedData.length; i++)
            {
               // Masking with 0xFF gives the unsigned byte before the XOR, so 0x00 becomes 0x50
               // and 0x50 becomes 0x00.
               decodedData[i] = (byte)((((int)decodedData[i]) & 0xFF) ^ 0x50);
            }
        }
        // This step runs after the XOR, so the builder receives the already XORed bytes.
        if((header.getVersion() & 0x00000004) == 0x00000004)
        {
            final MicroTypeFontBuilder mft =  new MicroTypeFontBuilder(new MtxBlocks(decodedData));
            decodedData = mft.build();
        }
        ttf.write(decodedData, 0, decodedData.length);
    }

}
