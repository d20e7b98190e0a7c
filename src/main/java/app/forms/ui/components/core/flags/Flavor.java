/*
 * Declares three shared Flavor constants, NORMAL, EMBED and BIDI_OVERRIDE, holding 0, 1 and 2 in
 * that order, then hands the class to initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Flavor extends BitFlags<Flavor>
    {
        public static final Flavor NORMAL = new Flavor(0);
        public static final Flavor EMBED = new Flavor(1);
        public static final Flavor BIDI_OVERRIDE = new Flavor(2);
        static 
        {
          // Comes after the constants because static initializers run in source order, so all
          // three exist when this call runs.
          initLabels(Flavor.class);
        }
        public Flavor() { }
        private Flavor(int i) {
          super(i);
        }
      }
