/*
 * XML element node with a required prefix and namespace URI plus a map of named attribute values.
 * setAttribute adds or replaces an entry, and getEncodingName renders each non-null value as a
 * child element line of the form <name>value</name> followed by a newline.
 */
package app.forms.pdf.xml;

import app.forms.lib.core.system.text.TextBuilder;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.StringCollator;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import pdf.engine.core.common.encoding.AbstractNamedEncoding;
import app.forms.core.collections.Entry;
import app.forms.core.collections.ObjectMap;

public class XmlElement extends AbstractNamedEncoding
{
    private final String prefix;
    private final String namespaceUri;
    private ObjectMap<String, Object> attributes;

    public XmlElement(String prefix, String namespaceUri)
    {
        // A null or empty prefix or namespace raises ArgumentNullException, so the final fields
        // never hold an empty string.
        if (StringUtils2.isNullOrEmpty(prefix))
        {
            throw new ArgumentNullException("prefix");
        }
        if (StringUtils2.isNullOrEmpty(namespaceUri))
        {
            throw new ArgumentNullException("namespaceUri");
        }

        this.prefix = prefix;
        this.namespaceUri = namespaceUri;

        // Keys compare with the default string collator, so attribute name matching follows its
        // rules rather than plain equals.
        this.attributes = new ObjectMap<String, Object>(StringCollator.getDefault());
    }

    public final void setAttribute(String name, Object value)
    {
        if (!attributes.containsKey(name))
        {
            attributes.addItem(name, value);
        }
        else
        {
            attributes.put(name, value);
        }
    }

    @Override
    public String getEncodingName()
    {
        TextBuilder sb = new TextBuilder();

        ObjectMap.MapIterator<String, Object> eType = attributes.iterator();
        try // foreach
        {
            while (eType.hasNext())
            {
                Entry _value = eType.next();

                // Null values are skipped, so setting an attribute to null hides it from the
                // output while its key stays in the map.
                if (_value.getValue() != null)
                {
                    // Example: attribute title with value Report produces <title>Report</title>
                    // followed by a newline; {0} appears twice so that the name both opens and
                    // closes the tag.
                    sb.appendFormat("<{0}>{1}</{0}>{2}", _value.getKey(), _value.getValue(), '\n');
                }
            }
        }
        finally
        {
            // The iterator is disposed only when it is a Disposable2, and the finally block runs
            // even if formatting throws.
            if (Conversions.isTypedIterator(eType, Disposable2.class))
            {
                eType.dispose();
            }
        }

        return sb.toString();
    }

    public final String getPrefix()
    {
        return this.prefix;
    }

    public final String getNamespaceUri()
    {
        return this.namespaceUri;
    }
}
