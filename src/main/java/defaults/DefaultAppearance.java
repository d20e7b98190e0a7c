/*
 * Defines a node tagged as the default appearance record, created with no attributes attached.
 */
package defaults;

import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;

public class DefaultAppearance extends AbstractNode  {

	public DefaultAppearance() {
		super (RecordTags.DEFAULT_APPEARANCE, false);
	}

}
