package app.forms.imaging.core.codec.encoding;

import app.forms.core.collections.Cursor;

import app.forms.core.imaging.internal.common.jpeg.BitWriter;
import app.forms.core.imaging.internal.common.jpeg.DecoderState;
import app.forms.core.imaging.internal.common.jpeg.HuffmanTable;
import app.forms.core.imaging.internal.common.jpeg.ScanComponent;
import app.forms.core.imaging.internal.common.jpeg.ScanHeader;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.core.collections.ResizableList;

/**
 * Encoder for non-progressive DC coefficients. It counts categories to build tables, then writes
 * them through the assigned tables.
 */
public class HuffmanStatsEncoder {
    private final long[][] statistics = new long[4][];
    private final HuffmanTable[] huffmanTables = new HuffmanTable[4];
    private DecoderState encoderState;
    private BitWriter bitWriter;

    public HuffmanStatsEncoder(DecoderState encoderState, BitWriter rawDataWriter)
    {
        if (encoderState == null) throw new ArgumentNullException("encoderState");
        if (rawDataWriter == null) throw new ArgumentNullException("rawDataWriter");

        this.encoderState = encoderState;
        this.bitWriter = rawDataWriter;
    }

    private void writeCoefficient(short value, HuffmanTable huff)
    {
        // Take value
        int temp = value;
        // Magnitudes
        int precise = 0;
        // Number of dc-coef bits needed
        int len = 0;
        if (temp < 0)
        {
            // For negative values the one's complement of the magnitude is the value minus one.
            // For example, -5 writes the bits 010 with len 3.
            precise = temp - 1;
            temp = -temp;
        }
        else
        {
            precise = temp;
        }

        // Find correct huffman category
        while (temp != 0)
        {
            len++;
            // Divide by two
            temp >>= 1;
        }

        // Emit the category code
        bitWriter.writeBits(huff.getFastCode()[len], huff.getFastSize()[len]);

		/* Emit that number of bits of the value, if positive, 
		 * or the complement of its magnitude, if negative. */
        if (len != 0)
        {
            // Emit extra dc-coef precise bits
            bitWriter.writeBits(precise, len);
        }
    }

    /**
     * Counts only the magnitude category. For example, 5 or -5 both add to the entry at index 3.
     */
    private static void countCoefficient(short value, long[] table)
    {
        // Take value
        int temp = value;
        // Number of dc-coef bits needed
        int len = 0;
        if (temp < 0)
        {
            temp = -temp;
        }

        // Find correct huffman category
        while (temp != 0)
        {
            len++;
            // Divide by two
            temp >>= 1;
        }

        // Store discovery
        table[len]++;
    }

    public void allocateStatistics()
    {
        // Allocate statistics for all components in the current scan
        ScanHeader header = encoderState.currentEntry();
        for (int m = 0; m < header.componentIds.length; m++)
        {
            ScanComponent component = encoderState.getEntropyCoder().getComponents()[header.componentIds[m]];
            // Tables are indexed by the DC selector. Components that share a selector share one
            // statistics array.
            int assignedHuff = component.getSelectorHigh() & 255;

            // There may be multiple components per table, and in this context we're not interested in the component itself
            if (statistics[assignedHuff] == null)
            {
                statistics[assignedHuff] = new long[257];
            }
        }
    }

    public void countDc(short dcCurrent)
    {
        // Store dc-value into table, for the current block
        ScanComponent component = encoderState.getEntropyCoder().getComponents()[0];
        countCoefficient(dcCurrent, statistics[component.getSelectorHigh() & 255]);
    }

    public void countBlock(short[] newBlock)
    {
        ScanHeader header = encoderState.currentEntry();

        // Count the DC value of each component in the scan
        for (int block_comp_id = 0; block_comp_id < encoderState.getPrecision(); block_comp_id++)
        {
            // Take value
            short value = newBlock[block_comp_id];
            int colorComponent = header.getQuantTables()[block_comp_id];

            countCoefficient(value, statistics[encoderState.getEntropyCoder().getComponents()[colorComponent].getSelectorHigh() & 255]);
        }
    }

    public HuffmanTable[] buildTables()
    {
        ResizableList<HuffmanTable> resultTables = new ResizableList<HuffmanTable>();
        boolean[] validTables = new boolean[4];
        byte selector;

        // Current field of work
        ScanHeader header = encoderState.currentEntry();
        // Scan all components participating in the scan
        for (int i = 0; i < header.componentIds.length; i++)
        {
            int precision = header.componentIds[i];
            ScanComponent component = encoderState.getEntropyCoder().getComponents()[precision];
            // Assign high-selector to current table
            selector = component.getSelectorHigh();
            int high_selector = selector & 255;

            // Already generated
            if (validTables[high_selector] == true) continue;
            // Generate huffman tables
            HuffmanTable huff = AbstractHuffmanEncoder.buildHuffmanTable(statistics[high_selector]);
            huff.setClass((byte)0);
            huff.setId(selector);
            resultTables.addItem(huff);
            validTables[high_selector] = true;
        }
        return resultTables.toArray(new HuffmanTable[0]);
    }

    /**
     * For each component in the scan, this finds the table whose id matches its DC selector. If
     * none matches, the slot keeps its previous content.
     */
    public void assignTables()
    {
        // Assign the tables selected for a component in the current scan
        for (int i = 0; i < encoderState.getPrecision(); i++)
        {
            int colorComponent = encoderState.currentEntry().getQuantTables()[i];
            ScanComponent component = encoderState.getEntropyCoder().getComponents()[colorComponent];
            // Scan the list of available tables for the assigned DC table
            Cursor<HuffmanTable> cursor = encoderState.getDcTables().values().iterator();
            try
            {
                while (cursor.hasNext())
                {
                    final HuffmanTable huff = cursor.next();
                    if (huff != null && (huff.getId() & 255) == (component.getSelectorHigh() & 255))
                    {
                        huffmanTables[component.getSelectorHigh() & 255] = huff;
                        break;
                    }
                }
            }
            finally
            {
                // The cursor is disposed only when it supports disposal, even if the search breaks
                // early.
                if (Conversions.isInstanceOf(cursor, Disposable2.class))
                {
                    cursor.dispose();
                }
            }
        }
    }

    public void encodeDc(short dcCurrent)
    {
        ScanComponent component = encoderState.getEntropyCoder().getComponents()[0];
        writeCoefficient(dcCurrent, huffmanTables[component.getSelectorHigh() & 255]);
    }

    public final void encodeBlock(short[] newBlock, int dctblock)
    {
        final int[] colorComponents = encoderState.currentEntry().getQuantTables();
        ScanComponent[] components =  encoderState.getEntropyCoder().getComponents();
        // dctblock sets how many entries of newBlock are encoded and must not exceed the length of
        // the scan's quant-table mapping.
        for (int i = 0; i < dctblock; i++)
        {
            int colorComponent = colorComponents[i];
            // Huffman encode
            writeCoefficient(newBlock[i], huffmanTables[components[colorComponent].getSelectorHigh() & 255]);
        }
    }

    public void flush()
    {
        bitWriter.flush();
    }
}
