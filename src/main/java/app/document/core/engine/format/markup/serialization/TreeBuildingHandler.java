/*
 * Turns parser events into calls on a PropertyReader. Each element start begins a builder element,
 * text is applied as a property, each closing ends the element, and resource bytes are registered
 * with the builder's converter. The closing of "Aps" takes the builder's root as the parse result.
 */
package app.document.core.engine.format.markup.serialization;

import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.runtime.core.system.xml.BufferedXmlReader;
import app.forms.engine.scene.core.serialization.ElementSerializer;
import app.forms.engine.scene.core.serialization.PropertyReader;

final class TreeBuildingHandler implements ResourceEventHandler {
    private SceneNode element;
    private PropertyReader builder;

    public TreeBuildingHandler(PropertyReader builder) {
        this.builder = builder;
    }

    public final void onText(String text) {
        this.builder.applyProperty(text);
    }

    public final void onOpen() {
        // Called when an "Aps" element closes, so the root is taken after its content has been
        // built.
        this.element = this.builder.getRoot();
    }

    public final void onElement(BufferedXmlReader reader) {
        String qualifiedName = reader.getQualifiedName();
        ElementSerializer serializer = this.builder.findByName(qualifiedName);
        NamedEntryMap attrGroup = new NamedEntryMap();
        // Attributes are collected as local name and namespace URI pairs before moveToContent
        // repositions the reader.
        while (reader.nextAttribute()) {
            attrGroup.add(new NamedEntry(reader.getLocalName(), reader.getNamespaceUri()));
        }
        reader.moveToContent();
        PropertyReader layerBuilder = this.builder;
        // A serializer registered for the name selects beginElement; otherwise beginElementFrom
        // gets only the name and attributes.
        if (serializer != null) {
            layerBuilder.beginElement(qualifiedName, attrGroup, serializer);
        } else {
            layerBuilder.beginElementFrom(qualifiedName, attrGroup);
        }
    }

    public final void onResource(int resourceId, byte[] value) {
        this.builder.getConverter().addEntry(resourceId, value);
    }

    public final void onClose() {
        this.builder.endElement();
    }

    public final SceneNode getElement() {
        return this.element;
    }

    public final void onReset() {
        this.element = null;
    }
}
