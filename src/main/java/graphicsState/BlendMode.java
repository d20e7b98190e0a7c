/*
 * Models a blend mode as a tree node. The no-argument constructor sets the BLEND_MODE tag. The
 * named constructor chains to it first, then attaches the mode as a single name attribute.
 */
package graphicsState;

import app.forms.core.util.base.StringIndex;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;
import app.core.lib.document.model.records.nodes.elements.Attribute;

public class BlendMode extends AbstractNode {
	// Known rendering intent and blend mode names
	private static final StringIndex blendModes =
			new StringIndex(
			"AbsoluteColorimetric",
			"Perceptual",
			"RelativeColorimetric",
			"Saturation",
			"Normal",
			"Multiply",
			"Screen",
			"Overlay",
			"Darken",
			"Lighten",
			"ColorDodge",
			"ColorBurn",
			"HardLight",
			"SoftLight",
			"Difference",
			"Exclusion",
			"Hue",
			"Color",
			"Luminosity"
			);
	public BlendMode() {
		super(RecordTags.BLEND_MODE, false);
	}

	public BlendMode(String name) {
		this();
		// Any string is accepted here and stored as a PDF name object under the key DictName, so
		// new BlendMode("Multiply") gets one DictName child.
		addChild(new Attribute("DictName", PdfObjectFactory.createName(name)));
	}
}
