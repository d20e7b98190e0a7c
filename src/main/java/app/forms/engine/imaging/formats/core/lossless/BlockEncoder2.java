/*
 * Writes Huffman-coded pixel commands to a BitWriter. encodeBlock drives the whole path: it builds
 * a BlockSplitter, fills one histogram from it, and has prepareTrees build five code tables from
 * that histogram. It then writes a header for each table with writeHuffmanHeader and prunes
 * single-symbol tables. Only after that does writeCommands emit every command. The order matters:
 * headers must be written before pruning, so that a table's lone symbol is still recorded. Once
 * pruned, that symbol's code length is zero, so writeSymbol spends no bits on it.
 */
package app.forms.engine.imaging.formats.core.lossless;

import app.forms.runtime.system.core.convert.ByteStream;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.graphics.nodes.Size;
import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.lib.imaging.internal.core.numeric.Primitives;
import app.forms.engine.imaging.formats.core.huffman.BlockCommand;
import app.forms.engine.imaging.formats.core.huffman.HuffmanCodeBuilder;
import app.forms.engine.imaging.formats.core.huffman.HuffmanTable;
import app.core.media.video.render.pipeline.image.CodeLengthOrder;
import app.forms.common.runtime.interop.system.core.ArrayBase;

public final class BlockEncoder2
{
	/**
	 * Depths are stored as bytes and read unsigned; a zero depth writes nothing.
	 */
	private static void writeSymbol(HuffmanTable tree, int symbol, BitWriter writer)
	{
		int nbits = tree.getDepths()[symbol] & 0xff;
		int bits = tree.getCodes()[symbol];
		writer.writeBits(bits, nbits);
	}

	/**
	 * pixelCount is the row width: x wraps at it and y counts rows. Tiles are 2^huffmanBits pixels
	 * square, and each tile's group in idSplitterUtil picks five consecutive tables in codes.
	 */
	static void writeCommands(int pixelCount, int huffmanBits, BlockSplitter splitter,
			short[] idSplitterUtil, HuffmanTable[] codes, BitWriter writer)
	{
		int switchSize = (huffmanBits != 0) ? BitMath.subSampleSize(pixelCount, huffmanBits) : 1;
		int commandHuffmanBaseOffset = 5 * idSplitterUtil[0];
		int x = 0, y = 0;
		// This is a negative mask that clears the low huffmanBits bits, e.g. bits 2 gives -4, so
		// x=5 maps to tile start 4. With huffmanBits 0 the mask is 0, the tile never changes, and
		// group idSplitterUtil[0] is used throughout.
		int itemXSize = -((huffmanBits == 0) ? 0 : (1 << huffmanBits));
		int previousX = 0 & itemXSize;
		int previousY = 0 & itemXSize;

		BlockRefCursor commands = new BlockRefCursor(splitter);
		while(commands.hasNext())
		{
			PixOrCopy singleCommand = commands.current();
			int xs = x & itemXSize;
			// Change the pointer to the huffman tree.
			if(previousX != xs || previousY != (y & itemXSize))
			{
				previousY = y & itemXSize;
				int index = (y >> huffmanBits) * switchSize + (x >> huffmanBits);
				commandHuffmanBaseOffset = 5 * idSplitterUtil[index];
				previousX = xs;
			}

			if(singleCommand.isLiteral())
			{
				// Components go out in the order 1, 2, 0, 3, into tables base+0 through base+3.
				int ordre[] = { 1, 2, 0, 3 };
				for(int k = 0; k < 4; ++k)
				{
					int code = singleCommand.getLiteralComponent(ordre[k]);
					BlockEncoder2.writeSymbol(codes[commandHuffmanBaseOffset + k], code, writer);
				}
			}
			else if(singleCommand.isCacheIndex())
			{
				// Cache symbols sit after the 256 literals and the length prefixes in table 0,
				// starting at 280.
				int symbol = 248 + 32 + singleCommand.getCacheIndex();
				BlockEncoder2.writeSymbol(codes[commandHuffmanBaseOffset], symbol, writer);
			}
			else
			{
				int copyLength = singleCommand.getLength();
				int copyDistance = singleCommand.getCopyDistance();
				// prefixEncode returns its prefix code, extra-bit count and extra-bit value
				// through these one-element arrays, which are reused for the distance.
				int[] retCode = { 0 };
				int[] numBits = { 0 };
				int[] retValue = { 0 };
				BitMath.prefixEncode(copyLength, retCode, numBits, retValue);
				HuffmanTable cmdTree = codes[commandHuffmanBaseOffset];
				int code = 256 + retCode[0];
				int nBits = cmdTree.getDepths()[code] & 0xff;
				int bias = retValue[0];
				int bits = cmdTree.getCodes()[code];
				// The length's extra bits are shifted above the code bits so a single call writes
				// both.
				writer.writeBits(bits | (bias << nBits), nBits + numBits[0]);
				BitMath.prefixEncode(copyDistance, retCode, numBits, retValue);
				BlockEncoder2.writeSymbol(codes[commandHuffmanBaseOffset + 4], retCode[0], writer);
				writer.writeBits(retValue[0], numBits[0]);
			}
			// Advance by the pixels covered and wrap into later rows; e.g. width 10, x=8, length
			// 25 gives x=3 and y+=3.
			x += singleCommand.getLength();
			while(x >= pixelCount)
			{
				x -= pixelCount;
				y++;
			}
			commands.advance();
		}
	}

