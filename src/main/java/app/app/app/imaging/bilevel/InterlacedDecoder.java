package app.app.app.imaging.bilevel;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.BaseException;

import java.util.ArrayList;
import java.util.List;

/**
 * A symbol dictionary segment (ITU-T T.88, 7.4.2 and the symbol dictionary decoding procedure
 * 6.5). It decodes its new symbols height class by height class, each symbol either by the
 * generic region procedure, as a refinement of one symbol, or as an aggregate of symbols through
 * the text region procedure; with Huffman coding and no refinement, a height class is one
 * collective bitmap (uncompressed or MMR) cut into its symbols. The exported symbols, chosen from
 * the input symbols of the referred dictionaries and the new ones by alternating runs of export
 * flags, are what text regions and later dictionaries see ({@link #getPieceCount}, {@link #getRow}).
 *
 * The integer contexts it uses are the reader's: symbolHeightContexts (IADH), symbolWidthContexts
 * (IADW), textContexts (IAAI), refinementContexts (IAEX), heightDeltaContexts and
 * widthDeltaContexts (IARDX, IARDY, shared with text regions) and pageStripeContexts (IAID).
 */
final class InterlacedDecoder extends Segment {

    private Bitmap2[] exported = new Bitmap2[0];

    InterlacedDecoder(Segment.DecoderOptions options) {
        super(options);
    }

    /** The number of symbols this dictionary exports. */
    final int getPieceCount() {
        return exported.length;
    }

    /** The index-th exported symbol. */
    final Bitmap2 getRow(int index) {
        return exported[index];
    }

