package app.forms.core.format.internal.streams;

import app.forms.runtime.platform.io.AbstractStream;
import imaging.sdk.core.framework.internal.shared.processing.RefCountedStream;

/**
 * Streams come from acquire (or acquireSimple) and are handed back through release.
 */
public interface StreamCache {

	RefCountedStream acquire(AbstractStream stream, boolean disposeStream, boolean outerDispose);

	RefCountedStream acquireSimple(AbstractStream stream);

	void release(RefCountedStream stream);
}
