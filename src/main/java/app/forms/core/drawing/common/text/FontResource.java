/*
 * Base for font collections that own a FontRegistry in the protected handle field. Subclasses set
 * handle at construction and may clear it in release, which dispose calls with true and
 * finalization calls with false. getFontFaces rejects a cleared handle and reads the families
 * under the registry's lock.
 */
package app.forms.core.drawing.common.text;

import app.forms.engine.impl.core.fonts.FontRegistry;
import app.forms.engine.port.system.drawing.FontFamily;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.NoOp;

public abstract class FontResource implements Disposable2 {
	
	protected FontRegistry handle;

	protected void release(boolean disposing) {
	}
	
	public FontRegistry getHandle() {
		return handle;
	}
	
	public FontFamily[] getFontFaces() {
		FontRegistry registry = handle;
		
		if (registry == null) {
			throw new ArgumentException("Parameter is not valid");
		} else {
			synchronized(registry) {
				return handle.getFamilies();
			}
		}
	}

	@Override
	public void dispose() {
		release(true);
		NoOp.accept(this);
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		release(false);
	}
}
