/*
 * Encodes the blocks of one progressive JPEG scan, choosing among four coding modes: first DC
 * pass, first AC pass, DC refinement and AC refinement. Each scan is run twice through
 * encodeBlocks: with gatheringStats set, symbols are only counted into frequencies; after
 * createHuffmanTables builds tables from those counts and clears the flag, the same calls write
 * Huffman codes and extra bits through rawDataWriter. An end-of-block run (eobRun) and its
 * buffered correction bits (correctionBits, correctionCount) are carried from block to block and
 * emitted only when a later symbol, a size limit or the end of the scan forces them out. startScan
 * and generateTables both derive scanMode and tableIndex from the current scan header;
 * generateTables also resets the DC predictors.
 */
package app.forms.imaging.core.codec.encoding;

import app.forms.core.imaging.internal.common.jpeg.BitWriter;
import app.forms.core.imaging.internal.common.jpeg.DecoderState;
import app.forms.core.imaging.internal.common.jpeg.HuffmanTable;
import app.forms.core.imaging.internal.common.jpeg.ScanComponent;
import app.forms.core.imaging.internal.common.jpeg.ScanHeader;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.core.imaging.media.image.jpeg.ZigZag;
import app.forms.core.collections.ResizableList;

import java.util.Arrays;

public class ProgressiveScanEncoder extends AbstractHuffmanEncoder
{
    // Symbol statistics per huffman table
    private final long[][] frequencies = new long[4][];
    // Previous DC value per component
    private int[] lastDc = new int[5];
    // Correction bits buffered until they can be emitted
    private int[] correctionBits;
    // When set, symbols are only counted and nothing is written
    private boolean gatheringStats;
    /**
     * Coding mode chosen from the scan header: 0 first DC pass, 1 first AC pass, 2 DC refinement,
     * 3 AC refinement; any other value makes encodeBlocks throw.
     */
    private int scanMode;

    /**
     * Number of consecutive blocks ending in zeros whose end-of-block symbol is still owed; it
     * spans calls of encodeBlocks.
     */
    private int eobRun;

    /**
     * Selector of the table used for AC symbols and EOB runs; when the header lists several
     * components, the last one processed wins.
     */
    private byte tableIndex;
    /**
     * Correction bits at the start of correctionBits that belong to the pending EOB run and must
     * follow its symbol.
     */
    private int correctionCount;

    public ProgressiveScanEncoder(DecoderState encoderState, BitWriter rawDataWriter)
    {
        super(encoderState, rawDataWriter);
    }

    /**
     * In gather mode nothing reaches the stream, so counting and writing can share all coding
     * paths.
     */
    private void writeBits(int bits, int count)
    {
        if (gatheringStats == false) rawDataWriter.writeBits(bits, count);
    }

    /**
     * Emits the pending EOB run as symbol (floor(log2 run) << 4) followed by that many low bits of
     * the run, then the correction bits buffered for it.
     */
    private void flushEobRun()
    {
        if (eobRun > 0)
        {
            int leadZeroes = 0;

            // Calculate e+1
            int temp = eobRun;
            // Counts shifts until temp is zero, one less than the bit length; for eobRun 5 (binary
            // 101) leadZeroes ends at 2, giving symbol 0x20 and then 2 extra bits.
            for (;;)
            {
                temp >>= 1;
                if (temp == 0) break;
                leadZeroes++;
            }

            // Huffman encode symbol
            if (leadZeroes > 14) throw new ManagedException("Huff missing code");

            // AC
            emitSymbol(false, tableIndex, leadZeroes << 4);

            // Append bits
            if (leadZeroes != 0) writeBits(eobRun, leadZeroes);

            // Reset values
            eobRun = 0;

            // Emit correction bits
            emitCorrectionBits(0, correctionCount);
            // Clearing correctionCount lets the next block buffer its bits from index 0 again.
            correctionCount = 0;
        }
    }

