/*
 * Represents one RDF node: a prefix and URI pair plus named property values that render as child
 * XML elements. Values go in through putProperty directly, or through the protected setters. Each
 * setter tries to parse text into a typed value (long, date, GUID or boolean) and falls back to
 * StringValue. toXmlString turns each property into an element and nests other XmlFragment values,
 * while namespaceAttributes and getNamespaceDeclaration supply the xmlns text that a surrounding
 * writer needs. Iterating the node walks the property entries.
 */
package app.forms.core.xmp;

import app.forms.core.collections.Cursor;

import app.forms.lib.core.system.text.TextBuilder;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.FormatException;
import app.forms.common.runtime.interop.system.core.StringCollator;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.pdf.types.GuidValue;
import pdf.engine.core.common.encoding.AbstractNamedEncoding;
import pdf.engine.core.common.encoding.NamedEncoding;
import app.forms.core.values.BooleanValue;
import app.forms.core.values.DateValue;
import app.forms.core.values.LongValue;
import app.forms.core.values.StringValue;
import app.forms.lib.runtime.system.core.xml.XmlElement;
import app.forms.core.collections.Entry;
import app.forms.core.collections.ObjectMap;
import app.forms.core.collections.Traversable;

import java.util.Iterator;

public class RdfNode implements Traversable<Entry<String, Object>>, XmlFragment {
    private String prefix;
    private String uri;
    /**
     * Values may be an XmlFragment, a NamedEncoding, a String or any other object, and toXmlString
     * picks the rendering by that runtime type.
     */
    private ObjectMap<String, Object> properties;
    /**
     * Extra prefix-to-URI pairs, filled only by addTypeNamespace and read only by
     * namespaceAttributes.
     */
    private final ObjectMap<String, String> typeNamespaces;

    public RdfNode(String prefix, String uri) {
        this.prefix = prefix;
        this.uri = uri;
        this.properties = new ObjectMap<>(StringCollator.getDefault());
        this.typeNamespaces = new ObjectMap<>(StringCollator.getDefault());
    }

    /**
     * Named encodings are stored as they are and written by their encoding name in toXmlString.
     */
    public final void addNode(String key, AbstractNamedEncoding value) {
        this.putProperty(key, value);
    }

    public final String getPrefix() {
        return this.prefix;
    }

    /**
     * Unlike setProperty, this does no key check, so the map receives whatever key is passed,
     * including null or empty.
     */
    public final void putProperty(String key, Object value) {
        this.properties.put(key, value);
    }

    /**
     * Only the key is validated, so a null value is stored and later renders as an empty element.
     */
    public void setProperty(String key, String value) {
        if (StringUtils2.isNullOrEmpty(key)) {
            throw new ArgumentNullException("key");
        } else {
            this.putProperty(key, value);
        }
    }

    public final boolean hasProperty(String key) {
        return this.properties.containsKey(key);
    }

    // falls back to a plain string value when the text does not parse
    protected final void setAutoTypedProperty(String key, String text) {
        try {
            // Only ArgumentException selects the fallback, so any other exception from LongValue
            // propagates to the caller.
            LongValue parsed = new LongValue(text);
            this.putProperty(key, parsed);
        } catch (ArgumentException ex) {
            StringValue fallback = new StringValue(text);
            this.putProperty(key, fallback);
        }

    }

    @Override
    public final String toXmlString() {
        TextBuilder buffer = new TextBuilder();
        // Walks the keys and fetches each value again through tryGetValue, which fills the
        // one-slot holder array.
        Iterator<String> cursor = this.properties.keySet().iterator();

        try {
            while(cursor.hasNext()) {
                String key = cursor.next();
                buffer.append('\n');
                Object[] holder = new Object[]{null};
                this.properties.tryGetValue(key, holder);
                Object value = holder[0];
                // A null value keeps this empty text, so key x with a null value renders as a
                // newline followed by <x></x>.
                String text = StringUtils2.EMPTY;
                if (value != null) {
                    // Nested fragments are rendered recursively, named encodings (by their name) and
                    // plain strings as escaped text, anything else by toString.
                    if (Conversions.isInstanceOf(value, XmlFragment.class)) {
                        text = ((XmlFragment)value).toXmlString();
                    } else if (Conversions.isInstanceOf(value, NamedEncoding.class)) {
                        text = XmlElement.escape(((NamedEncoding)value).getEncodingName());
                    } else if (value instanceof String) {
                        text = XmlElement.escape((String) value);
                    } else {
                        text = value.toString();
                    }
                }

                // The key is not escaped; text from other values is written unchanged.
                buffer.appendString(StringUtils2.format("<{0}>{1}</{0}>", key, text));
            }
        } finally {
            if (Conversions.isTypedIterator(cursor, Disposable2.class)) {
                ((Disposable2) (Object) cursor).dispose();
            }

        }

        return buffer.toString();
    }