    @Override
    protected final void parseData() {
        int flags = reader.readValue(2);
        boolean huffman = (flags & 0x0001) != 0;
        boolean refineAggregate = (flags & 0x0002) != 0;
        int huffDh = (flags >> 2) & 0x03;
        int huffDw = (flags >> 4) & 0x03;
        int huffBmSize = (flags >> 6) & 0x01;
        int huffAggInst = (flags >> 7) & 0x01;
        int template = (flags >> 10) & 0x03;
        int refineTemplate = (flags >> 12) & 0x01;

        byte[] atX = null;
        byte[] atY = null;
        if (!huffman) {
            int count = template == 0 ? 4 : 1;
            byte[] bytes = reader.readBytes(2 * count);
            atX = new byte[count];
            atY = new byte[count];
            for (int i = 0; i < count; i++) {
                atX[i] = bytes[2 * i];
                atY[i] = bytes[2 * i + 1];
            }
        }
        byte[] refineAtX = null;
        byte[] refineAtY = null;
        if (refineAggregate && refineTemplate == 0) {
            byte[] bytes = reader.readBytes(4);
            refineAtX = new byte[] { bytes[0], bytes[2] };
            refineAtY = new byte[] { bytes[1], bytes[3] };
        }
        int exportedCount = reader.readValue(4);
        int newCount = reader.readValue(4);
        reader.ensureData();

        // input symbols and custom tables from the referred segments, in their order
        List<Bitmap2> inputs = new ArrayList<Bitmap2>();
        List<HuffmanTable> customTables = new ArrayList<HuffmanTable>();
        for (int number : getReferredSegments()) {
            Segment segment = reader.findSegment(number);
            if (segment instanceof InterlacedDecoder) {
                InterlacedDecoder dictionary = Coercions.castOrNull(segment, InterlacedDecoder.class);
                for (int i = 0; i < dictionary.getPieceCount(); i++) {
                    inputs.add(dictionary.getRow(i));
                }
            } else if (segment instanceof ModelReader) {
                customTables.add(Coercions.castOrNull(segment, ModelReader.class).getModel());
            }
        }
        int tableIndex = 0;
        HuffmanTable dhTable = null;
        HuffmanTable dwTable = null;
        HuffmanTable bmSizeTable = null;
        HuffmanTable aggInstTable = null;
        if (huffman) {
            dhTable = huffDh == 0 ? HuffmanTable.standardTableB4
                    : huffDh == 1 ? HuffmanTable.standardTableB5 : customTable(customTables, tableIndex++);
            dwTable = huffDw == 0 ? HuffmanTable.standardTableB2
                    : huffDw == 1 ? HuffmanTable.standardTableB3 : customTable(customTables, tableIndex++);
            bmSizeTable = huffBmSize == 0 ? HuffmanTable.standardTableB1 : customTable(customTables, tableIndex++);
            aggInstTable = huffAggInst == 0 ? HuffmanTable.standardTableB1 : customTable(customTables, tableIndex++);
            if (refineAggregate) {
                throw new BaseException("Huffman coded symbol dictionaries with refinement are not supported");
            }
        }

        int inputCount = inputs.size();
        int symbolCodeLength = 0;
        while ((1 << symbolCodeLength) < inputCount + newCount) {
            symbolCodeLength++;
        }
        Bitmap2[] symbols = new Bitmap2[inputCount + newCount];
        for (int i = 0; i < inputCount; i++) {
            symbols[i] = inputs.get(i);
        }

        ArithmeticDecoder decoder = reader.getSegmentHeader();
        IntegerDecoder huffmanDecoder = reader.getArithmeticIntegerDecoder();
        if (huffman) {
            huffmanDecoder.reset();
        } else {
            reader.resetContexts(symbolCodeLength);
            reader.setStripeLengths(template, null);
            if (refineAggregate) {
                reader.setStripeCounts(refineTemplate, null);
            }
            decoder.init();
        }

        int[] value = new int[1];
        int decoded = 0;
        int classHeight = 0;
        while (decoded < newCount) {
            // height class delta height
            if (!(huffman ? huffmanDecoder.decodeTable(dhTable, value)
                    : decoder.decodeInteger(value, reader.symbolHeightContexts))) {
                throw new BaseException("Invalid symbol height class");
            }
            classHeight += value[0];
            int symbolWidth = 0;
            int totalWidth = 0;
            int classFirst = decoded;
            List<Integer> widths = new ArrayList<Integer>();
            while (true) {
                // delta width; out of band ends the height class
                if (!(huffman ? huffmanDecoder.decodeTable(dwTable, value)
                        : decoder.decodeInteger(value, reader.symbolWidthContexts))) {
                    break;
                }
                if (decoded >= newCount) {
                    throw new BaseException("Too many symbols in the symbol dictionary");
                }
                symbolWidth += value[0];
                totalWidth += symbolWidth;
                if (!huffman) {
                    Bitmap2 symbol;
                    if (!refineAggregate) {
                        symbol = BitPlaneDecoder.decodeBlock(reader, false, symbolWidth, classHeight,
                                template, false, false, null, atX, atY, 0);
                    } else {
                        decoder.decodeInteger(value, reader.textContexts);
                        int instances = value[0];
                        if (instances == 1) {
                            int id = (int) decoder.decodeLongBits(symbolCodeLength, reader.pageStripeContexts);
                            decoder.decodeInteger(value, reader.heightDeltaContexts);
                            int rdx = value[0];
                            decoder.decodeInteger(value, reader.widthDeltaContexts);
                            int rdy = value[0];
                            if (id >= inputCount + decoded) {
                                throw new BaseException("Invalid symbol id");
                            }
                            symbol = RefinementRegion.decodeRefinement(reader, symbolWidth, classHeight,
                                    refineTemplate, symbols[id], rdx, rdy, false, refineAtX, refineAtY);
                        } else {
                            symbol = TextRegionSegment.decodeTextRegion(reader, symbolWidth, classHeight, 1,
                                    instances, 0, false, true, false, 1, symbolCodeLength, symbols,
                                    inputCount + decoded, 0, 0, refineTemplate, refineAtX, refineAtY, null);
                        }
                    }
                    symbols[inputCount + decoded] = symbol;
                } else {
                    widths.add(symbolWidth);
                }
                decoded++;
            }
            if (huffman) {
                // one collective bitmap for the height class
                if (!huffmanDecoder.decodeTable(bmSizeTable, value)) {
                    throw new BaseException("Invalid collective bitmap size");
                }
                int size = value[0];
                huffmanDecoder.reset();
                Bitmap2 collective;
                if (size == 0) {
                    collective = new Bitmap2(totalWidth, classHeight);
                    int stride = (totalWidth + 7) >> 3;
                    byte[] data = reader.readBytes(stride * classHeight);
                    if (data != null) {
                        System.arraycopy(data, 0, collective.getData(), 0, data.length);
                    }
                } else {
                    collective = TextRegionDecoder.decodeBitmap(reader, totalWidth, classHeight, size);
                }
                int x = 0;
                for (int i = 0; i < widths.size(); i++) {
                    int width = widths.get(i);
                    symbols[inputCount + classFirst + i] = collective.subBitmap(x, 0, width, classHeight);
                    x += width;
                }
            }
        }

        // export flags: runs of not exported and exported symbols, alternating, over all symbols
        List<Bitmap2> exports = new ArrayList<Bitmap2>();
        boolean export = false;
        int index = 0;
        while (index < symbols.length) {
            if (!(huffman ? huffmanDecoder.decodeTable(HuffmanTable.standardTableB1, value)
                    : decoder.decodeInteger(value, reader.refinementContexts))) {
                throw new BaseException("Invalid export run");
            }
            int run = value[0];
            if (run < 0 || index + run > symbols.length) {
                throw new BaseException("Invalid export run");
            }
            for (int i = 0; i < run; i++) {
                if (export) {
                    exports.add(symbols[index]);
                }
                index++;
            }
            export = !export;
        }
        if (exports.size() != exportedCount) {
            throw new BaseException("Exported symbol count does not match");
        }
        exported = exports.toArray(new Bitmap2[0]);
    }

    private static HuffmanTable customTable(List<HuffmanTable> tables, int index) {
        if (index >= tables.size()) {
            throw new BaseException("Missing custom Huffman table");
        }
        return tables.get(index);
    }
}
