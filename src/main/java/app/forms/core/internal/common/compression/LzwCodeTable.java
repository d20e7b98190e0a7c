/*
 * Holds the code-size state shared by LZW coders: the special clear and end codes, the first free
 * code, the current code width with its bit mask, and the largest code usable at that width.
 * Widths are kept between 2 and 12 bits; growCodeBits widens by one up to the cap, resetCodeBits
 * returns to the initial width plus one, and both recompute the max code through the adjustMaxCode
 * hook.
 */
package app.forms.core.internal.common.compression;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

///<summary>
///Implements "abstract" functionality of the code tables used in the encoding/decoding algorithms.
///</summary>
abstract class LzwCodeTable
{
	private static final int MAX_CODE_SIZE = 12;

	private int codeBits;
	private int codeMask;
	private final int firstFreeCode;
	private final int clearCode;
	private final int endCode;
	/**
	 * Stays 0 until updateMaxCode runs, since the constructor does not set it.
	 */
	private int maxCode;
	private int initialCodeSize=0;
	private final int fixedBits;

	protected LzwCodeTable(int tableBitsSize, int fixedBits)
	{
		// Taken together, the checks below accept table sizes from 2 to 8 bits, so the widest
		// starting code is 9 bits, under the 12-bit cap.
		if(tableBitsSize > 8)
		{
			throw new ArgumentOutOfRangeException("tableBitsSize",
			                                      "Too big code size. The maximal allowed is 8 bits.");
		}
		else if(tableBitsSize <= 0)
		{
			throw new ArgumentOutOfRangeException("tableBitsSize",
			                                      "Too small code size. The minimal allowed is 1 bit.");
		}

		initialCodeSize = tableBitsSize;
		if(initialCodeSize == 1)
		{
			initialCodeSize++; //1-bit activities are handled by 2-bit at least
		}

		final int bitsSize = tableBitsSize + 1;

		if(bitsSize > MAX_CODE_SIZE)
		{
			throw new ArgumentOutOfRangeException("tableBitsSize",
			                                      StringUtils2.format(
			                                      	"Too big code size. The maximal allowed is {0} bits. LZW does not allow compression sizes to be greater than {0} bits"
                                                    ,
			                                                        (MAX_CODE_SIZE)));
		}
		else if(tableBitsSize < 2)
		{
			throw new ArgumentOutOfRangeException("tableBitsSize",
			                                      "Too small code size. The minimal allowed is 2 bits.");
		}

		// Example with tableBitsSize 8: codeBits 9, codeMask 511, clearCode 256, endCode 257,
		// firstFreeCode 258.
		codeBits = bitsSize;
		codeMask = (1 << bitsSize) - 1;
		clearCode = (1 << tableBitsSize);
		endCode = clearCode + 1;
		firstFreeCode = endCode + 1;
		this.fixedBits = fixedBits;
	}

	protected final int getMaxCode()
	{return maxCode;}

	protected final int getCodeBits()
	{return codeBits;}

	public int getClearCode()
	{return clearCode;}

	protected final int getCodeMask()
	{return codeMask;}

	protected final void resetCodeBits()
	{
		int value = initialCodeSize + 1;
		if(value > MAX_CODE_SIZE)
		{
			value = MAX_CODE_SIZE;
		}
		setCodeBits(value);
		updateMaxCode();
	}

	/**
	 * For 9-bit codes with firstFreeCode 258 this is 512 - 258 = 254 before adjustMaxCode is
	 * applied.
	 */
	protected final void updateMaxCode()
	{maxCode = adjustMaxCode((1 << codeBits) - firstFreeCode);}

	public int getFixedBits()
	{return fixedBits;}

	public int getFirstFreeCode()
	{return firstFreeCode;}

	/**
	 * Base hook returns the count unchanged; subclasses may override it.
	 */
	protected int adjustMaxCode(int maxCode)
	{return maxCode;}

	protected final void setCodeBits(int value)
	{
		if(value > MAX_CODE_SIZE)
		{
			throw new ArgumentOutOfRangeException("value",
			                                      StringUtils2.format(
			                                      	"Too big code size. The maximal allowed is {0} bits. LZW does not allow compression sizes to be greater than {0} bits"
                                                    ,
			                                                        (MAX_CODE_SIZE)));
		}
		else if(value < 2)
		{
			throw new ArgumentOutOfRangeException("value",
			                                      "Too small code size. The minimal allowed is 2 bits.");
		}

		// The mask is recomputed only when the width changes, keeping codeMask equal to (1 <<
		// codeBits) - 1.
		if(codeBits != value)
		{
			codeBits = value;
			codeMask = (1 << value) - 1;
		}
	}

	///<summary>
	///Gets the initial code size.
	///</summary>
	public int getCodeSize()
	{return initialCodeSize;}

	/**
	 * At 12 bits the width stays 12, so repeated calls keep the 12-bit max code instead of
	 * throwing.
	 */
	protected final void growCodeBits()
	{
		int value = codeBits + 1;
		if(value > MAX_CODE_SIZE)
		{
			value = MAX_CODE_SIZE;
		}
		setCodeBits(value);
		updateMaxCode();
	}

	public int getEndCode()
	{return endCode;}
}
