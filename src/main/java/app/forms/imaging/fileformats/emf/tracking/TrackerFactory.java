/*
 * Chooses the recording tracker when the memory scope reports it is limited, and otherwise the
 * no-op tracker.
 */
package app.forms.imaging.fileformats.emf.tracking;

import sdk.core.framework.graphics.internal.common.memory.MemoryScope;

public final class TrackerFactory {
   public static Tracker create(MemoryScope options) {
      return options.isLimited() ? new RecordingTracker() : new NoopTracker();
   }
}
