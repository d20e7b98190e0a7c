package app.forms.html.css.core.values;

import app.forms.core.common.lang.base.types.BitFlags;

/**
 * The CSS marks keywords of a page box: crop, cross and none (CropCrossType).
 */
public final class Marks extends BitFlags<Marks> {
   public static final Marks CROP = new Marks(0);
   public static final Marks CROSS = new Marks(1);
   /**
    * none is 2, after crop and cross, so it is not the zero value.
    */
   public static final Marks NONE = new Marks(2);

   static {
      initLabels(Marks.class);
   }

   protected Marks() {
   }

   private Marks(int bits) {
      super(bits);
   }
}
