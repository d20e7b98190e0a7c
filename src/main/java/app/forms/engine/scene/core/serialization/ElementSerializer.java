/*
 * Base class for per-type serializers. Subclasses supply the element name, the type test and the
 * content, and this class wraps them with shared Id and Attributes handling. On write it opens the
 * named element, adds Id, calls writeContent and then writes the node's transform entries. On read
 * it calls createElement and restores Id and entries onto the returned node.
 */
package app.forms.engine.scene.core.serialization;

import app.forms.core.collections.Cursor;

import app.forms.core.collections.Entry;
import app.forms.core.collections.ObjectMap;
import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.engine.drawing.model.shapes.LabelPair;
import app.forms.engine.drawing.model.shapes.ItemList;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.Disposable2;

public abstract class ElementSerializer {
	protected abstract void writeContent(SceneNode element, RenderContext context);

	protected abstract SceneNode createElement(PropertyReader context);

	protected abstract String getElementName();

	public boolean matchesName(String elementName) {
		return StringUtils2.equalsSafe(elementName, this.getElementName());
	}

	public abstract boolean matches(SceneNode node);

	public void writeElement(SceneNode element, RenderContext context) {
		context.getState().startElement(this.getElementName());
		// An empty or absent name writes no Id attribute, and reading likewise ignores an empty
		// Id, so such a node round-trips with no name set.
		if (!StringUtils2.isNullOrEmpty(element.getName())) {
			context.getState().attribute("Id", element.getName());
		}

		this.writeContent(element, context);
		ElementWriter writer = context.getState();
		ItemList attributes = element.getTransform();
		// The Attributes wrapper is left out entirely when the list is empty, and each LabelPair
		// becomes one Attribute child with Name and Value.
		if (attributes.size() != 0) {
			writer.startElement("Attributes");
			Cursor<LabelPair> iterator1 = attributes.cursor();

			try {
				while (iterator1.hasNext()) {
					LabelPair att = iterator1.next();
					writer.startElement("Attribute");
					writer.attribute("Name", att.getName());
					writer.attribute("Value", att.getValue());
					writer.endElement();
				}
			} finally {
				// Kept in finally so the cursor is disposed even when a write throws, and only
				// when it is disposable.
				if (Conversions.isTypedIterator(iterator1, Disposable2.class)) {
					iterator1.dispose();
				}

			}

			writer.endElement();
		}

	}

	public SceneNode readElement(PropertyReader context) {
		SceneNode element = this.createElement(context);
		// When createElement returns null, Id and attributes are skipped and null is returned
		// unchanged.
		if (element != null) {
			String[] idOR1 = new String[] { null };
			boolean idResult1 = context.readString("Id", idOR1) && !StringUtils2.isNullOrEmpty(idOR1[0]);
			String id1 = idOR1[0];
			if (idResult1) {
				element.setName(id1);
			}

			ObjectMap[] attributesOR1 = new ObjectMap[] { null };
			boolean attributesResult1 = context.readAttributes("Attributes", attributesOR1);
			ObjectMap attributes1 = attributesOR1[0];
			if (attributesResult1) {
				ObjectMap.MapIterator iterator1 = attributes1.iterator();

				try {
					while (iterator1.hasNext()) {
						Entry e = iterator1.next();
						// Keys and values are cast to String, so the map must hold only strings,
						// and each entry is added to the node's transform list.
						element.getTransform().put((String) e.getKey(), (String) e.getValue());
					}
				} finally {
					if (Conversions.isTypedIterator(iterator1, Disposable2.class)) {
						iterator1.dispose();
					}

				}
			}
		}

		return element;
	}
}
