/*
 * Supplies a font map, keyed by string with FontInfo arrays as values. When the cache file exists
 * it is read back with Java deserialization; otherwise the first element of the supplied array is
 * returned. IOException and ClassNotFoundException are rethrown as SerializationException with the
 * original message, and the stream is disposed whether reading succeeds or fails.
 */
package app.forms.engine.internal.core.fontcache;

import vendor.shared.bundle.core.compat.dotnet.system.runtime.serialization.SerializationException;
import app.forms.port.system.core.io.FileChecker;
import imaging.sdk.core.framework.internal.shared.processing.SafeRunner;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.AsyncFileStream;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashMap;

final class FontMapSupplier extends SafeRunner.Producer<HashMap<String, FontInfo[]>> {
	private String path;
	/**
	 * Only element 0 is read, and only when the cache file is missing; the array then needs at
	 * least one element.
	 */
	private HashMap maps[];

	FontMapSupplier(String cache, HashMap[] fallbackMap) {
		this.path = cache;
		this.maps = fallbackMap;
	}

	/*
	 * loads font map from cache file and returns it
	 */
	@SuppressWarnings("unchecked")
	private HashMap<String, FontInfo[]> loadFontMap() {
		if (FileChecker.exists(this.path)) {
			AbstractStream fs = new AsyncFileStream(path, 3);
			try {
				ObjectInputStream inputStream = new ObjectInputStream(fs.asInputStream());
				// The cast is unchecked, so key and value types are not verified here.
				return (HashMap<String, FontInfo[]>) inputStream.readObject();
			} catch (IOException e) {
				throw new SerializationException(e.getMessage());
			} catch (ClassNotFoundException e) {
				throw new SerializationException(e.getMessage());
			} finally {
				fs.dispose();
			}
		}
		return this.maps[0];
	}

	@Override
	public final Object produce() {
		return loadFontMap();
	}
}
