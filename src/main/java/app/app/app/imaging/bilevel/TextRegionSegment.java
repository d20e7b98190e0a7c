/*
 * Decodes a text region, a bitmap built by placing symbol bitmaps from referred segments,
 * optionally refined, in strips. parseData reads the region flags, and in Huffman mode also the
 * table selection and a symbol ID code table. It then gathers the input symbols from the referred
 * segments and readies the reader. createBitmap hands these fields to the static decodeTextRegion,
 * which reads strip and symbol positions and combines each symbol into a fresh bitmap. Both steps
 * read from the same reader, so parseData must finish before createBitmap runs.
 */
package app.app.app.imaging.bilevel;

import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.BaseException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

import java.util.Iterator;

/// <summary>
/// Decodes and represents a segment containing text region data.
/// </summary>
final class TextRegionSegment extends RegionSegment
{
    //region Private Fields

    /// <summary>
    /// The total number of input symbols from the referred segments.
    /// </summary>
    private int symbolCount;

    /// <summary>
    /// Bit 15 of the region flags, passed on as the refinement template.
    /// </summary>
    private int refineFlag;

    /// <summary>
    /// The number of symbol instances.
    /// </summary>
    private int numInstances;

    /// <summary>
    /// Bits 2-3 of the region flags, used as the log2 of the strip size.
    /// </summary>
    private int refCorner;

    /// <summary>
    /// The Huffman table selection flags.
    /// </summary>
	private int huffFlags;

    /// <summary>
    /// Whether symbol instances may be refined.
    /// </summary>
    private boolean refineEnabled;

    /// <summary>
    /// Bit 6 of the region flags, passed on as the transposed setting.
    /// </summary>
    private boolean defaultPixel;

    /// <summary>
    /// Bit 9 of the region flags, which selects whether the region starts filled or cleared.
    /// </summary>
    private boolean transposed;

    /// <summary>
    /// Bits 4-5 of the region flags, passed on as the reference corner.
    /// The allowed values are:
    /// <list type="bullet">
    /// <item>0 (Bottom Left)</item>
    /// <item>1 (Top Left)</item>
    /// <item>2 (Bottom Right)</item>
    /// <item>3 (Top Right)</item>
    /// </list>
    /// </summary>
    private int transposeCorner;

    /// <summary>
    /// Bits 7-8 of the region flags, passed on as the combination operator.
    /// </summary>
    private int stripSpacing;

	/// <summary>
	/// The signed offset added between consecutive symbols of a strip.
	/// </summary>
	private int dsOffset;

	/// <summary>
	/// The refinement delta X locations.
	/// </summary>
	private byte[] refineDeltaXs = null;

	/// <summary>
	/// The refinement delta Y locations.
	/// </summary>
	private byte[] refineDeltaYs = null;

	/// <summary>
	/// The symbol code length.
	/// </summary>
	private int symbolCodeLength;

	/// <summary>
	/// The symbol table.
	/// </summary>
	private lib.shared.core.runtime.port.system.xml.NodeList2 symbolTable = new lib.shared.core.runtime.port.system.xml.NodeList2();

    /// <summary>
    /// The symbol bitmaps.
    /// </summary>
    private Bitmap2[] symbols = null;

    /// <summary>
    /// The Huffman table selection.
    /// </summary>
    private HuffmanTableSelection huffTables = null;

    //endregion

    /// <summary>
    /// Initializes a new instance of the <see cref="TextRegionSegment"/> class.
    /// </summary>
    /// <param name="options">The decoder options.</param>
    TextRegionSegment(Segment.DecoderOptions options)
    {
        super(options);
    }

