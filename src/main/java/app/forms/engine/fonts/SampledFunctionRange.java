/*
 * Keeps a run of values for consecutive indices starting at a lower bound, one Vector3 per array
 * entry, and returns the entry for an index inside the run.
 */
package app.forms.engine.fonts;

import lib.shared.core.runtime.port.system.xml.NodeList2;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;

final class SampledFunctionRange
  extends RangeBase
{
  private NodeList2 entries = new NodeList2();
  
  public SampledFunctionRange(int lowerBound, SequenceNode sequence)
  {
    // The upper bound is inclusive: a start of 10 with 3 entries covers 10 through 12.
    super(lowerBound, sequence.getCount() + lowerBound - 1);
    for(int index = 0; index < sequence.getCount(); index++) {
      this.entries.addValue(new Vector3(sequence.getNodeAt(index).asNumber().getDoubleValue(), sequence.getNodeAt(index).asNumber().getDoubleValue(), sequence.getNodeAt(index).asNumber().getDoubleValue()).copy());
    }
  }
  
  @Override
  public final Vector3 getSegment(int index)
  {
    if(contains(index)) {
      return (Vector3)this.entries.getAt(index - getLowerBound());
    }
    // Indices outside the run yield Vector3.ZERO.
    return Vector3.ZERO;
  }
}
