/*
 * Each produce call returns a new AsyncFileStream over FontCache2.fallbackCachePath, opened with
 * arguments 4 and 3; the constructor argument is ignored.
 */
package app.forms.engine.internal.core.fontcache;

import imaging.sdk.core.framework.internal.shared.processing.SafeRunner;
import app.forms.runtime.platform.io.AsyncFileStream;

final class FallbackFontSupplier extends SafeRunner.Producer<AsyncFileStream> {

	FallbackFontSupplier(FontCache2 context) {
	}

	@Override
	public final Object produce() {
		return new AsyncFileStream(FontCache2.fallbackCachePath, 4, 3);
	}
}