    /**
     * In gather mode counts the symbol under the table's selector; value is at most 255, inside
     * the 257-entry arrays.
     */
    private void emitSymbol(boolean isDc, byte table, int value)
    {
        if (gatheringStats)
        {
            frequencies[table & 255][value]++;
            return;
        }

        // AC tables follow the DC tables
        if (isDc == false) table += 16;

        // AC tables are kept in the state's table map at selector plus 16, DC tables at the plain
        // selector.
        HuffmanTable target = (HuffmanTable) this.getEncoderState().getDcTables().get(table);
        writeBits(target.getFastCode()[value], target.getFastSize()[value]);
    }

    /**
     * Writes buffered correction bits one bit each, starting at offset; skipped entirely in gather
     * mode.
     */
    private void emitCorrectionBits(int offset, int count)
    {
        if (gatheringStats == true) return;
        for (int i = 0; i < count; i++)
        {
            writeBits(correctionBits[offset + i], 1);
        }
    }

    /**
     * Builds one table per distinct selector in the scan from the gathered counts, then switches
     * the encoder to write mode.
     */
    @Override
    public HuffmanTable[] createHuffmanTables()
    {
        // Write remaining eob-run data
        flushEobRun();
        ResizableList<HuffmanTable> resultHuffTables = new ResizableList<HuffmanTable>();

        // Components sharing a selector share one table, so each selector is built only once.
        boolean[] isDefined = new boolean[4];
        ScanHeader header = this.getEncoderState().currentEntry();
        // Is it for a DC scan?
        boolean isDcScan = (header.spectralStart & 255) == 0;

        for (int i = 0; i < header.componentIds.length ; i++)
        {
            ScanComponent component = this.getEncoderState().getEntropyCoder().getComponents()[header.componentIds[i]];
            byte selector = component.getSelectorLow();
            if (isDefined[selector & 255] == true) continue;

            HuffmanTable newTable;
            // A DC refinement scan (successiveHigh nonzero) gets no tables, because mode 2 writes
            // raw bits and never emits a symbol.
            if (isDcScan)
            {
                // Only the first DC pass needs tables
                if (header.getSuccessiveHigh() != 0) continue;
                // Assign high-selector to current table
                selector = component.getSelectorHigh();
                if (isDefined[selector & 255] == true)
                {
                    // Already generated
                    continue;
                }

                // Generate huffman tables
                newTable = AbstractHuffmanEncoder.buildHuffmanTable(frequencies[selector & 255]);
                newTable.setClass((byte)0);
            }
            else
            {
                // Generate huffman tables for AC compression
                newTable = AbstractHuffmanEncoder.buildHuffmanTable(frequencies[selector & 255]);
                // Class 1 marks an AC table, class 0 a DC table.
                newTable.setClass((byte)1);
            }
            newTable.setId(selector);
            resultHuffTables.addItem(newTable);
            isDefined[selector & 255] = true;
        }

        // Turn off symbol gathering
        gatheringStats = false;
        // From here on, encodeBlocks writes instead of counting.
        return resultHuffTables.toArray(new HuffmanTable[0]);
    }

