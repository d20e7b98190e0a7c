package app.forms.engine.fonts;

import lib.shared.core.runtime.port.system.xml.NodeList2;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfNumber;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;

/** Class for Metrics table.*/
final class GlyphMetricsTable
{
	/** List of metric adjustments.*/
	private NodeList2 ranges = new NodeList2();

	/** Default metrics for non-existing characters.*/
	private static Vector3 DEFAULT_METRICS = new Vector3(-1e3, 500, 880);

	/**
	 * Does no work of its own; the array constructor calls it first and then fills the ranges.
	 */
	public GlyphMetricsTable(PdfObjectSource source)
	{
	}

	public GlyphMetricsTable(SequenceNode array)
	{
		this((PdfObjectSource)array);
		int i = 0;
		// Entries are read in place by advancing i, so a malformed array can read past its count.
		while (i < array.getCount())
		{
			PdfNumber id = array.getNodeAt(i++).asNumber();
			PdfObject desc = array.getNodeAt(i++);
			if (desc.isArray())
			{
				// A form using an array of values for consecutive codes starting at id.
				this.ranges.add(new SampledFunctionRange(id.getIntValue(), desc.asArray()));
			}
			else if (desc.isNumber())
			{
				// a code range followed by three metric values
				PdfNumber aw = desc.asNumber();
				PdfNumber w = array.getNodeAt(i++).asNumber();
				PdfNumber dx = array.getNodeAt(i++).asNumber();
				PdfNumber dy = array.getNodeAt(i++).asNumber();
				this.ranges.add(new RangeEncodingLookup(id.getIntValue(), aw.getIntValue(), new Vector3(w.getDoubleValue(), dx.getDoubleValue(), dy.getDoubleValue())));
			}
		}
	}

	/** Checks that table contains characters.
  @param c Character.
  @return Returns true if table contains given character.*/
	public final boolean containsChar(int c)
	{
		for (int i = 0; i < ranges.size(); i++)
		{
			IntRange range = (IntRange)ranges.get(i);
			if (range.contains(c))
			{
				return true;
			}
		}
		return false;
	}

	/** Gets the metrics of a character.
  @param c Character to search.
  @return Metrics of the character, or the default metrics.*/
	public final Vector3 getMetrics(int c)
	{
		for (int i = 0; i < ranges.size(); i++)
		{
			IntRange r = (IntRange)ranges.get(i);
			Vector3 v = r.getSegment(c).copy();
			// Segments with a zero first component are skipped so a later range can supply the
			// metrics.
			if (r.contains(c) && v.x != 0)
			{
				return v;
			}
		}
		// Codes found in no range get the shared default, which callers must not modify.
		return DEFAULT_METRICS;
	}
}
