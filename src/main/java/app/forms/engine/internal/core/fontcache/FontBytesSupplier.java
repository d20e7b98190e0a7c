/*
 * Each produce call reads the whole file at the stored path into a byte array; the FontCache2
 * constructor argument is unused.
 */
package app.forms.engine.internal.core.fontcache;

import app.forms.port.system.core.io.FileChecker;
import imaging.sdk.core.framework.internal.shared.processing.SafeRunner;

final class FontBytesSupplier extends SafeRunner.Producer<byte[]> {
	private String path;

	FontBytesSupplier(FontCache2 fontCache, String file) {
		this.path = file;
	}

	@Override
	public final Object produce() {
		return FileChecker.readBytes(this.path);
	}
}