    // Called in gather-mode and write-mode
    @Override
    public void encodeBlocks(short[][] block)
    {
        // Each mode's symbols are counted and written by the same code; gatheringStats decides
        // which happens.
        switch (scanMode)
        {
            case 0:
                {
                    // DC scan
                    ScanHeader header = this.getEncoderState().currentEntry();

                    // Al is the point transform: each DC value is shifted right by Al before
                    // differencing.
                    int Al = header.getSuccessiveLow();

                    // Number of components in this scan
                    int precision = this.getEncoderState().getPrecision();
                    byte bitDepth = this.getEncoderState().getDataSource().getBitDepth();

                    int colorComponent;
                    for (int block_comp_id = 0; block_comp_id < precision; block_comp_id++)
                    {
                        // Take value after the point transform
                        int value = block[block_comp_id][0] >> Al;

                        // Calculate the difference to previous DC of the component; make it the new previous
                        colorComponent = header.getQuantTables()[block_comp_id];
                        // DC values are coded as differences from the previous block's DC of the
                        // same component, indexed through the header's table list.
                        int difference = value - lastDc[colorComponent];
                        lastDc[colorComponent] = value;

                        // Split into length and precise bits
                        int precise = 0;
                        int len = 0;
                        int temp = difference;
                        // A negative difference is stored minus one, so its low len bits are the
                        // complement of the magnitude: -3 gives len 2 and bits 00, while +3 gives
                        // bits 11.
                        if (temp < 0)
                        {
                            temp = -temp;
                            difference--;
                            precise = difference;
                        }
                        else
                        {
                            precise = difference;
                        }

                        // Number of bits of the magnitude
                        for (; temp != 0; temp >>= 1)
                        {
                            // len is the bit length of the magnitude, 0 for a zero difference.
                            len++;
                        }

                        // Throw for any invalid size before writing any code
                        if (bitDepth == 8)
                        {
                            if (len > dcBits8) throw new ManagedException("Bad DCT coef");
                        }
                        else if (bitDepth == 12)
                        {
                            if (len > dcBits12) throw new ManagedException("Bad DCT coef");
                        }
                        else
                        {
                            throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                        }

                        // Write huffman
                        emitSymbol(true, getEncoderState().getEntropyCoder().getComponents()[colorComponent].getSelectorHigh(), len);
                        // No extra bits follow a zero-length category.
                        if (len != 0) writeBits(precise, len);
                    }
                    break;
                }
            // First AC pass: only the first block is coded, over the zigzag positions
            // spectralStart to spectralEnd.
            case 1:
                {
                    // AC scan
                    int Se, Al;
                    short coef;

                    // Precision for the data source
                    byte bitDepth = getEncoderState().getDataSource().getBitDepth();

                    // Zero-run length
                    int zeroRun = 0;

                    ScanHeader header = this.getEncoderState().currentEntry();
                    Se = header.spectralEnd & 255;
                    Al = header.getSuccessiveLow();

                    // i walks zigzag order, so zero runs are counted in coding order.
                    for (int i = header.spectralStart & 255; i <= Se; i++)
                    {
                        coef = block[0][ZigZag.order[i]];
                        if (coef == 0)
                        {
                            zeroRun++;
                        }
                        else
                        {
                            int value;
                            int bits;
                            if (coef < 0)
                            {
                                // For a negative coefficient the extra bits are the complement of
                                // the shifted magnitude: coef -5 with Al 0 gives value 5 and low 3
                                // bits 010.
                                value = -coef >> Al;
                                bits = ~value;
                            }
                            else
                            {
                                value = coef >> Al;
                                bits = value;
                            }

                            // Coefficient becomes zero after the point transform
                            if (value == 0)
                            {
                                // A coefficient that the shift reduces to zero is coded as part of
                                // the zero run.
                                zeroRun++;
                                continue;
                            }

                            // Flush?
                            if (eobRun > 0) flushEobRun();

                            // Write code symbol for each run of 16 zeroes
                            while (zeroRun > 15)
                            {
                                // Symbol 240 (0xF0) codes a run of 16 zeros; a run of 20 before a
                                // value emits it once and leaves 4.
                                emitSymbol(false, tableIndex, 240);
                                zeroRun -= 16;
                            }

                            // Find category (number of bits needed)
                            int len = 1;
                            while ((value >>= 1) != 0) len++;

                            // Check
                            if (bitDepth == 8)
                            {
                                if (len > acBits8) throw new ManagedException("Bad DCT coef");
                            }
                            else if (bitDepth == 12)
                            {
                                if (len > acBits12) throw new ManagedException("Bad DCT coef");
                            }
                            else
                            {
                                throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                            }

                            // [runBits:4] [bits:4]
                            emitSymbol(false, tableIndex, (zeroRun << 4) + len);

                            // Append the value
                            writeBits(bits, len);
                            // After symbol (zeroRun << 4) + len, for example 0x23 for run 2 and
                            // len 3, plus len value bits, the run starts over.
                            zeroRun = 0;
                        }
                    }

                    // Finished scan, but is zero-run pending?
                    if (zeroRun > 0)
                    {
                        // Trailing zeros are not coded per block; the block joins the EOB run
                        // instead.
                        eobRun++;

                        // When it gets too large, flush it
                        if (eobRun == 32767)
                        {
                            // 32767 is the largest run whose bit length, minus one, is 14, the
                            // most flushEobRun can code.
                            flushEobRun();
                        }
                    }

                    break;
                }
            // DC refinement: one bit per component, taken from the DC value shifted right by Al;
            // no symbols are emitted, so gathering counts nothing here.
            case 2:
                {
                    int precision = this.getEncoderState().getPrecision();
                    for (int i = 0; i < precision; i++)
                    {
                        writeBits(block[i][0] >> this.getEncoderState().currentEntry().getSuccessiveLow(), 1);
                    }
                }
                break;
            // AC refinement: coefficients already nonzero add one correction bit, newly nonzero
            // ones are coded with a run and a sign bit.
            case 3:
                {
                    // Refinement scan for AC data
                    // Number of leading zeroes
                    int leadZeroes = 0;
                    // Correction offset, after the bits already buffered for the eob-run
                    int correction0 = correctionCount;
                    // Correction length
                    int correctionN = 0;
                    // Position of the last coefficient that becomes 1 in this pass
                    int eobPosition = 0;
                    // Holds each position's magnitude shifted right by Al for this block.
                    int[] currentCorrection = new int[64];

                    ScanHeader header = this.getEncoderState().currentEntry();
                    int end = (header.spectralEnd & 255);
                    // Least significant bit
                    int Al = header.getSuccessiveLow();

                    // A shifted magnitude of exactly 1 means the coefficient becomes nonzero in
                    // this pass; above 1 it was already nonzero. eobPosition keeps the last
                    // position where the magnitude is exactly 1.
                    for (int k = header.spectralStart & 255; k <= end; k++)
                    {
                        currentCorrection[k]  = block[0][ZigZag.order[k]];

                        if (currentCorrection[k] < 0)
                        {
                            currentCorrection[k] = -currentCorrection[k];
                        }

                        // Peel bits
                        currentCorrection[k] = currentCorrection[k] >> Al;
                        if (currentCorrection[k] == 1)
                        {
                            eobPosition = k;
                        }
                    }

                    // Scan all coefficients
                    for (int k = header.spectralStart & 255; k <= end; k++)
                    {
                        int val = currentCorrection[k];

                        if (val == 0)
                        {
                            // Zeros only extend the run; correction bits of already nonzero
                            // coefficients do not break it.
                            leadZeroes++;
                            continue;
                        }

                        // Emit runs of 16 zeroes while a newly nonzero coefficient follows
                        while (leadZeroes > 15 && k <= eobPosition)
                        {
                            // Runs of 16 are coded only while a newly nonzero coefficient still
                            // follows; later zeros are left for the EOB run. The pending run goes
                            // out first because its bits precede the 0xF0 symbol.
                            flushEobRun();

                            emitSymbol(false, tableIndex, 240);
                            leadZeroes -= 16;
                            emitCorrectionBits(correction0, correctionN);
                            // Buffered bits were just emitted, so buffering restarts at index 0.
                            correction0 = 0;
                            correctionN = 0;
                        }

                        // Previously nonzero coefficient: buffer its correction bit
                        if (val > 1)
                        {
                            // The correction bit is the next lower bit of an already nonzero
                            // coefficient; it waits until the next symbol is written.
                            correctionBits[correction0 + correctionN++] = (char)(val & 1);
                            continue;
                        }

                        // The pending EOB run must be written before this coefficient's symbol.
                        flushEobRun();

                        // Encode history
                        emitSymbol(false, tableIndex, (leadZeroes << 4) + 1);

                        // Write sign bit
                        writeBits((block[0][ZigZag.order[k]] < 0 ? 0 : 1), 1);

                        // And the buffered correction bits
                        emitCorrectionBits(correction0, correctionN);
                        correction0 = 0;
                        correctionN = 0;
                        // The run and the buffered correction bits restart after each newly
                        // nonzero coefficient.
                        leadZeroes = 0;
                    }

                    // Finished scan, but is zero-run pending?
                    if ((leadZeroes > 0) || (correctionN > 0))
                    {
                        // A block with trailing zeros or unsent correction bits joins the EOB run,
                        // and its bits stay in correctionBits.
                        eobRun++;

                        correctionCount += correctionN;
                        // Flushing above 937 buffered bits leaves room for one more block's bits
                        // (at most 63 when the range starts at 1) in the 1000-entry buffer.
                        if (eobRun == 32767 || correctionCount > 937)
                        {
                            flushEobRun();
                        }
                    }

                    break;
                }
            default:
                // Reached only if scanMode holds a value outside 0 to 3.
                throw new ArgumentOutOfRangeException();
        }
    }

