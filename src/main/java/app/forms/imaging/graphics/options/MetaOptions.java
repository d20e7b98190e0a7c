package app.forms.imaging.graphics.options;

import app.forms.imaging.drawing.AbstractImageOptions;

/**
 * Export options for meta images; MetaImageExportSupport pairs them with MetaImageExporter.
 * Adds no state; duplicate returns a MetaOptions so copies keep their runtime type.
 */
public class MetaOptions extends AbstractImageOptions {
	public MetaOptions() {
		super();
	}

	protected MetaOptions(MetaOptions source) {
		super(source);
	}

	@Override
	protected Object duplicate() {
		// The copy keeps the runtime type, so duplicating MetaOptions always yields a MetaOptions.
		return new MetaOptions(this);
	}
}
