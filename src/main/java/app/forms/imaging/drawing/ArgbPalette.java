/*
 * Holds a fixed list of 32-bit ARGB colour entries and answers lookups on them: by index as a raw
 * int or as a Color2, as a full copy, and by nearest match through a ColorPalette built from the
 * same array. Both array and table are set once in the constructor, and every other method reads
 * them. The Color2 constructors convert to ints first and then take the same path. The opaque flag
 * is stored as given and is reported by isClosed.
 */
package app.forms.imaging.drawing;

import imaging.sdk.core.framework.internal.shared.processing.ColorPalette;
import imaging.sdk.core.framework.internal.shared.processing.IccProfile;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;

public final class ArgbPalette
  implements Segmented
{
  private int[] argb32Entries;
  private ColorPalette entryTable;
  private final boolean opaque;
  
  public ArgbPalette(int[] argb32Entries)
  {
    this(argb32Entries, false);
  }
  
  public ArgbPalette(int[] argb32Entries, boolean opaque)
  {
    // A null array is rejected before the ColorPalette is built from it.
    if (argb32Entries == null) {
      throw new ArgumentNullException("argb32Entries");
    }
    // The caller's array is kept by reference, so changing its elements later changes what getSize
    // and getSegments return.
    this.argb32Entries = argb32Entries;
    entryTable = new ColorPalette(argb32Entries);
    this.opaque = opaque;
  }
  
  public ArgbPalette(Color2[] colorEntries)
  {
    this(colorEntries, false);
  }
  
  public ArgbPalette(Color2[] colorEntries, boolean opaque)
  {
    this(IccProfile.toIntArray(colorEntries), opaque);
  }
  
  @Override
  public final int[] getOffsets()
  {
    // A clone is returned so callers cannot alter the stored entries.
    return argb32Entries.clone();
  }
  
  @Override
  public final int getSpacing(int argb)
  {
    // The nearest-colour search is left to the ColorPalette built from the same entries.
    return entryTable.nearestIndex(argb);
  }
  
  @Override
  public final int getSize(int index)
  {
    // Valid indices run from 0 to length minus 1; with 4 entries, both 4 and -1 throw.
    if ((index >= argb32Entries.length) || (index < 0)) {
      throw new ArgumentOutOfRangeException("index", "The specified index lies out of the entries length.");
    }
    return argb32Entries[index];
  }
  
  @Override
  public final int getCount()
  {
    return argb32Entries.length;
  }
  
  @Override
  public final Color2 getSegment(int index)
  {
    // Going through getSize gives this method the same range check.
    return Color2.fromArgb(getSize(index));
  }
  
  @Override
  public final Color2[] getSegments()
  {
    Color2[] colors = new Color2[getCount()];
    for (int i = 0; i < colors.length; i++) {
      colors[i] = Color2.fromArgb(argb32Entries[i]);
    }
    return colors;
  }
  
  @Override
  public final boolean isClosed()
  {
    return opaque;
  }
}
