package app.forms.runtime.clr.system.reflection;

import app.forms.runtime.core.system.NotImplementedException;
import app.forms.runtime.core.system.BasicRasterizer;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.core.internal.platform.system.io.ByteBuffer2;
import lib.vendor.shaded.core.impl.support.logging.DebugLog;

import app.forms.core.internal.platform.system.io.FileIoException;

/**
 * Process-wide singleton; getInstance always returns the same object.
 */
public class ResourceLoader {

	private static ResourceLoader instance = new ResourceLoader();
	private Class type = ResourceLoader.class;

	private ResourceLoader() {
	}
	
	public static ResourceLoader getInstance() {
		return instance;
	}

	/**
	 * Reads the named resource through the current thread's context class loader.
	 */
	public AbstractStream loadResource(String name) {
		try {
			return ByteBuffer2.fromInputStream(Thread.currentThread().getContextClassLoader()
							.getResourceAsStream(name));
		} catch (FileIoException e) {
			// An I/O failure is only logged, and the caller receives null.
			DebugLog.debug(e.toString());
		}  
		return null;
	}

	/**
	 * Same as calling ResourceLoader.getType(String, boolean, boolean)
	 * with ignoreCase and throwOnError set to false.
	 */
	public BasicRasterizer getType(String name) {
		return getType(name, false, false);
	}

	/**
	 * Same as calling ResourceLoader.getType(String, boolean, boolean)
	 * with throwOnError set to false.
	 */
	public BasicRasterizer getType(String name, boolean ignoreCase) {
		return getType(name, ignoreCase, false);
	}

	/**
	 * Not implemented; always throws NotImplementedException.
	 */
	public BasicRasterizer getType(String name, boolean ignoreCase, boolean throwOnError) {
		throw new NotImplementedException();
	}

}
