package app.forms.core.format.internal.streams;

import app.forms.core.animation.AnimationRenderer;
import imaging.sdk.core.framework.internal.shared.processing.RefCountedStream;

/**
 * Streams come from create or acquire and are handed back through release.
 */
public interface StreamCache {

	RefCountedStream create(AnimationRenderer renderer, boolean flag, boolean secondFlag);

	RefCountedStream acquire(AnimationRenderer renderer);

	void release(RefCountedStream stream);
}
