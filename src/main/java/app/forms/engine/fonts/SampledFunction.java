/*
 * Parses a flat array into a list of ranges and answers lookups by index. Each range is either a
 * run of per-index values or one value over an index span. toDictionary writes the ranges back to
 * a new array in the same source. setValueAt either passes the value to a range that accepts it or
 * appends a one-value table.
 */
package app.forms.engine.fonts;

import app.forms.pdf.engine.factory.PdfObjectFactory;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfNumber;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObjectSource;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;

final class SampledFunction
{
  /**
   * Returned by valueAt when no range covers the index.
   */
  private static int DEFAULT_VALUE = 1000;
  private NodeList2 ranges = new NodeList2();
  private PdfObjectSource sourceDict;
  
  public SampledFunction(SequenceNode sequence)
  {
    this((PdfObjectSource)sequence);
    // Entries are read in order: a start index, then either an array of values for consecutive
    // indices or an end index and one value. For example, 1 [500 600] 5 7 250 gives a table
    // starting at 1 and a constant 250 over 5 through 7.
    int index = 0;
    while(index < sequence.getCount())
    {
      PdfNumber lowerNumber = sequence.getNodeAt(index++).asNumber();
      PdfObject valueNode = sequence.getNodeAt(index++);
      if(valueNode.isArray())
      {
        this.ranges.addValue(new WidthTable(lowerNumber.getIntValue(), valueNode.asArray()));
      }
      else if(valueNode.isNumber())
      {
        PdfNumber upperNumber = valueNode.asNumber();
        PdfNumber valueNumber = sequence.getNodeAt(index++).asNumber();
        this.ranges.addValue(new ConstantRange(lowerNumber.getIntValue(), upperNumber.getIntValue(), valueNumber.getDoubleValue()));
      }
    }
  }
  
  private SampledFunction(PdfObjectSource objectSource)
  {
    this.sourceDict = objectSource;
  }
  
  public final SequenceNode toDictionary()
  {
    // Each range appends its own segments, so the output follows the order the ranges were added
    // in.
    SequenceNode sequence = PdfObjectFactory.createEmptyArray(this.sourceDict);
    for(int index = 0; index < this.ranges.size(); index++) {
      sequence.addAll(((ValueSource)this.ranges.getAt(index)).getSegments());
    }
    return sequence;
  }
  
  public final boolean containsIndex(int index)
  {
    for(int j = 0; j < this.ranges.size(); j++) {
      if(((ValueSource)this.ranges.getAt(j)).covers(index)) {
        return true;
      }
    }
    return false;
  }
  
  public final double valueAt(int index)
  {
    // When ranges overlap, the first covering range in list order wins.
    for(int j = 0; j < this.ranges.size(); j++)
    {
      ValueSource source = (ValueSource)this.ranges.getAt(j);
      if(source.covers(index)) {
        return source.valueAt(index);
      }
    }
    return DEFAULT_VALUE;
  }
  
  public final void setValueAt(int index, double value)
  {
    for(int j = 0; j < this.ranges.size(); j++)
    {
      ValueSource source = (ValueSource)this.ranges.getAt(j);
      // Only the first matching range takes the value. If none matches, a new table is appended
      // whose only value, for example 300, sits at the given index, for example 9.
      if(source.matchesAt(index, value))
      {
        source.equalsValueAt(index, value);
        return;
      }
    }
    this.ranges.addValue(new WidthTable(index, PdfObjectFactory.createNumberArray(this.sourceDict, new double[] { value })));
  }
}