    /**
     * Builds the region bitmap strip by strip: it decodes a strip T and a first S, then places
     * symbols until an out-of-band S delta ends the strip, and stops once numberOfInstances
     * symbols are placed and the current strip has ended. For each value, an sbHuff of 0 selects
     * getArithmeticIntegerDecoder().decodeTable with a table from huffTables; any other value
     * selects a decodeInteger call on the segment header with a context set taken from the reader.
     */
    static Bitmap2 decodeTextRegion(SegmentReader reader, int bmWidth, int bmHeight, int sbHuff, int numberOfInstances, int stripSize,
                                    boolean defaultPixel, boolean refineEnabled, boolean transposed, int refCorner, int symbolCodeLength, Bitmap2[] syms, int symCount,
                                    int combOp, int dsOffset, int refineFlag, byte[] refineDeltaXs, byte[] refineDeltaYs, HuffmanTableSelection huffTables)
    {
        Bitmap2 bitmap = new Bitmap2(bmWidth, bmHeight);
		// stripSize is a log2: a value of 2 gives strips of 4, and a value of 0 gives strips of 1,
		// which skips the per-symbol T offset read.
		int strips = (1 << stripSize);

		// start from the default pixel value
        if (defaultPixel)
        {
            bitmap.fill();
        }
        else
        {
            bitmap.clear();
        }

        int pixels, STRIPT, firstS, FIRSTS;
		// One-element cell shared by all decode calls: ident[0] is seeded before each call and
		// holds the result after it.
		int[] ident = new int[1];

		// initial strip T
		if (sbHuff == 0)
        {
            ident[0] = 0;
			reader.getArithmeticIntegerDecoder().decodeTable(huffTables.dtTable, ident);
			STRIPT = ident[0];
		}
        else
        {
            ident[0] = 0;
            reader.getSegmentHeader().decodeInteger(ident, reader.aggregateContexts);
			STRIPT = ident[0];
		}

        // The first value is scaled and negated: with strips of 4 and a decoded 2, STRIPT starts
        // at -8, and each strip then adds its own delta times the strip size.
        STRIPT *= -strips;
		FIRSTS = 0;
        int sumFirstS = 0;
        int inst = 0;

        // inst counts placed symbols across all strips; the check runs only between strips,
        // because the inner loop ends only on an out-of-band S delta.
        while (inst < numberOfInstances)
        {
            // strip T delta
            if (sbHuff == 0)
            {
                ident[0] = 0;
				reader.getArithmeticIntegerDecoder().decodeTable(huffTables.dtTable, ident);
				pixels = ident[0];
			}
            else
            {
                ident[0] = 0;
				reader.getSegmentHeader().decodeInteger(ident, reader.aggregateContexts);
				pixels = ident[0];
			}

			// With strips of 4, a delta of 3 moves STRIPT from -8 to 4.
			STRIPT += pixels * strips;

            // first S delta of the strip
            if (sbHuff == 0)
            {
                // FIRSTS carries the most recently decoded S delta, and that value is what gets
                // seeded into ident before this read.
                ident[0] = FIRSTS;
				reader.getArithmeticIntegerDecoder().decodeTable(huffTables.firstSTable, ident);
				FIRSTS = ident[0];
			}
            else
            {
                ident[0] = FIRSTS;
				reader.getSegmentHeader().decodeInteger(ident, reader.patternContexts);
				FIRSTS = ident[0];
			}

			// First S values add up over the strips, so each strip starts relative to the previous
			// strip's start: deltas 5 then 3 put the strips at S 5 and 8.
			sumFirstS += FIRSTS;
			firstS = sumFirstS;

			// symbol instances of the current strip
			while (true)
            {
                // T offset within the strip
                if (strips == 1)
                {
                    // With one-row strips there is no T offset to read, so every symbol sits on
                    // STRIPT.
                    pixels = 0;
                }
                else if (sbHuff == 0)
                {
                    pixels = (int) reader.getArithmeticIntegerDecoder().readBits(stripSize);
                }
                else
                {
                    ident[0] = pixels;
					reader.getSegmentHeader().decodeInteger(ident, reader.genericContexts);
					pixels = ident[0];
				}

				int CURT = STRIPT + pixels;

				// symbol ID
				int symbolId;
				// A symbol ID table exists only when parseData read non-zero code lengths for it;
				// otherwise the ID is read as a plain symbolCodeLength-bit number.
				if (sbHuff == 0 && huffTables.symbolIdTable != null)
                {
                    ident[0] = 0;
					reader.getArithmeticIntegerDecoder().decodeTable(huffTables.symbolIdTable, ident);
					symbolId = ident[0];
				}
                else if (sbHuff == 0)
                {
                    long sid = reader.getArithmeticIntegerDecoder().readBits(symbolCodeLength);
                    symbolId = (int) sid;
				}
                else
                {
					long sid = reader.getSegmentHeader().decodeLongBits(symbolCodeLength, reader.pageStripeContexts);
                    symbolId = (int) sid;
                }

				// The unsigned comparison rejects negative IDs as well as IDs at or past symCount,
				// so the syms lookups below stay in range.
				if ((symbolId & 0xFFFFFFFFL) >= symCount)
                {
                    throw new BaseException("Invalid symbol ID");
                }

                // refinement indicator
                boolean RI;

                if (refineEnabled)
                {
                    if (sbHuff == 0)
                    {
                        RI = (int) reader.getArithmeticIntegerDecoder().readBits(1) != 0;
                    }
                    else
                    {
                        ident[0] = 0;
						reader.getSegmentHeader().decodeInteger(ident, reader.exceptionContexts);
						RI = ident[0] != 0;
					}
                }
                else
                {
                    RI = false;
                }

				Bitmap2 ib;
                if (RI)
                {
                    int RDW, RDH, RDX, RDY;

					if (sbHuff == 0)
                    {
                        ident[0] = 0;
						reader.getArithmeticIntegerDecoder().decodeTable(huffTables.rdwTable, ident);
						RDW = ident[0];

						ident[0] = 0;
						reader.getArithmeticIntegerDecoder().decodeTable(huffTables.rdhTable, ident);
						RDH = ident[0];

						ident[0] = 0;
						reader.getArithmeticIntegerDecoder().decodeTable(huffTables.rdxTable, ident);
						RDX = ident[0];

						ident[0] = 0;
						reader.getArithmeticIntegerDecoder().decodeTable(huffTables.rdyTable, ident);
						RDY = ident[0];

						ident[0] = 0;
						// The size value read here is not kept; the decoder is then reset and the
						// segment header re-initialized before decodeRefinement reads from the
						// same reader.
						reader.getArithmeticIntegerDecoder().decodeTable(huffTables.rsizeTable, ident);

						reader.getArithmeticIntegerDecoder().reset();
                        reader.getSegmentHeader().init();
                    }
                    else
                    {
                        ident[0] = 0;
						reader.getSegmentHeader().decodeInteger(ident, reader.dictionaryContexts);
						RDW = ident[0];

						ident[0] = 0;
						reader.getSegmentHeader().decodeInteger(ident, reader.halftoneContexts);
						RDH = ident[0];

						ident[0] = 0;
						reader.getSegmentHeader().decodeInteger(ident, reader.heightDeltaContexts);
						RDX = ident[0];

						ident[0] = 0;

						reader.getSegmentHeader().decodeInteger(ident, reader.widthDeltaContexts);
						RDY = ident[0];
					}

                    // This halves the delta, rounding toward minus infinity: RDW 3 gives 1, RDW -3
                    // gives -4/2 = -2, and RDW 0 gives 0.
                    int idI = RDW > 0 ? RDW : RDW - 1;
                    int rdwI = idI / 2;

                    idI = RDH > 0 ? RDH : RDH - 1;
                    int rdhI = idI / 2;

                    // reference offsets for the refinement
                    int grReferenceDX = rdwI + RDX;
                    // The reference offsets are the halved size deltas plus the decoded position
                    // deltas; RDW -3 with RDX 1 gives grReferenceDX -1.
                    int grReferenceDY = rdhI + RDY;

                    // The refined bitmap is RDW wider and RDH taller than the source symbol, so
                    // negative deltas shrink it.
                    ib = RefinementRegion.decodeRefinement(reader,
                        RDW + syms[symbolId].getWidth(),
                        RDH + syms[symbolId].getHeight(),
                        refineFlag,
                        syms[symbolId],
                        grReferenceDX,
                        grReferenceDY,
                        false,
                        refineDeltaXs,
                        refineDeltaYs);
                }
                else
                {
                    // Without refinement, the symbol bitmap from syms is placed as it is.
                    ib = syms[symbolId];
                }

				// S position of the next symbol before the delta is added
				int nextS;

				// In this branch CURT goes to combine as the first position argument and firstS as
				// the second, the reverse of the other branch, and the symbol height sets the S
				// extent.
				if (transposed)
                {
                    switch (refCorner)
                    {
                        case 0: // BottomLeft
                        case 1: // TopLeft
                            break;

                        case 2: // BottomRight
                        case 3: // TopRight
                            // Right-hand corners move CURT back by the symbol width minus one: a
                            // symbol 6 wide at CURT 20 is placed from 15.
                            CURT = CURT - ib.getWidth() + 1;
                            break;

                        default:
                            throw new BaseException(StringUtils2.format("Invalid ref corner value ({0})", refCorner));
                    }

                    // nextS is the last S coordinate the symbol covers: firstS 10 and height 5
                    // give 14.
                    nextS = firstS + (ib.getHeight() - 1);
                    bitmap.combine(ib, CURT, firstS, combOp);
                }
                else
                {
                    switch (refCorner)
                    {
                        case 0: // BottomLeft
                        case 2: // BottomRight
                            // Bottom corners move CURT up by the height minus one: a symbol 8 high
                            // at CURT 30 is placed from 23.
                            CURT = CURT - ib.getHeight() + 1;
                            break;

                        case 1: // TopLeft
                        case 3: // TopRight
                            break;

						default:
                            throw new BaseException(StringUtils2.format("Invalid ref corner value ({0})", refCorner));
                    }

                    nextS = firstS + (ib.getWidth() - 1);
                    bitmap.combine(ib, firstS, CURT, combOp);
                }

                // The count rises before the S delta read, so the last symbol of a strip still
                // counts when the out-of-band result breaks the loop.
                inst++;

				// S delta to the next symbol; out of band ends the strip
                if (sbHuff == 0)
                {
                    ident[0] = FIRSTS;
					// A false return is the out-of-band case: the strip ends, and FIRSTS keeps
					// what ident now holds for the next strip's first S read.
					if (!reader.getArithmeticIntegerDecoder().decodeTable(huffTables.dsTable, ident))
                    {
                        FIRSTS = ident[0];
						break;
                    }

					FIRSTS = ident[0];
				}
                else
                {
                    ident[0] = FIRSTS;
					if (!reader.getSegmentHeader().decodeInteger(ident, reader.symbolDeltaContexts))
                    {
						FIRSTS = ident[0];
						break;
                    }

					FIRSTS = ident[0];
				}

				// The next symbol starts after the previous one's last S plus the decoded delta
				// and dsOffset: nextS 14, delta 2 and dsOffset -1 give 15.
				firstS = nextS + (FIRSTS + dsOffset);
			}
        }

		return bitmap;
    }

