package app.forms.imaging.fileformats.emf.tracking;

import app.forms.imaging.fileformats.emf.options.LoadOptions;

public final class TrackerFactory {
   /**
    * Limited options record through temporary files; all other options pass values through
    * unchanged.
    */
   public static Tracker create(LoadOptions options) {
      return (Tracker)(options.isLimited() ? new RecordingTracker() : new NoopTracker());
   }
}
