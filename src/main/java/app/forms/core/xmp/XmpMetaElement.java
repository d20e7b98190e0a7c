/*
 * Renders the x:xmpmeta wrapper element. Its output has an opening tag with the x namespace, the
 * toolkit attribute and every prefix stored in the inherited namespace map, then a {0} line and
 * the closing tag. Callers then format inner content into that line. putNamespace keeps the fixed
 * x attributes out of the map, so each is written only once. Equality requires the same runtime
 * class, matching toolkits and matching namespaces.
 */
package app.forms.core.xmp;

import app.forms.lib.core.system.text.TextBuilder;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.collections.Entry;
import app.forms.core.collections.ObjectMap;
import java.util.Locale;

public final class XmpMetaElement extends NamespaceMap implements XmlFragment
{
    private String toolkit = null;

    public XmpMetaElement() {
        this(null);
    }

    private XmpMetaElement(String toolkit) {
    }

    @Override
    public void putNamespace(String prefix, String namespaceUri)
    {
        // These attributes are written by toXmlString itself, so storing them would print them
        // twice.
        if("xmlns:x".equals(prefix) || "adobe:ns:meta/".equals(namespaceUri))
            return;

        if("x:xmptk".equals(prefix))
            return;

        super.putNamespace(prefix, namespaceUri);
    }

    public void setToolkit(String toolkit)
    {
        this.toolkit = toolkit;
    }

    @Override
    public boolean equals(Object obj)
    {
        if(obj == null)
            return false;

        if(ReferenceUtil.refEquals(this, obj))
            return true;

        if(ReferenceUtil.classOf(this) != ReferenceUtil.classOf(obj))
            return false;

        XmpMetaElement value = Conversions.castNullable(obj, XmpMetaElement.class);

        if(value == null)
            return false;

        // A null toolkit and an empty one count as equal. Two non-empty toolkits go through
        // equalsWithComparisonSafe. One empty and one non-empty compare unequal.
        boolean toolkitEqual = (StringUtils2.isNullOrEmpty(this.toolkit) && StringUtils2.isNullOrEmpty(value.toolkit)) || (!StringUtils2.isNullOrEmpty(this.toolkit) && !StringUtils2.isNullOrEmpty(value.toolkit) && StringUtils2.equalsWithComparisonSafe(this.toolkit, value.toolkit, (short) 5));

        if(!toolkitEqual)
            return false;

        return sameNamespaces(value);
    }

    @Override
    public int hashCode()
    {
        // Upper-casing with Locale.ROOT keeps the hash the same whatever the default locale is. A
        // null toolkit leaves only the scaled inherited hash.
        int hash = super.hashCode() * 5;

        if(toolkit != null)
            hash += toolkit.toUpperCase(Locale.ROOT).hashCode();

        return hash;
    }

    @Override
    public String toXmlString()
    {
        TextBuilder sb = new TextBuilder();

        sb.appendFormat("<{0} ", "x:xmpmeta");
        sb.appendFormat("xmlns:x=\"{0}\" ", "adobe:ns:meta/");
        sb.appendFormat("{0}=\"{1}\"", "x:xmptk", this.toolkit);

        // Attributes come out in the order the inherited map's iterator yields them.
        ObjectMap.MapIterator enumerator = namespaces.iterator();

        try
        {
            while(enumerator.hasNext())
            {
                Entry current = enumerator.next();

                sb.appendFormat(" {0}=\"{1}\" ", current.getKey(), current.getValue());
            }
        }
        finally
        {
            if(Conversions.isInstanceOf(enumerator, Disposable2.class))
                enumerator.dispose();
        }

        sb.appendString(">");
        // The literal {0} stays in the output so that serialize in CatalogChangeListener can
        // format the rdf frame into it.
        sb.appendLine("{0}");
        sb.appendFormat("</{0}>", "x:xmpmeta");

        return sb.toString();
    }

}
