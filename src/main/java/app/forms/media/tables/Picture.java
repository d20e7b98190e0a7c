/*
 * A public record of interlace flag, row and column offset arrays, level sizes, a ScanState slice
 * array, and int counts and coding parameters. The constructor sets every array to null, every
 * number to zero and the flag to false. The arrays need allocating before they are indexed.
 */
package app.forms.media.tables;

final class Picture {
	public boolean interlaced;
	public int[] rowOffsets;
	public int[] colOffsets;
	public int[] levelSizes;
	/**
	 * No code here keeps sliceCount equal to slices.length, so updating one leaves the other
	 * unchanged.
	 */
	public ScanState[] slices;
	public int frameCount;
	public int planeCount;
	public int sliceCount;
	public int mbCount;
	public int bitDepth;
	public int qp;
	public int mbWidth;
	public int mbHeight;
	public int chromaFormat;
	public int profile;
	public int level;
	public int bufferSize;
	public int maxRefs;
	public int poc;
	public int tileCols;
	public int tileRows;
	public int sliceType;

	public Picture(){
		interlaced = false;
		rowOffsets = null;
		colOffsets = null;
		levelSizes = null;
		slices = null;
		frameCount = 0;
		planeCount = 0;
		sliceCount = 0;
		mbCount = 0;
		bitDepth = 0;
		qp = 0;
		mbWidth = 0;
		mbHeight = 0;
		chromaFormat = 0;
		profile = 0;
		level = 0;
		bufferSize = 0;
		maxRefs = 0;
		poc = 0;
		tileCols = 0;
		tileRows = 0;
		sliceType = 0;
	}
}
