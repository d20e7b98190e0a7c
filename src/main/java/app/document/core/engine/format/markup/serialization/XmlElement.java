/*
 * A tree node holding a name, an optional namespace, ordered lists of named SceneNode attributes
 * and of child elements, a NamedEntryMap of strings and an optional ElementSerializer. Lookups by
 * name walk the lists in order and return the first match, so duplicate names can be stored but
 * the single-result finders only see the earliest. dispose clears and drops both lists and the
 * other references, after which methods that touch the lists or strings without a null check must
 * not be called.
 */
package app.document.core.engine.format.markup.serialization;

import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.engine.scene.core.serialization.ElementSerializer;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.ByteStream;
import app.forms.core.collections.ResizableList;
import app.forms.core.collections.Traversable;

public class XmlElement implements Disposable2 {
    private String namespace;
    /**
     * Kept in insertion order; addAttribute does not check for an existing name.
     */
    private ResizableList<ElementAttribute> attributes = new ResizableList<ElementAttribute>();
    private ResizableList<XmlElement> children = new ResizableList<XmlElement>();
    private String name;
    private NamedEntryMap strings;
    private ElementSerializer document;

    public XmlElement(String name, NamedEntryMap strings) {
        this.name = name;
        this.strings = strings;
    }

    public XmlElement(String name, ElementSerializer document, NamedEntryMap strings) {
        this(name, strings);
        this.document = document;
    }

    public boolean hasAttributes() {
        return this.attributes.size() != 0;
    }

    /**
     * An index at or past the size gives null; for example, index 2 of a two-child element returns
     * null.
     */
    public XmlElement getChild(int index) {
        return (index >= this.children.size()) ? null : this.children.get(index);
    }

    public ElementSerializer getDocument() {
        return this.document;
    }

    public NamedEntryMap getStrings() {
        return this.strings;
    }

    public String getStringValue(String name) {
        // Delegates to the map, so a missing name yields null; strings must still be set, not
        // dropped by dispose.
        return this.strings.getValue(name);
    }

    public String getName() {
        return this.name;
    }

    public Traversable<SceneNode> getAttributeValues() {
        // Builds a new list of the attribute values in insertion order; the list is new, but the
        // SceneNode values are the same objects.
        ResizableList<SceneNode> values = new ResizableList<SceneNode>();
        ResizableList.Enumerator<ElementAttribute> enumerator = this.attributes.enumerator();
        try {
            while (enumerator.hasNext()) {
                values.add(enumerator.next().getValue());
            }
        } finally {
            // The enumerator is released only if it implements Disposable2, and in a finally block
            // so an early return or an exception still reaches it.
            if (app.forms.core.util.base.Coercions.isInstanceOf(enumerator, Disposable2.class)) {
                enumerator.dispose();
            }
        }
        return values;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public SceneNode findAttributeValue(String name) {
        ResizableList.Enumerator<ElementAttribute> enumerator = this.attributes.enumerator();
        try {
            while (enumerator.hasNext()) {
                ElementAttribute attr = enumerator.next();
                // The first attribute whose name matches wins; null when none match or the list is
                // empty.
                if (StringUtils2.equalsSafe(name, attr.getName())) {
                    return attr.getValue();
                }
            }
            return null;
        } finally {
            if (app.forms.core.util.base.Coercions.isInstanceOf(enumerator, Disposable2.class)) {
                enumerator.dispose();
            }
        }
    }

    public Traversable<XmlElement> findChildren(String name) {
        // Collects every child with the given name, in child order; the result is an empty list
        // when none match.
        ResizableList<XmlElement> matches = new ResizableList<XmlElement>();
        ResizableList.Enumerator<XmlElement> enumerator = this.children.enumerator();
        try {
            while (enumerator.hasNext()) {
                XmlElement child = enumerator.next();
                if (StringUtils2.equalsSafe(child.name, name)) {
                    matches.add(child);
                }
            }
        } finally {
            if (app.forms.core.util.base.Coercions.isInstanceOf(enumerator, Disposable2.class)) {
                enumerator.dispose();
            }
        }
        return matches;
    }

    public SceneNode getFirstAttributeValue() {
        // Null for an element with no attributes.
        return (this.attributes.size() != 0) ? this.attributes.get(0).getValue() : null;
    }

    public void dispose() {
        // Children are cleared and detached, not disposed themselves; the fields are set to null
        // so later calls see no lists.
        ResizableList<XmlElement> children = this.children;
        if (children != null) {
            children.clear();
            this.children = null;
        }
        ResizableList<ElementAttribute> attributes = this.attributes;
        if (attributes != null) {
            attributes.clear();
            this.attributes = null;
        }
        this.document = null;
        this.strings = null;
    }

    public Traversable<XmlElement> getChildren() {
        // Returns the live list, not a copy, and null after dispose.
        return this.children;
    }

    public String getNamespace() {
        return this.namespace;
    }

    public void addAttribute(String attributeName, SceneNode value) {
        this.attributes.add(new ElementAttribute(attributeName, value));
    }

    public boolean hasDocument() {
        return this.document != null;
    }

    public boolean hasChildren() {
        // The null check keeps this usable after dispose, when it reports false.
        return this.children != null && this.children.size() != 0;
    }

    public boolean hasStrings() {
        // Also false when strings is null, whether from the constructor or after dispose.
        return this.strings != null && this.strings.size() != 0;
    }

    public void addChild(XmlElement child) {
        this.children.add(child);
    }

    /**
     * Same first-match rule as findAttributeValue, applied to children by name.
     */
    public XmlElement findChild(String name) {
        ResizableList.Enumerator<XmlElement> enumerator = this.children.enumerator();
        try {
            while (enumerator.hasNext()) {
                XmlElement child = enumerator.next();
                if (StringUtils2.equalsSafe(child.name, name)) {
                    return child;
                }
            }
            return null;
        } finally {
            if (app.forms.core.util.base.Coercions.isInstanceOf(enumerator, Disposable2.class)) {
                enumerator.dispose();
            }
        }
    }

    /**
     * Name and value pair for one attribute, immutable once built.
     */
    public static class ElementAttribute {
        private String name;
        private SceneNode value;

        public ElementAttribute(String name, SceneNode value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return this.name;
        }

        public SceneNode getValue() {
            return this.value;
        }
    }
}
