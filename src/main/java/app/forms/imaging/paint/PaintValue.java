/*
 * The base for paint values: each subclass gives an int type code and a copy of itself.
 */
package app.forms.imaging.paint;

import app.forms.common.runtime.interop.system.core.Copyable;

public abstract class PaintValue
  implements Copyable
{
  public abstract int getType();
  
  @Override
  public abstract Object copy();
}
