package imaging.engine.internal.graphics.formats.common.colorconversion;

class YuvTableToRgb extends YccLookupTables {

    @Override
    protected final void convertLine(byte[] data, int sourceOffset, int line, int width, int count, byte[] result, int offset, int bytesPerLine){
        // Output rows start at offset and are bytesPerLine apart
        int iTarget;
        for (int ii = 0; ii < count; ii++) {
            int iPtr;
            // Rows start at sourceOffset and are sourceLineSize apart; each output row starts
            // at offset plus a multiple of bytesPerLine.
            iPtr = sourceOffset + ii * sourceLineSize;
            iTarget = offset + ii * bytesPerLine;
            for (int i = 0; i < width; i++) {
                int y = data[iPtr++] & 0xff;
                int cb = data[iPtr++] & 0xff;
                int cr = data[iPtr++] & 0xff;

                // Each channel sums three table sections in 16.16 fixed point; the byte cast keeps
                // only the low eight bits with no clamping.
                result[iTarget++] = (byte)((lookupTable[cr] + lookupTable[cb + 256] + lookupTable[y + 512]) >> 16);
                result[iTarget++] = (byte)((lookupTable[cr + 768] + lookupTable[cb + 1024] + lookupTable[y + 1280]) >> 16);
                result[iTarget++] = (byte)((lookupTable[cr + 1280] + lookupTable[cb + 1536] + lookupTable[y + 1792]) >> 16);
            }
        }
    }

}
