/*
 * Collects the namespace declarations for an rdf:RDF wrapper element and renders that element as a
 * template. Every prefix passes through NamespaceUtils.resolveNamespace before it reaches the
 * inherited map, in both addNamespace and getNamespaceUri, so stored keys and looked-up keys are
 * formed the same way. The rdf namespace is registered when the object is constructed.
 */
package app.forms.core.xmp;

import app.forms.lib.core.system.text.TextBuilder;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.media.core.common.encoding.NamespaceUtils;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.collections.Entry;
import app.forms.core.collections.ObjectMap;

public final class RdfNamespaces extends NamespaceMap implements XmlFragment {
    public RdfNamespaces() {
        this.addNamespace("xmlns:rdf", "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
    }

    /**
     * A null or empty prefix or URI is rejected with ArgumentNullException before anything is
     * stored.
     */
    public final void addNamespace(String prefix, String uri) {
        if (StringUtils2.isNullOrEmpty(prefix)) {
            throw new ArgumentNullException("prefix", "Prefix is not provided");
        } else if (StringUtils2.isNullOrEmpty(uri)) {
            throw new ArgumentNullException("prefix", "Prefix is not provided");
        } else {
            super.putNamespace(NamespaceUtils.resolveNamespace(prefix), uri);
        }
    }

    public final String getNamespaceUri(String prefix) {
        if (StringUtils2.isNullOrEmpty(prefix)) {
            throw new ArgumentNullException("prefix", "Prefix is not provided");
        } else {
            return super.findNamespaceUri(NamespaceUtils.resolveNamespace(prefix));
        }
    }

    @Override
    public final String toXmlString() {
        // The output keeps a literal {0} line between the opening and closing tags, so callers
        // must format the body into that slot afterwards.
        TextBuilder buffer = new TextBuilder();
        buffer.append('\n');
        buffer.appendFormat("<{0}", new Object[]{"rdf:RDF"});
        ObjectMap.MapIterator cursor = super.namespaces.iterator();

        try {
            while(cursor.hasNext()) {
                Entry entry = cursor.next();
                // Each stored key is written after a literal xmlns:, in the map's iteration order.
                buffer.appendFormat(" xmlns:{0}=\"{1}\"", entry.getKey(), entry.getValue());
            }
        } finally {
            if (Conversions.isTypedIterator(cursor, Disposable2.class)) {
                ((Disposable2) (Object) cursor).dispose();
            }

        }

        buffer.appendString(" >");
        buffer.append('\n');
        buffer.appendLine("{0}");
        buffer.appendFormat("</{0}>", new Object[]{"rdf:RDF"});
        return buffer.toString();
    }
}
