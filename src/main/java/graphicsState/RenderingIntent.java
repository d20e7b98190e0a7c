/*
 * Declares a node tagged RENDERING_INTENT, created without attributes, alongside a fixed index of
 * four rendering intent names.
 */
package graphicsState;

import app.forms.core.util.base.StringIndex;
import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;

public class RenderingIntent extends AbstractNode {
	// Known rendering intent names
	private static final StringIndex renderingIntents =
			new StringIndex("AbsoluteColorimetric",
			"RelativeColorimetric",
			"Saturation",
			"Perceptual");

	public RenderingIntent() {
		super(RecordTags.RENDERING_INTENT, false);
	}
}
