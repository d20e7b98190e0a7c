/*
 * Contract for passing values through a tracker and later collecting one disposable for cleanup.
 */
package app.forms.imaging.fileformats.emf.tracking;

import app.forms.common.runtime.interop.system.core.Disposable2;

public interface Tracker {
   <T> T track(T value);

   Disposable2 collect();
}