    /// <summary>
    /// Parses the segment data.
    /// </summary>
    @Override protected final void parseData()
    {
        // The base reads size, position and the combination byte first; the two bytes of text
        // region flags follow them in the stream.
        super.parseData();
        reader.ensureData();

        // region flags
        short flags = (short) reader.readValue(2);

        // regionFlags must be set before the first getEncodingMode call below, which reads bit 0
        // of it.
        regionFlags = flags;

        refCorner = flags >> 2 & 0x03;
        transposed = ((flags >> 9) & 0x1) != 0;
        defaultPixel = ((flags >> 6) & 0x1) != 0;
        refineEnabled = ((flags >> 1) & 0x1) != 0;
        refineFlag = (flags >> 15) & 0x1;
        transposeCorner = ((flags >> 4) & 0x03);
        stripSpacing = ((flags >> 7) & 0x03);

        // Bits 10 to 14 form a 5-bit two's complement offset that is added to every S step within
        // a strip.
        dsOffset = (flags >> 10) & 0x1F;

        // sign-extend the 5-bit offset
        if ((dsOffset & 0x10) != 0)
        {
            // Raw 0x1F becomes -1 and raw 0x10 becomes -16, while values 0 to 15 stay as they are.
            dsOffset |= 0xfffffff0;
        }

		if (getEncodingMode() == 0)
        {
            // Huffman table selection flags
            huffFlags = reader.readValue(2);

            huffTables = new HuffmanTableSelection();

            HuffmanTable table;

            int tablesCount = 0;

            // flags bit 0-1 SBHUFFFS selection (first S)
            switch (huffFlags & 0x03)
            {
                case 0:
                    table = HuffmanTable.standardTableB6;
                    huffTables.firstSTable = table;
                    break;

                case 1:
                    huffTables.firstSTable = HuffmanTable.standardTableB7;
                    break;

                case 3:
                    huffTables.firstSTable = getCustomTable(tablesCount);
                    tablesCount++;
                    break;

                default:
                    // Only value 2 reaches here, and this field has no table for it, so parsing
                    // stops.
                    throw new BaseException("Invalid data in SBHUFSS field");
            }

            // flags bit 2-3 SBHUFFDS selection
            switch ((huffFlags >> 2) & 0x03)
            {
                case 0:
                    huffTables.dsTable = HuffmanTable.standardTableB8;
                    break;

                case 1:
                    huffTables.dsTable = HuffmanTable.standardTableB9;
                    break;

                case 2:
                    huffTables.dsTable = HuffmanTable.standardTableB10;
                    break;

                case 3:
                    huffTables.dsTable = getCustomTable(tablesCount);
                    tablesCount++;
                    break;
            }

            // flags bit 4-5 SBHUFFDT selection
            switch ((huffFlags >> 4) & 0x03)
            {
                case 0:
                    huffTables.dtTable = HuffmanTable.standardTableB11;
                    break;

                case 1:
                    huffTables.dtTable = HuffmanTable.standardTableB12;
                    break;

                case 2:
                    huffTables.dtTable = HuffmanTable.standardTableB13;
                    break;

                case 3:
                    huffTables.dtTable = getCustomTable(tablesCount);
                    tablesCount++;
                    break;
            }

            // flags bit 6-7 SBHUFFRDW selection
            switch ((huffFlags >> 6) & 0x03)
            {
                case 0:
                    huffTables.rdwTable = HuffmanTable.standardTableB14;
                    break;

                case 1:
                    huffTables.rdwTable = HuffmanTable.standardTableB15;
                    break;

                case 2:
                    throw new BaseException("Invalid value of SBUFFRDW");

                case 3:
                    huffTables.rdwTable = getCustomTable(tablesCount);
                    tablesCount++;
                    break;
            }

            // flags bit 8-9 SBHUFFRDH selection
            switch ((huffFlags >> 8) & 0x03)
            {
                case 0:
                    huffTables.rdhTable = HuffmanTable.standardTableB14;
                    break;

                case 1:
                    huffTables.rdhTable = HuffmanTable.standardTableB15;
                    break;

                case 2:
                    throw new BaseException("Invalid value of SBUFFRDH");

                case 3:
                    huffTables.rdhTable = getCustomTable(tablesCount);
                    tablesCount++;
                    break;
            }

            // flags bit 10-11 SBHUFFRDX selection
            switch ((huffFlags >> 10) & 0x03)
            {
                case 0:
                    huffTables.rdxTable = HuffmanTable.standardTableB14;
                    break;

                case 1:
                    huffTables.rdxTable = HuffmanTable.standardTableB15;
                    break;

                case 2:
                    throw new BaseException("Invalid value of SBUFFRDX");

                case 3:
                    huffTables.rdxTable = getCustomTable(tablesCount);
                    tablesCount++;
                    break;
            }

            // flags bit 12-13 SBHUFFRDY selection
            switch ((huffFlags >> 12) & 0x03)
            {
                case 0:
                    huffTables.rdyTable = HuffmanTable.standardTableB14;
                    break;

                case 1:
                    huffTables.rdyTable = HuffmanTable.standardTableB15;
                    break;

                case 2:
                    throw new BaseException("Invalid value of SBUFFRDY");

                case 3:
                    huffTables.rdyTable = getCustomTable(tablesCount);
                    tablesCount++;
                    break;
            }

            // flags bit 14 SBHUFFRSIZE selection
            if (((huffFlags >> 14) & 0x1) == 0)
            {
                huffTables.rsizeTable = HuffmanTable.standardTableB1;
            }
            else
            {
                // RSIZE is the last selection, so the counter is not advanced after it.
                huffTables.rsizeTable = getCustomTable(tablesCount);
            }
        }

		// refinement adaptive template offsets
        if (refineEnabled && refineFlag == 0)
        {
            // Four bytes in x, y, x, y order give the two adaptive template offsets; they are read
            // only when refinement is on and the refinement template is 0.
            byte[] bytes = reader.readBytes(4);
            refineDeltaXs = new byte[2];
            refineDeltaYs = new byte[2];

            for (int i = 0, j = 0; i < 2; ++i)
            {
                refineDeltaXs[i] = bytes[j++];
                refineDeltaYs[i] = bytes[j++];
            }
        }

		numInstances = reader.readValue(4);

		getEncodingMode();

		// collect the input symbols of the referred segments
		symbolCount = 0;

		lib.shared.core.runtime.port.system.xml.NodeList2 inputSymbols = new lib.shared.core.runtime.port.system.xml.NodeList2();

		int i = 0;

		// Referred segments are scanned in order; segments that are neither kind below add
		// nothing.
		while (i < getReferredSegments().length)
        {
            int ref = getReferredSegments()[i];
            Segment seg = reader.findSegment(ref);

            if (seg instanceof InterlacedDecoder)
            {
				int len = Coercions.castOrNull(seg, InterlacedDecoder.class).getPieceCount();

				// Each InterlacedDecoder segment adds its getPieceCount to symbolCount, so symbol
				// IDs run across all of them end to end.
				symbolCount += len;
				inputSymbols.add(seg);
            }
			else if (seg instanceof ModelReader)
            {
                // ModelReader segments are kept in symbolTable and add no symbols.
                symbolTable.add(seg);
            }

			i++;
		}

        // This finds the smallest bit count whose power of two reaches symbolCount: 5 symbols give
        // 3 bits, and 0 or 1 symbols give 0.
        for (symbolCodeLength = 0; (1 << symbolCodeLength) < symbolCount; ++symbolCodeLength)
        {
            // Empty block
        }

        symbols = new Bitmap2[symbolCount];

		int j = 0;

		Iterator iter2 = inputSymbols.iterator();
		while (iter2.hasNext())
        {
			InterlacedDecoder seg = (InterlacedDecoder) iter2.next();
			i = 0;

			while (i < seg.getPieceCount())
            {
                // Rows are copied in referral order, so with 3 and then 2 pieces, the second
                // segment's rows become IDs 3 and 4.
                symbols[j++] = seg.getRow(i);
				i++;
			}
		}

		if (getEncodingMode() == 0)
        {
            // read the symbol ID Huffman table
            long[] codeLengths = new long[36];

			reader.getArithmeticIntegerDecoder().reset();

			// run code lengths
			for (int k = 0; k < 35; k++)
            {
                // Thirty-five 4-bit code lengths are read for the table that later decodes the
                // symbol ID lengths.
                codeLengths[k] = reader.getArithmeticIntegerDecoder().readBits(4);
            }

            lib.shared.core.runtime.port.system.xml.NodeList2 cll = new lib.shared.core.runtime.port.system.xml.NodeList2();

            for (int k = 0; k < 35; ++k)
            {
                int rangeLow = k;
				int prefLength = 0;

				// Entries 0 to 31 stand for their own index with no extra bits; entries 32 to 34
				// get the value and extra-bit count set here.
				switch (k)
                {
					case 32:
						prefLength = 2;
						rangeLow = 259;
						break;

					case 33:
						prefLength = 3;
						rangeLow = 515;
						break;

					case 34:
						prefLength = 7;
						rangeLow = 523;
						break;
				}

				// A zero length leaves a value out of the table; if all 35 are zero, no symbol ID
				// table is built and decodeTextRegion falls back to fixed-length IDs.
				if ((codeLengths[k] & 0xFFFFFFFFL) > 0)
                {
					cll.add(new HuffmanTable.HuffmanLine(
                        rangeLow, codeLengths[k], prefLength, 0L));
				}
            }

            if (cll.size() != 0)
            {
                HuffmanTable st = new HuffmanTable(cll);
				st.assignCodes();

				codeLengths = new long[symbolCount];
                HuffmanTable.HuffmanLine[] lines = new HuffmanTable.HuffmanLine[symbolCount];

				int[] ident = new int[1];

				// symbol code lengths, with repeat and zero runs
				for (int k = 0; k < codeLengths.length;)
                {
                    ident[0] = 0;
					reader.getArithmeticIntegerDecoder().decodeTable(st, ident);

					// Bit 0x100 marks a repeat of the previous length, with the low byte as the
					// count: 0x103 at index 2 copies entry 1 into entries 2, 3 and 4. A repeat at
					// index 0 has no previous length and is refused, as is any run past the end.
					if ((ident[0] & 0x100) != 0)
                    {
						if ((ident[0] & 0xFF) > 0 && (k == 0 || (ident[0] & 0xFF) > codeLengths.length - k))
                        {
                            throw new BaseException("Invalid symbol code length run");
                        }

						for (int run = 0; run < (ident[0] & 0xFF); run++)
                        {
							codeLengths[k] = codeLengths[k - 1];
							k += 1;
						}
					}
                    else
                    {
                        // Bit 0x200 marks a run of zero lengths, bounded by the entries left; any
                        // other value is a single length.
                        if ((ident[0] & 0x200) != 0)
                        {
                            if ((ident[0] & 0xFF) > codeLengths.length - k)
                            {
                                throw new BaseException("Invalid symbol code length run");
                            }

                            for (int run = 0; run < (ident[0] & 0xFF); run++)
                            {
                                codeLengths[k] = 0;
                                k++;
                            }
                        }
                        else
                        {
                            codeLengths[k] = ident[0];
                            k++;
                        }
                    }
                }

				for (int k = 0; k < symbolCount; k++)
                {
                    // Each symbol ID becomes a line with its decoded length and no extra bits, and
                    // assignCodes then gives out the codes.
                    lines[k] = new HuffmanTable.HuffmanLine(k, codeLengths[k], 0, 0L);
                }

                huffTables.symbolIdTable = new HuffmanTable(lines);
				huffTables.symbolIdTable.assignCodes();

				reader.getArithmeticIntegerDecoder().reset();
            }
        }
        else
        {
			// In arithmetic mode no table is built; the reader's contexts are reset for the symbol
			// code length and the segment header is re-initialized.
			reader.resetContexts(symbolCodeLength);
			reader.getSegmentHeader().init();
		}
        if (refineEnabled)
        {
			reader.setStripeCounts(refineFlag, null);
		}
	}