    @Override
    public void endScan()
    {
        // Any EOB run still pending at the end of the scan is emitted here.
        flushEobRun();
        // The writer is flushed only in write mode, since gathering never wrote to it.
        if (gatheringStats == false) rawDataWriter.flush();
    }

    // Gathering statistics for huffman data phase
    @Override
    public void startScan()
    {
        // Puts the encoder in gather mode and prepares counts for the scan's tables.
        gatheringStats = true;
        ScanHeader header = this.getEncoderState().currentEntry();
        boolean isDCscan = (header.spectralStart & 255) == 0;

        // Allocate statistics per table
        for (int m = 0; m < header.componentIds.length; m++)
        {
            int componentId = header.componentIds[m];
            ScanComponent component = this.getEncoderState().getEntropyCoder().getComponents()[componentId];
            byte selector;
            if (isDCscan)
            {
                selector = component.getSelectorHigh();
            }
            else
            {
                selector = component.getSelectorLow();
            }

            // DC scans use each component's high selector, AC scans its low selector.
            tableIndex = selector;

            // Alloc new statistics block where needed
            if (frequencies[selector & 255] == null) frequencies[selector & 255] = new long[257];
            // Clear statistics block (they may have been used by a previous scan)
            Arrays.fill(frequencies[selector & 255], 0L);
        }

        // successiveHigh 0 marks a first pass; otherwise the scan refines bits already sent.
        if (header.getSuccessiveHigh() == 0)
        {
            // Initial pass
            scanMode = isDCscan ? 0 : 1;
        }
        else
        {
            // Refinement pass
            scanMode = isDCscan ? 2 : 3;
            // Set correction buffers
            if (!isDCscan)
            {
                // AC refinement needs the buffer even while gathering, since correction bits are
                // buffered in both modes.
                correctionBits = new int[1000];
            }
        }

        setOptimizing(true);
    }

