/*
 * Argb16ColorModel variant whose constructor marks its components as alpha-premultiplied.
 */
package app.imaging.sdk.internal.core.shared.images;

public class PremultipliedArgb16ColorModel extends Argb16ColorModel {
   public PremultipliedArgb16ColorModel() {
      super(true);
   }
}
