/*
 * Mirrors NamedAction but tags the node NAMED_DESTINATION. The named object passed in becomes its
 * single Name attribute.
 */
package namedObjects;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;
import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;
import app.core.lib.document.model.records.nodes.elements.Attribute;

public class NamedDestination extends AbstractNode  {

	public NamedDestination() {
		super(RecordTags.NAMED_DESTINATION, false);
	}

	public NamedDestination(NamedObject name) {
		this();
		addChild(new Attribute("Name", name));
	}
}
