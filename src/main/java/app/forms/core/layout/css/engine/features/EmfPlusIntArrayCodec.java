/*
 * Media feature that fixes its Mode at construction by passing the value's describe() text to the
 * converter the ServiceRegistry holds for Mode.
 */
package app.forms.core.layout.css.engine.features;

import app.imaging.engine.image.raster.base.ServiceRegistry;
import app.forms.engine.dom.impl.media.MediaFeature;
import app.forms.core.engine.impl.store.Mode;
import app.forms.core.runtime.model.base.types.Code;

public class EmfPlusIntArrayCodec extends MediaFeature {
	private Mode mode;

	public EmfPlusIntArrayCodec(String id, Code v) {
		super(id, v);
		try {
			mode = (Mode) ServiceRegistry.getInstance(Mode.class).convert(v.describe());
		} catch (Throwable t) {
			// unconvertible value falls back to the default mode
			mode = Mode.OFF;
		}
	}
}