    // Prepares the encoder for writing the current scan
    @Override
    public void generateTables()
    {
        // Zero derivative values
        lastDc = new int[5];
        // lastDc was zeroed just above, so written DC differences start from zero rather than from
        // values the gather pass left behind.
        ScanHeader header = this.getEncoderState().currentEntry();
        boolean isDCscan = (header.spectralStart & 255) == 0;

        // Allocate statistics per table
        for (int m = 0; m < header.componentIds.length; m++)
        {
            int componentId = header.componentIds[m];
            ScanComponent component = this.getEncoderState().getEntropyCoder().getComponents()[componentId];
            byte selector;
            if (isDCscan)
            {
                selector = component.getSelectorHigh();
            }
            else
            {
                selector = component.getSelectorLow();
            }
            // Only AC scans need tableIndex and the correction buffer; a buffer already allocated
            // in startScan is reused.
            if (isDCscan == false)
            {
                tableIndex = selector;
                if (correctionBits == null)
                {
                    correctionBits = new int[1000];
                }
            }

            // Alloc new statistics block where needed
            if (frequencies[selector & 255] == null) frequencies[selector & 255] = new long[257];
            // Clear statistics block (they may have been used by a previous scan)
            Arrays.fill(frequencies[selector & 255], 0L);
        }

        // Mode is chosen as in startScan.
        if (header.getSuccessiveHigh() == 0)
        {
            // Initial pass
            scanMode = isDCscan ? 0 : 1;
        }
        else
        {
            // Refinement pass
            scanMode = isDCscan ? 2 : 3;
        }
    }

    /**
     * Counts one block's symbols without writing; counts go into frequencies for
     * createHuffmanTables.
     */
    @Override
    public void gatherStatistics(short[][] newBlock)
    {
        gatheringStats = true;
        // gatheringStats is set again here, so counting happens even if tables were already built.
        encodeBlocks(newBlock);
    }
}
