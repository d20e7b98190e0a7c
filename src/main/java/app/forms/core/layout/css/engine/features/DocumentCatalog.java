/*
 * Media feature that turns its value's describe() text into a Phase through the converter the
 * ServiceRegistry holds for Phase.
 */
package app.forms.core.layout.css.engine.features;

import app.imaging.engine.image.raster.base.ServiceRegistry;
import app.forms.engine.dom.impl.media.MediaFeature;
import app.forms.core.engine.impl.store.Phase;
import app.forms.core.runtime.model.base.types.Code;

public class DocumentCatalog extends MediaFeature {
	private Phase phase = new Phase();
	
	public DocumentCatalog(String id, Code v) {
		super(id, v);
		try {
			phase = (Phase) ServiceRegistry.getInstance(Phase.class).convert(v.describe());
		} catch (RuntimeException ex) {
			phase = Phase.ON;
		}
	}
}