    /// <summary>
    /// Decodes the segment data to produce a <see cref="Bitmap2"/>.
    /// </summary>
    /// <returns>A <see cref="Bitmap2"/> containing the segment's data.</returns>
    @Override protected final Bitmap2 createBitmap()
    {
		// symbols.length is the bound for symbol IDs, and huffTables is null unless the mode is 0,
		// which is the only mode whose branches read it.
		return decodeTextRegion(reader, getWidth(), getHeight(), getEncodingMode(), numInstances, refCorner,
            transposed, refineEnabled, defaultPixel, transposeCorner, symbolCodeLength, symbols, symbols.length, stripSpacing, dsOffset, refineFlag, refineDeltaXs, refineDeltaYs, huffTables);
    }

    /// <summary>
    /// The region segment flags (two bytes); bit 0 is SBHUFF.
    /// </summary>
    private int regionFlags;

    /// <summary>
    /// 0 when the region is Huffman coded (SBHUFF set), 1 when it is arithmetic coded: parseData
    /// reads the Huffman table selection, and decodeTextRegion takes its Huffman branches, on 0.
    /// </summary>
    private int getEncodingMode()
    {
        return (regionFlags & 0x01) != 0 ? 0 : 1;
    }

	/// <summary>
	/// Defines variables that define the Huffman table selection.
	/// </summary>
	static final class HuffmanTableSelection
    {
        /**
         * These defaults hold until parseData overwrites each field in Huffman mode; symbolIdTable
         * has no default and stays null unless code lengths were read.
         */
        HuffmanTable dtTable = HuffmanTable.standardTableB11;
        HuffmanTable firstSTable = HuffmanTable.standardTableB6;
        HuffmanTable dsTable = HuffmanTable.standardTableB8;
        HuffmanTable rdwTable = HuffmanTable.standardTableB15;
        HuffmanTable rdhTable = HuffmanTable.standardTableB15;
        HuffmanTable rdxTable = HuffmanTable.standardTableB15;
        HuffmanTable rdyTable = HuffmanTable.standardTableB15;
        HuffmanTable symbolIdTable;
        HuffmanTable rsizeTable;

        HuffmanTableSelection()
        {
            rsizeTable = HuffmanTable.standardTableB1;
        }
    }
}
