/*
 * A bodiless record whose only behaviour is reporting the fixed value 28.
 */
package imaging.engine.core.internal.media.formats.records;

import app.forms.lib.imaging.internal.core.records.EmptyBox;

public final class EmptyRegionBox extends EmptyBox
{
  @Override
  public final int getRemaining()
  {
    return 28;
  }
}
