package app.forms.imaging.fileformats.emf.tracking;

import app.forms.imaging.fileformats.emf.common.Disposable;

/**
 * Returns every value unchanged and never has anything to dispose.
 */
public class NoopTracker implements Tracker {
   @Override
   public final <T> T track(T value) {
      return value;
   }

   @Override
   public final Disposable collect() {
      return null;
   }
}
