/*
 * Loads the subtables that a list of relative offsets points to, turning each into a typed table
 * object that is appended to the inherited tables list. For each offset it seeks the reader to
 * this table's own offset plus that entry. It then reads a 16-bit format number and picks a
 * subtable class from the inherited position value combined with that format. Combinations that
 * match no case fall back to AnchorPlusTwo.
 */
package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;

public class EntryParser extends GlyphCodec
{
	// this just runs through the offsets, loading one subtable for each.
	@Override
	final void parseEntries(ResizableList<Integer> offsets, FontDataInput reader)
	{
		for (int i = 0; i < offsets.size(); ++i)
		{
			// seek to the subtable start.
			long offset = Coercions.toLong(Coercions.toUnsignedLong(this.offset, 10) + Coercions.toUnsignedLong(offsets.getElement(i), 8), 10);

			// Entries are relative to this table, so a table offset of 100 and an entry of 20 seek
			// to 120. The format number read next is the first field stored there.
			reader.seek(offset);

			int type = Coercions.toIntSafe(reader.readUnsignedShort(), 8);

			// Position picks the family of subtable. Positions 2 and 3 share one class, and
			// positions 2 to 4 ignore the format number entirely.
			switch (position)
			{
				case 1:
				{
					// get the table by type.
					switch (type)
					{
						case 1:
							tables.add4(loadTable(new SubtableWriter(offset, type), reader, SubtableWriter.class));
							break;
						case 2:
							tables.add4(loadTable(new GlyphClassTable(offset, type), reader, GlyphClassTable.class));
							break;
						default:
							tables.add4(loadTable(new AnchorPlusTwo(offset, type), reader, AnchorPlusTwo.class));
							break;
					}
					break;
				}

				case 2:
					tables.add4(loadTable(new IterativeRunBuilder(offset, type), reader, IterativeRunBuilder.class));
					break;

				case 3:
					tables.add4(loadTable(new IterativeRunBuilder(offset, type), reader, IterativeRunBuilder.class));
					break;

				case 4:
					tables.add4(loadTable(new OpCase5(offset, type), reader, OpCase5.class));
					break;

				case 5:
				{
					switch (type)
					{
						case 2:
							tables.add4(loadTable(new RangeScanner(offset, type), reader, RangeScanner.class));
							break;
						default:
							tables.add4(loadTable(new AnchorPlusTwo(offset, type), reader, AnchorPlusTwo.class));
							break;
					}
					break;
				}

				case 6:
				{
					switch (type)
					{
						case 2:
							tables.add4(loadTable(new TableEntry(offset, type), reader, TableEntry.class));
							break;
						case 3:
							tables.add4(loadTable(new ChainContextSubstitutionFormat3(offset, type), reader, ChainContextSubstitutionFormat3.class));
							break;
						default:
							tables.add4(loadTable(new AnchorPlusTwo(offset, type), reader, AnchorPlusTwo.class));
							break;
					}
					break;
				}

				default:
				{
					tables.add4(loadTable(new AnchorPlusTwo(offset, type), reader, AnchorPlusTwo.class));
					break;
				}
			}
		}
	}
}
