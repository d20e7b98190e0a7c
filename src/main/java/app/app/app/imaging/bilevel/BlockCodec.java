/*
 * Decodes a region bitmap by reading a grid of pattern indices and stamping the referenced
 * dictionary's patterns onto a background. parseData reads the flag byte and grid geometry;
 * createBitmap then decodes the indices one bit plane at a time, most significant first, undoing
 * the Gray coding, and combines each selected pattern at its grid position.
 */
package app.app.app.imaging.bilevel;

final class BlockCodec extends app.app.app.imaging.bilevel.RegionSegment
{
	BlockCodec(Segment.DecoderOptions options)
	{
		super(options);
	}
	
	@Override
	protected final void parseData()
	{
		super.parseData();
		// Flag byte layout: bit 0 MMR, bits 1-2 template, bit 3 skip, bits 4-6 combination
		// operator, bit 7 default pixel.
		this.flags3 = this.reader.readValue(1);
		this.isMmr = (flags3 & 0x01) != 0;
		this.template = flags3 >> 1 & 0x03;
		this.enableSkip = (flags3 >> 3 & 0x01) != 0;
		this.combinationOperator = flags3 >> 4 & 0x07;
		this.defaultPixel = (flags3 >> 7 & 0x01) != 0;
		gridWidth = this.reader.readValue(4);
		gridHeight = this.reader.readValue(4);
		gridX = this.reader.readValue(4);
		gridY = this.reader.readValue(4);
		// gridVectorY is read before gridVectorX; the position formulas below rely on this order.
		gridVectorY = this.reader.readValue(2);
		gridVectorX = this.reader.readValue(2);
	}
	
	@Override
	protected final Bitmap2 createBitmap()
	{
		// Exactly one referred segment is required, and it must be the pattern dictionary.
		if (this.getReferredSegments().length != 1)
			throw new app.forms.runtime.core.system.BaseException(
					"Invalid count of referred segments");

		Segment segment = reader.findSegment(getReferredSegments()[0]);

		if (!(segment instanceof BlockDecoder))
			throw new app.forms.runtime.core.system.BaseException(
					"Referred segment is not pattern dictionary");

		BlockDecoder blockDecoder = app.forms.core.util.base.Coercions.castOrNull(
				segment, app.app.app.imaging.bilevel.BlockDecoder.class);

		int blockWidth = blockDecoder.getBlockSize();
		int blockHeight = blockDecoder.getDepth();
		Bitmap2 result = new Bitmap2(this.getWidth(), this.getHeight());

		if (!this.isMmr)
		{
			// Only the non-MMR path needs the reader's template state and header reset before
			// decoding planes.
			this.reader.setStripeLengths(this.template, null);
			this.reader.getSegmentHeader().init();
		}

		if (this.defaultPixel)
			result.fill();
		else
			result.clear();

		// Smallest bit count whose range covers the block count, e.g. 5 blocks gives 3 bits; a
		// single block gives 0 planes, so every index stays 0.
		int patternCount = 1;
		int bitsPerValue = 0;
		while (patternCount < blockDecoder.getBlockCount())
		{
			bitsPerValue++;
			patternCount <<= 1;
		}

		Bitmap2 skip = null;
		if (this.enableSkip)
		{
			skip = new Bitmap2(gridWidth, gridHeight);
			for (int y = 0; y < gridHeight; y++)
			{
				for (int x = 0; x < this.gridWidth; x++)
				{
					// Positions are in 1/256 pixel; the arithmetic shift floors negative values.
					int xx = (gridX + (y * this.gridVectorX) + (x * gridVectorY)) >> 8;
					int yy = (gridY + (y * this.gridVectorY) - (x * gridVectorX)) >> 8;
					// A cell is skipped only when its block lies entirely outside the region.
					if ((xx + blockWidth <= 0) || (xx >= this.getWidth()) || (yy + blockHeight <= 0) || (yy >= this.getHeight()))
						skip.setPixel(x, y, true);
					else
						skip.setPixel(x, y, false);
				}
			}
		}

		int[] values = new int[gridWidth * gridHeight];
		byte[] templateX = {3, -3, 2, -2};
		byte[] templateY = {-1, -1, -2, -2};
		for (int planeNum = bitsPerValue - 1; planeNum >= 0; planeNum--)
		{
			Bitmap2 plane = BitPlaneDecoder.decodeBlock(this.reader, this.isMmr, gridWidth, gridHeight,
						this.template, false, this.enableSkip, skip, templateX,
						templateY, -1);

			int j = 0;
			for (int y = 0; y < this.gridHeight; y++)
				for (int x = 0; x < gridWidth; x++)
				{
					// Gray decoding: each new bit is XORed with the previous low bit, e.g. planes
					// 1 then 1 give 1, then 1^1=0, so the value is binary 10 = 2.
					values[j] = values[j] << 1 | (plane.getPixel(x, y) ^ values[j] & 0x01);
					j++;
				}
		}

		int i = 0;
		for (int y = 0; y < this.gridHeight; y++)
			for (int x = 0; x < this.gridWidth; x++)
			{
				int xx = (gridX + (y * this.gridVectorX) + (x * this.gridVectorY)) >> 8;
				int yy = (gridY + (y * this.gridVectorY) - (x * this.gridVectorX)) >> 8;
				// Skipped cells still advance i so values stay aligned with the grid.
				if (!this.enableSkip || (skip.getPixel(x, y) == 0))
					result.combine(
							blockDecoder.getBlock(values[i]), xx, yy, 
							this.combinationOperator);

				i++;
			}

		return result;
	}

	private int template;
	// grid origin (HGX, HGY), in 1/256 pixel
	private int gridX;
	private int gridY;
	private int gridVectorX;
	private int gridVectorY;
	private int gridHeight;
	private int gridWidth;
	private boolean defaultPixel;
	private boolean enableSkip;
	private boolean isMmr;
	private int flags3;
	private int combinationOperator;
	private int skipCount = 0;
	private int bitmapStride = 0;
}
