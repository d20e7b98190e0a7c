/*
 * Defines three RenderingHints keys, built once as shared constants. The two resolution keys
 * accept any Number, and the default key accepts any value. RenderingHints.Key compares keys by
 * identity, and each key passes an integer private key to it: 1 and 2 for NamedKey, and 1 again
 * for DefaultKey, which is a separate key class.
 */
package app.forms.drawing.internal.core.util;

import java.awt.RenderingHints;

public class RenderingKeys {
  public static final RenderingHints.Key DPI_X_KEY = new NamedKey(1, "dpiX");

  public static final RenderingHints.Key DPI_Y_KEY = new NamedKey(2, "dpiY");
  
  public static final RenderingHints.Key DEFAULT_KEY = new DefaultKey();
  
  public static class NamedKey extends RenderingHints.Key {
    private final String name;
    
    private NamedKey(int privateKey, String name) {
      super(privateKey);
      this.name = name;
    }

    /**
     * The resolution keys hold numbers.
     */
    @Override
    public boolean isCompatibleValue(Object val) {
      return val instanceof Number;
    }
  }
  

  public static class DefaultKey
    extends RenderingHints.Key
  {
    private DefaultKey() {
      super(1);
    }

    /**
     * Holds the canvas that draws through the graphics, of whatever class, or null.
     */
    @Override
    public boolean isCompatibleValue(Object val) {
      return true;
    }
  }
}
