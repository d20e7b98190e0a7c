package app.forms.imaging.internal.core.hints;

import java.awt.RenderingHints;

public final class RenderKey extends RenderingHints.Key {

  private String name;

  /**
   * The index is passed to RenderingHints.Key, which expects it to be unique across keys of this
   * class.
   */
  public RenderKey( int index, String name ) {
    super( index );
    this.name = name;
  }

  // any value may be stored under this key
  @Override
  public boolean isCompatibleValue( Object value ) {
    return true;
  }

}
