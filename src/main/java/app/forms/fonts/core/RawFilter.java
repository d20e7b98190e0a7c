/*
 * Base for font scaling functions. apply and inverse multiply a value by getMatrixX or getMatrixY
 * divided by the units per em. Subclasses supply the units, the matrix values and glyph indices,
 * while widths and hints are kept in maps.
 */
package app.forms.fonts.core;

import app.forms.core.collections.ObjectMap;

public abstract class RawFilter implements NumericFunction
{
  private boolean frozen;
  
  ObjectMap<Integer, ValuePair> glyphWidths = new ObjectMap<Integer, ValuePair>();
  
  ObjectMap<Integer, NumericOperand> hints = new ObjectMap<Integer, NumericOperand>();
  
  RawFilter()
  {
  }
  
  @Override
  public double getWidth(ValueNode g)
  {
    // Widths are keyed by the glyph's hashCode, and a glyph with no entry has width 0.
    int key = g.hashCode();
    if (glyphWidths.containsKey(key))
    {
      return glyphWidths.get(key).value;
    }
    return 0;
  }
  
  @Override
  public double apply(double value)
  {
    double matrix = getMatrixX();
    // Masking keeps the low 32 bits of the units as unsigned. For example, with a matrix of 12,
    // 1000 units and a value of 500, the result is (12/1000)*500 = 6.
    double size = (getUnitsPerEm() & 0xFFFFFFFFL); 
    return (matrix / size) * value;
  }

  @Override
  public abstract long getUnitsPerEm();

  @Override
  public double inverse(double value)
  {
    double matrix = getMatrixY();
    double em = (getUnitsPerEm() & 0xFFFFFFFFL); 
    return (matrix / em) * value;
  }
  
  public void setFrozen(boolean frozen)
  {
    this.frozen = frozen;
  }
  
  final void addHint(ValueNode p, ValueNode m, double value)
  {
    NumericOperand ho = new NumericOperand();
    ho.index = getGlyphIndex(m);
    ho.value = value;
    // The hint is stored under the index of p and records the index of m together with the value.
    hints.put(getGlyphIndex(p), ho);
  }
  
  abstract int getGlyphIndex(ValueNode g);
  
  public abstract double getMatrixX();
  
  public abstract double getMatrixY();
}
