/*
 * Returns every tracked value unchanged and holds nothing, so collect always returns null.
 */
package app.forms.imaging.fileformats.emf.tracking;

import app.forms.common.runtime.interop.system.core.Disposable2;

public class NoopTracker implements Tracker {
   @Override
   public final <T> T track(T value) {
      return value;
   }

   @Override
   public final Disposable2 collect() {
      return null;
   }
}
