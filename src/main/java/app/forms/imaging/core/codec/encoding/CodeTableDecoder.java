/*
 * Decodes Huffman-coded values per scan component, reading a bit stream whose position lives in
 * bitState. reset has to run first: it fills codes, indexed by each component's selector, with the
 * matching table from the DC table cache, and it starts a fresh bit state. decodeSymbols then
 * decodes one value for every component listed in the scan header. decodeNext decodes one value
 * with the first component's table. Both go through decodeCode.
 */
package app.forms.imaging.core.codec.encoding;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.core.imaging.internal.common.jpeg.ScanHeader;
import app.forms.core.imaging.internal.common.jpeg.ScanComponent;
import app.forms.core.imaging.internal.common.jpeg.EncoderState;
import app.forms.core.imaging.internal.common.jpeg.HuffmanTable;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.core.collections.ObjectMap;

public class CodeTableDecoder
    extends HuffmanDecoder
{
    public CodeTableDecoder(EncoderState state)
    {
        super(state);
        bitState = new HuffmanDecoder.BitState();
    }

    private boolean decodeCode(short[] value, HuffmanTable table)
    {
        int[] lengthOut = new int[]{0};
        // The one-slot array lets the helper methods replace the bit state. After each call its
        // content is copied back into the field, so the next read continues where this one
        // stopped.
        HuffmanDecoder.BitState[] stateRef = new HuffmanDecoder.BitState[]{bitState};

        boolean failed = !decodeSymbol(table, lengthOut, stateRef);

        int n = lengthOut[0];

        stateRef[0].copyTo(bitState);

        if (failed)
        {
            return false;
        }

        boolean flag;

        // A symbol of 0 means no extra bits follow, and the stored value is 0.
        if (n != 0)
        {
            stateRef[0] = bitState;
            flag = !ensureBits(n, stateRef);
            stateRef[0].copyTo(bitState);

            if (flag)
            {
                return false;
            }

            stateRef[0] = bitState;
            int bits = HuffmanDecoder.readBits(n, stateRef);

            stateRef[0].copyTo(bitState);

            // the decoded symbol is the bit count; the following bits carry the value
            n = extendSign(bits, n);
        }

        flag = true;

        {
            value[0] = (short)n;
        }

        return flag;
    }

    @Override
    public int decodeMcu(short[][] block)
    {
        throw new NotSupportedException();
    }

    public boolean decodeSymbols(short[] values)
    {
        ScanHeader header = encoderState.getColorSpace();
        // This count drives the loop, so values needs at least that many slots.
        int n = header.getRestartInterval();

        for (int i = 0; i < n; i++)
        {
            int j = header.getQuantTables()[i];
            ScanComponent component = encoderState.getQuantTable().getComponents()[j];

            short[] valueOut = new short[]{0};
            // The selector's low 8 bits pick the slot, which must be below 10, the length of
            // codes. The first failed decode returns false, and the slots of values already filled
            // stay written.
            boolean failed = !decodeCode(valueOut, codes[component.getSelectorHigh() & 255]);
            short value = valueOut[0];

            if (failed)
            {
                return false;
            }

            values[i] = value;
        }

        return true;
    }

    @Override
    public void reset()
    {
        int n = encoderState.getColorSpace().getRestartInterval();

        components:
        for (int i = 0; i < n; i++)
        {
            int j = getReader().getColorSpace().getQuantTables()[i];
            ScanComponent component = encoderState.getQuantTable().getComponents()[j];
            java.util.Iterator<HuffmanTable> iter = encoderState.getDcTableCache().values().iterator();

            try
            {
                while (iter.hasNext())
                {
                    HuffmanTable table = iter.next();

                    // Ids and selectors are compared on their low 8 bits. The first match wins and
                    // moves on to the next component; a component with no match keeps whatever its
                    // slot already held.
                    if ((table.getId() & 255) == (component.getSelectorHigh() & 255))
                    {
                        codes[component.getSelectorHigh() & 255] = table;

                        continue components;
                    }
                }
            }
            finally
            {
                // This finally block also runs on the labelled continue, so the cache iterator is
                // disposed whenever it supports disposal.
                if (Conversions.isTypedIterator(iter, Disposable2.class))
                {
                    ((Disposable2) iter).dispose();
                }
            }
        }

        bitState = new HuffmanDecoder.BitState();
    }

    public boolean decodeNext(short[] target)
    {
        ScanComponent component = encoderState.getQuantTable().getComponents()[0];

        return decodeCode(target, codes[component.getSelectorHigh() & 255]);
    }

    private HuffmanDecoder.BitState bitState = new HuffmanDecoder.BitState();
    private final HuffmanTable[] codes = new HuffmanTable[10];
}
