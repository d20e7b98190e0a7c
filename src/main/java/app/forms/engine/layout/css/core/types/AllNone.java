package app.forms.engine.layout.css.core.types;

import app.forms.core.common.lang.base.types.BitFlags;

/**
 * A value that is either the keyword none or all (AllNoneValue).
 */
public final class AllNone extends BitFlags<AllNone> {
   /**
    * NONE and ALL are the only values of this type, with the codes 0 and 1.
    */
   public static final AllNone NONE = new AllNone(0);
   public static final AllNone ALL = new AllNone(1);

   static {
      initLabels(AllNone.class);
   }

   protected AllNone() {
   }

   private AllNone(int bits) {
      super(bits);
   }
}
