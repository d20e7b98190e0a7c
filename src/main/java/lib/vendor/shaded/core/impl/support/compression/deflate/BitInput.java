package lib.vendor.shaded.core.impl.support.compression.deflate;

/**
 * A source of compressed input read a given number of bits at a time.
 */
interface BitInput
{
    /**
     * Takes the next numberOfBits bits from the input and returns them as an int.
     */
    int getBits(int numberOfBits);

    /**
     * The bit reading contract the subblock predictor side of the inflater asks for.
     */
    interface SubblockPredictor
    {
        /**
         * Takes the next numberOfBits bits, as getBits does, for the subblock predictor side.
         */
        int readBits(int numberOfBits);
    }
}
