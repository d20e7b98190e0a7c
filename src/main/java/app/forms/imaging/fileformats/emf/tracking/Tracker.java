package app.forms.imaging.fileformats.emf.tracking;

import app.forms.imaging.fileformats.emf.common.Disposable;

/**
 * track() may return a replacement for its argument; collect() returns what must be disposed, or
 * null.
 */
public interface Tracker {
   <T> T track(T value);

   Disposable collect();
}