	/**
	 * If at most one symbol has a nonzero depth, all depths and codes are cleared so that symbol
	 * costs zero bits. The scan stops at the second used symbol.
	 */
	static void pruneSingleSymbol(HuffmanTable tree)
	{
		int treeSize = tree.getSize();
		byte[] treeDepths = tree.getDepths();
		int count = 0;
		for(int i = 0; i < treeSize; ++i)
		{
			if((treeDepths[i] & 0xff) != 0)
			{
				if(++count > 1)
					return;
			}
		}
		short[] treeCodes = tree.getCodes();
		for(int i = 0; i < treeSize; ++i)
		{
			treeDepths[i] = 0;
			treeCodes[i] = 0;
		}
	}

	/**
	 * Chooses between a short form for at most two symbols below 256 and a full form that
	 * run-length codes the depths. inputs is scratch space for those run commands, and data is
	 * passed on to HuffmanCodeBuilder.
	 */
	static void writeHuffmanHeader(HuffmanCodeBuilder[] data, BlockCommand inputs[],
			HuffmanTable tree, BitWriter writer)
	{
		int[] symbols = { 0, 0 };
		int count = 0;
		int size = tree.getSize();
		byte[] lengths = tree.getDepths();
		// Counting stops at 3, since any count above 2 already forces the full form.
		for(int i = 0; i < size && count < 3; ++i)
		{
			if((lengths[i] & 0xff) != 0)
			{
				if(count < 2)
					symbols[count] = i;
				++count;
			}
		}
		if(count == 0)
		{
			writer.writeBits(1, 4);
		}
		else if(count <= 2 && symbols[0] < 256 && symbols[1] < 256)
		{
			writer.writeBits(1, 1);
			writer.writeBits(count - 1, 1);
			// The first symbol takes 1 bit when it is 0 or 1, otherwise 8 bits after a 1 marker.
			// E.g. symbols {5,200} write 1,1,1, then 5 and 200 in 8 bits each.
			if(symbols[0] <= 1)
			{
				writer.writeBits(0, 1);
				writer.writeBits(symbols[0], 1);
			}
			else
			{
				writer.writeBits(1, 1);
				writer.writeBits(symbols[0], 8);
			}
			if(count == 2)
				writer.writeBits(symbols[1], 8);
		}
		else
		{
			int codeLengthsSize = 18 + 1;
			byte[] depths = new byte[codeLengthsSize];
			short[] bits = new short[codeLengthsSize];
			int maxAllowedSymbols = tree.getSize();
			HuffmanTable huffmanTable = new HuffmanTable();
			huffmanTable.setSize(codeLengthsSize);
			huffmanTable.setDepths(depths);
			huffmanTable.setCodes(bits);
			writer.writeBits(0, 1);
			// fillCommands turns the table's depths into run commands in inputs and returns how
			// many it wrote.
			int numCodes = tree.fillCommands(inputs, maxAllowedSymbols);
			long[] histogram = new long[codeLengthsSize];
			byte[] bitDepths = new byte[codeLengthsSize];
			for(int i = 0; i < numCodes; ++i)
			{
				++histogram[inputs[i].getCode() & 0xff];
			}
			// The code-length alphabet has 19 symbols whose depths are capped at 7, so each one
			// fits the 3-bit fields below.
			HuffmanCodeBuilder.buildTable(histogram, 7, bitDepths, data, huffmanTable);
			int skip = codeLengthsSize;
			// Trailing zero depths, taken in CodeLengthOrder order, are dropped, but at least four
			// depths are always kept.
			for(; skip > 4 && (depths[CodeLengthOrder.order[skip - 1]] & 0xff) == 0; --skip)
			{
			}

			writer.writeBits(skip - 4, 4);
			for(int i = 0; i < skip; ++i)
			{
				writer.writeBits(depths[CodeLengthOrder.order[i]] & 0xff, 3);
			}
			BlockEncoder2.pruneSingleSymbol(huffmanTable);
			int trimmedLength = numCodes;
			int trailingZeroBitsTemp = 0;
			int extraBits;
			// Walks back over trailing zero-run commands (0, 17, 18), adding up the bits they
			// would cost: the code depth plus 3 or 7 extra bits.
			for(extraBits = numCodes; extraBits > 0; --extraBits)
			{
				int code = inputs[extraBits - 1].getCode() & 0xff;
				if(code == 0 || code == 17 || code == 18)
				{
					--trimmedLength;
					trailingZeroBitsTemp += depths[code] & 0xff;
					if(code == 17)
					{
						trailingZeroBitsTemp += 3;
					}
					else if(code == 18)
					{
						trailingZeroBitsTemp += 7;
					}
					continue;
				}
				break;
			}
			// Trimming only happens if more than one command remains and more than 12 bits are
			// saved.
			boolean trimmed = trimmedLength > 1 && trailingZeroBitsTemp > 12;
			extraBits = ByteStream.toInt32FromBoolean(trimmed);
			if(trimmed)
				numCodes = trimmedLength;
			writer.writeBits(extraBits, 1);
			if(extraBits != 0)
			{
				// nbits is rounded up when numCodes-1 is not a power of two. Pairs =
				// ceil(nbits/2), with a minimum of 1; the pair count minus 1 goes in 3 bits, then
				// numCodes-2 goes in 2·pairs bits.
				int dec = numCodes - 1;
				int nbits = Primitives.log2(numCodes - 1);
				if((dec & (dec - 1)) != 0)
				{
					++nbits;
				}
				int nbitpairs = (nbits == 0) ? 1 : (nbits + 1) / 2;
				writer.writeBits(nbitpairs - 1, 3);
				Logger2.logIf(numCodes >= 2, "Does not meet the condition 'trimmedLength >= 2'");
				dec = numCodes - 2;
				writer.writeBits(dec, nbitpairs * 2);
			}
			byte[] bitDepths2 = huffmanTable.getDepths();
			short[] bits2 = huffmanTable.getCodes();
			for(int i = 0; i < numCodes; ++i)
			{
				BlockCommand cs = inputs[i];
				int codeIndex = cs.getCode() & 0xff;
				int bits3 = cs.getExtraBits() & 0xff;
				writer.writeBits(bits2[codeIndex], bitDepths2[codeIndex] & 0xff);
				// Run codes 16, 17 and 18 carry 2, 3 and 7 extra bits.
				switch(codeIndex)
				{
				case 16:
					writer.writeBits(bits3, 2);
					break;
				case 17:
					writer.writeBits(bits3, 3);
					break;
				case 18:
					writer.writeBits(bits3, 7);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * idx is both the first argument to BlockSplitter.build and the row width given to
	 * writeCommands. With huffmanBits 0 and group {0}, every command uses tables 0 to 4.
	 */
	static void encodeBlock(int[] mainImage, BlockCopier params, BlockSplitter[] splitters,
			int idx, int width, int height, BitWriter tmpWriter)
	{
		HuffmanTable[] temp = new HuffmanTable[5];
		Primitives.fill(temp, null, true);
		short[] arr = new short[1];
		final HuffmanCodeBuilder[] huffmanCodeBuilders = (HuffmanCodeBuilder[]) ArrayBase.getInnerArray(
				ArrayBase.newArray(Conversions.getTypeInfo(HuffmanCodeBuilder.class), 57));
		int[] numHistograms = new int[1];
		numHistograms[0] = 0;
		BlockSplitter sp = BlockSplitter.build(idx, width, mainImage, height, false, numHistograms, params,
				splitters);
		Histogram histo = new Histogram(1, numHistograms[0]);
		histo.getEntries()[0].fillFrom(sp);
		Logger2.logIf(histo.getCount() == 1, "Does not meet the condition histogramImage.Size == 1");
		BlockEncoder2.prepareTrees(histo, temp);
		tmpWriter.writeBits(0, 1);
		int maxCodes = 0;
		for(int i = 0; i < 5; ++i)
		{
			if(maxCodes < temp[i].getSize())
			{
				maxCodes = temp[i].getSize();
			}
		}
		// One command buffer, sized for the largest alphabet, is reused for all five headers.
		final BlockCommand[] codes = (BlockCommand[]) ArrayBase.getInnerArray(ArrayBase.newArray(
				Conversions.getTypeInfo(BlockCommand.class), maxCodes));
		for(int i = 0; i < 5; ++i)
		{
			BlockEncoder2.writeHuffmanHeader(huffmanCodeBuilders, codes, temp[i], tmpWriter);
			BlockEncoder2.pruneSingleSymbol(temp[i]);
		}
		BlockEncoder2.writeCommands(idx, 0, sp, arr, temp, tmpWriter);
	}

	/**
	 * Each histogram gets five tables at i*5. Table 0's size comes from quantize(baseValue), table
	 * 4 has 40 symbols and the rest have 256. Depths are capped at 15. Returns true.
	 */
	static boolean prepareTrees(Histogram histogramImage, HuffmanTable[] result)
	{
		int histogramSize = histogramImage.getCount();
		SymbolStats[] histograms = histogramImage.getEntries();
		for(int i = 0; i < histogramSize; ++i)
		{
			SymbolStats sym = histograms[i];
			int offset = i * 5;
			for(int k = 0; k < 5; ++k)
			{
				int alphabetCount = (k == 0) ? SymbolStats.quantize(sym.getBaseValue()) : (k == 4) ? 40 : 256;
				result[offset + k].setSize(alphabetCount);
			}
		}
		int maxBits = 0;
		for(int k = 0; k < histogramSize * 5; ++k)
		{
			int bitLen = result[k].getSize();
			result[k].setCodes(new short[bitLen]);
			result[k].setDepths(new byte[bitLen]);
			if(maxBits < bitLen)
			{
				maxBits = bitLen;
			}
		}
		// The scratch depths and a builder pool of three times the largest alphabet are shared by
		// every buildTable call.
		byte[] bitDepths = new byte[maxBits];
		final HuffmanCodeBuilder[] data = (HuffmanCodeBuilder[]) ArrayBase.getInnerArray(ArrayBase
				.newArray(Conversions.getTypeInfo(HuffmanCodeBuilder.class), maxBits * 3));
		for(int i = 0; i < histogramSize; ++i)
		{
			int offset = i * 5;
			SymbolStats sym = histograms[i];
			HuffmanCodeBuilder.buildTable(sym.getLiteral(), 15, bitDepths, data, result[offset]);
			HuffmanCodeBuilder.buildTable(sym.getRed(), 15, bitDepths, data, result[offset + 1]);
			HuffmanCodeBuilder.buildTable(sym.getBlue(), 15, bitDepths, data, result[offset + 2]);
			HuffmanCodeBuilder.buildTable(sym.getAlpha(), 15, bitDepths, data, result[offset + 3]);
			HuffmanCodeBuilder.buildTable(sym.getDistance(), 15, bitDepths, data, result[offset + 4]);
		}
		return true;
	}
}
