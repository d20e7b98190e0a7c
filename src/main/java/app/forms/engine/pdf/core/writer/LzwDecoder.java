/*
 * Compresses each buffer passed to write with LZW into the wrapped stream, after an optional PNG
 * predictor pass. Pairs of prefix code and next byte are hashed into a 5021-slot open-addressed
 * table, and codes of 9 to 12 bits are packed most significant bit first. Each write call is a
 * complete stream that starts with clear code 256 and ends with end code 257, and all bit and
 * table state is reset per call.
 */
package app.forms.engine.pdf.core.writer;

import app.forms.runtime.platform.io.ByteArraySource;

final class LzwDecoder extends ReadOnlyStream
{
	/**
	 * These tables run in parallel by slot: the assigned code (-1 marks a free slot), its prefix
	 * code and its last byte.
	 */
	private final int[] codeTable = new int[5021];
	private final int[] prefixTable = new int[5021];
	private final byte[] suffixTable = new byte[5021];
	private int bitBuffer, bitMask, codeSize;
	private app.forms.runtime.platform.io.ByteArraySource input;
	private PngPredictor predictor;
	
	public LzwDecoder(app.forms.runtime.platform.io.AbstractStream output)
	{
		super(output);
	}
	
	public LzwDecoder(app.forms.runtime.platform.io.AbstractStream output, int predictor, int colors, int bits, int columns)
	{
		this(output);
		// A predictor value of 1 means no prediction; any other value filters the data through
		// PngPredictor first.
		this.predictor = predictor == 1 ? null : new PngPredictor(predictor, colors, columns, bits);
	}
	
	// Appends a code of codeSize bits to the output, most significant bit first.
	private void writeCode(int code)
	{
		// The mask starts at the code's top bit; for example, codeSize 9 gives 256.
		int i = 1 << codeSize - 1;
		for(; i != 0; i >>= 1)
		{
			if( (i & code) != 0 )
			{
				bitBuffer |= bitMask;
			}
			if( (bitMask >>>= 1) == 0 )
			{
				delegate.writeByte((byte) bitBuffer);
				bitBuffer = 0;
				bitMask = 0x80;
			}
		}
	}

	private void clearTable()
	{
		for (int i = 0; i < 5021; i++)
		{
			codeTable[i] = -1;
		}
	}
	
	@Override
	public final void write(byte[] data, int offset, int length)
	{
		if( predictor != null )
		{
			input = predictor.encode(new app.forms.runtime.platform.io.ByteArraySource(data, offset, length));
			// The wrapped source is rewound to 0 before reading starts.
			input.setPosition(0);
		}
		else
		{
			input = new app.forms.runtime.platform.io.ByteArraySource(data, offset, length);
		}
		bitBuffer = 0;
		bitMask = 0x80;
		codeSize = 9;
		clearTable();
		
		// With empty input the first code becomes 257, so the output is clear code 256 followed by
		// 257 twice.
		int oldCode = input.readByte();
		if (oldCode == -1)
		{
			oldCode = 257;
		}
		
		writeCode(256);
		
		int CODE = 258;
		while (true)
		{
			int inChar = input.readByte();
			if (inChar == -1)
			{
				break;
			}
			// The byte is shifted by codeSize-8 and XORed with the prefix code; for example, at 9
			// bits byte 65 with prefix 66 gives 130^66 = 192. The probe step is 5021-key, or 1 for
			// slot 0.
			int key = inChar << codeSize-8 ^ oldCode;
			int undex = key == 0 ? 1 : 5021-key;
			
			// Probe the hash table until the prefix/suffix pair or a free slot is found.
			while(codeTable[key] != -1)
			{
				if( prefixTable[key] == oldCode && (suffixTable[key]&0xFF) == (inChar&0xFF) )
				{
					break;
				}
				key -= undex;
				if( key < 0 )
				{
					key += 5021;
				}
			}
			
			// Widen the codes, or emit a clear code and start over once 12 bits are used up.
			if (CODE == 1 << codeSize)
			{
				if( codeSize < 12 )
				{
					codeSize++;
				}
				else
				{
					clearTable();
					writeCode(256);
					codeSize = 9;
					CODE = 258;
				}
			}
			// A match extends the current string. Otherwise the pair gets the next code, the
			// prefix code is emitted and the byte starts a new string.
			if (codeTable[key] != -1)
			{
				oldCode = codeTable[key];
			}
			else
			{
				codeTable[key] = CODE;
				prefixTable[key] = oldCode;
				suffixTable[key] = (byte) inChar;
				writeCode(oldCode);
				oldCode = inChar;
				CODE++;
			}
		}

		writeCode(oldCode);
		writeCode(257);

		// A partly filled last byte is flushed, with its unused low bits zero.
		if( bitMask != 0x80 )
		{
			delegate.writeByte((byte) bitBuffer);
		}
	}
}
