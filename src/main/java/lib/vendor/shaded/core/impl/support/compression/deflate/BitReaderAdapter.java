package lib.vendor.shaded.core.impl.support.compression.deflate;

/**
 * Exposes a {@link BitInput} through the {@link BitInput.SubblockPredictor} interface
 */
class BitReaderAdapter implements BitInput.SubblockPredictor
{
    private BitInput buffer;

    BitReaderAdapter(BitInput buffer)
    {
        this.buffer = buffer;
    }

    /**
     * Shifts a value right without sign extension - equivalent to the >>> operator in java
     *
     * @param x         - value that will be shifted
     * @param positions - number of positions to shift value
     */
    public static int unsignedShiftRight(int x, int positions)
    {
        // Masking the widened value with 0xFFFFFFFF keeps the upper 32 bits zero, so vacated bits
        // fill with zeros; for example -1 shifted by 28 gives 15.
        return (int) (((long) x & 0xFFFFFFFFL) >> positions);
    }

    /**
     * Reads bits from the wrapped input
     */
    @Override
    public final int readBits(int numberOfBits)
    {
        // Bit order and behaviour past the end of input come from the wrapped BitInput; this
        // adapter adds nothing.
        return this.buffer.getBits(numberOfBits);
    }
}
