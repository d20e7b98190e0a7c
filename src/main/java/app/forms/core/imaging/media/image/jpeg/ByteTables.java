/*
 * Holds two constant byte tables. Despite the uneven line breaks, each array has exactly 64
 * values, indexed as row*8 plus column.
 */
package app.forms.core.imaging.media.image.jpeg;

/**
 * Two 8x8 tables, stored row by row.
 */
public final class ByteTables
{
	public static final byte[] ENTRY_SIZES = new byte[] {
	2, 2, 2, 2, 3, 4, 5, 6,
	2, 2, 2, 2, 3, 4, 5, 6,
	2, 2, 2, 2, 4, 5, 7,
	9,
	2, 2, 2, 4, 5, 7, 9, 12,
	3, 3, 4, 5, 8, 10, 12,
	12,
	4, 4, 5, 7, 10, 12, 12,
	12,
	5, 5, 7, 9, 12, 12, 12,
	12,
	6, 6, 9, 12, 12, 12, 12,
	12
	};
	
	public static final byte[] ENTRY_WIDTHS = new byte[] {
	7, 7, 13, 24, 20, 20, 17,
	17,
	7, 12, 16, 14, 14, 12, 12, 12,
	13, 16, 14, 14, 12, 12, 12,
	12,
	24, 14, 14, 12, 12, 12, 12,
	12,
	20, 14, 12, 12, 12, 12, 12,
	12,
	20, 12, 12, 12, 12, 12, 12,
	12,
	17, 12, 12, 12, 12, 12, 12,
	12,
	17, 12, 12, 12, 12, 12, 12,
	12
	};
	
}