    @Override
    public Cursor<Entry<String, Object>> iterator() {
        // Returns the cursor of the properties map directly, and typedIterator returns the same
        // cursor.
        return this.properties.iterator();
    }

    @Override
    public lib.runtime.core.internal.compat.system.collections.GenericIterator<Entry<String, Object>> typedIterator() {
        return this.iterator();
    }

    protected final void setUriProperty(String key, String text) {
        try {
            // Same pattern as setAutoTypedProperty, but the text is tried as a DateValue first.
            DateValue parsed = new DateValue(text);
            this.putProperty(key, parsed);
        } catch (ArgumentException ex) {
            StringValue fallback = new StringValue(text);
            this.putProperty(key, fallback);
        }

    }

    final String namespaceAttributes() {
        // With no type namespaces the result is an empty string, not a lone space. One pair t to u
        // gives xmlns:t="u" with a single leading space.
        if (this.typeNamespaces.size() == 0) {
            return StringUtils2.EMPTY;
        } else {
            TextBuilder buffer = new TextBuilder();
            ObjectMap.MapIterator cursor = this.typeNamespaces.iterator();

            try {
                while(cursor.hasNext()) {
                    Entry entry = cursor.next();
                    // Each declaration is preceded by a single space separator.
                    buffer.appendFormat(" xmlns:{0}=\"{1}\"",entry.getKey(),entry.getValue());
                }
            } finally {
                if (Conversions.isTypedIterator(cursor, Disposable2.class)) {
                    ((Disposable2) (Object) cursor).dispose();
                }

            }

            return buffer.toString();
        }
    }

    protected final void setLocalizedProperty(String key, String text) {
        try {
            // Tries a GuidValue first, and only ArgumentException leads to the string fallback.
            GuidValue parsed = new GuidValue(text);
            this.putProperty(key, parsed);
        } catch (ArgumentException ex) {
            StringValue fallback = new StringValue(text);
            this.putProperty(key, fallback);
        }

    }

    public final String getNamespaceDeclaration() {
        // Unlike namespaceAttributes there is no leading space, so prefix p and URI u give
        // xmlns:p="u".
        return StringUtils2.format("xmlns:{0}=\"{1}\"",new Object[]{this.prefix,this.uri});
    }

    public final String getUri() {
        return this.uri;
    }

    protected final void setNodeProperty(String key, String text) {
        try {
            // Here FormatException, not ArgumentException, triggers the fallback, so an
            // ArgumentException from BooleanValue propagates.
            BooleanValue parsed = new BooleanValue(text);
            this.putProperty(key, parsed);
        } catch (FormatException ex) {
            StringValue fallback = new StringValue(text);
            this.putProperty(key, fallback);
        }

    }

    /**
     * Both arguments must be non-empty, and the pair only appears in output through
     * namespaceAttributes.
     */
    public final void addTypeNamespace(String typePrefix, String typeNamespaceUri) {
        if (StringUtils2.isNullOrEmpty(typePrefix)) {
            throw new ArgumentNullException("typePrefix");

        } else if (StringUtils2.isNullOrEmpty(typeNamespaceUri)) {
            throw new ArgumentNullException("typeNamespaceUri");

        } else {
            this.typeNamespaces.put(typePrefix, typeNamespaceUri);
        }
    }

    /**
     * Stored fragments render by calling their own toXmlString, so nested nodes produce nested
     * elements.
     */
    public final void putNode(String key, XmlFragment node) {
        this.putProperty(key, node);
    }
}
