/*
 * Builds the text of an XMP packet in a fixed order: an optional header line, then the rdf frame,
 * then one rdf:Description block per added node, then an optional trailer. When an xmpmeta element
 * is set, the frame is placed inside it. addDescription stops two nodes with the same URI from
 * entering the list, and serialize writes the list in insertion order. The setters can swap any
 * part before serialize runs. The no-argument constructor starts with a header and a trailer but
 * no xmpmeta wrapper.
 */
package app.forms.core.xmp;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.collections.ResizableList;

public final class CatalogChangeListener
{
    private XpacketHeader header;
    private PacketTrailer trailer;
    private XmpMetaElement xmpMeta;
    private RdfNamespaces rdfFrame;

    /**
     * Holds the description nodes; addDescription keeps their URIs distinct.
     */
    private ArithmeticDecoder descriptions;

    public CatalogChangeListener() {
        this(new XpacketHeader(), new PacketTrailer(), null);
    }

    public CatalogChangeListener(XpacketHeader header, PacketTrailer trailer, XmpMetaElement xmpMeta)
    {
        this.header = header;
        this.trailer = trailer;
        this.xmpMeta = xmpMeta;

        //base rdf nodes
        this.rdfFrame = new RdfNamespaces();

        //List of xmp packages
        this.descriptions = new ArithmeticDecoder();
    }

    public void setHeader(XpacketHeader header)
    {
        this.header = header;
    }

    public String serialize()
    {
        TextBuilder sb = new TextBuilder();

        if (this.header != null)
        {
            sb.appendString(this.header.toXmlString());
            sb.append('\n');
        }

        // The frame text ends up as the format pattern at the appendFormat call below. When
        // xmpMeta is set, the frame is first put into the {0} line that XmpMetaElement.toXmlString
        // leaves between its tags.
        String parent = this.rdfFrame.toXmlString();

        if (this.xmpMeta != null)
        {
            parent = StringUtils2.format(xmpMeta.toXmlString(), parent);
        }

        TextBuilder frameElements = new TextBuilder();

        ResizableList.Enumerator<RdfNode> iterator = this.descriptions.openIterator();
        try
        {
            while (iterator.hasNext())
            {
                RdfNode current = iterator.next();

                // Each node opens its own rdf:Description tag, with the node's namespace
                // declaration and attributes written inside that tag. The tag is followed by the
                // node's XML body, the closing tag and a newline.
                frameElements.appendFormat("<{0} {1}{2}>", "rdf:Description", current.getNamespaceDeclaration(), current.namespaceAttributes());
                frameElements.appendString(current.toXmlString());
                frameElements.appendFormat("</{0}>", "rdf:Description");
                frameElements.append('\n');
            }
        }
        finally
        {
            // Disposal sits in finally, so the iterator is released even if a node's toXmlString
            // throws partway through the loop.
            if (Conversions.isInstanceOf(iterator, Disposable2.class))
                iterator.dispose();
        }

        // The collected descriptions fill the {0} placeholder of the pattern built above.
        sb.appendFormat(parent, frameElements);

        if (this.trailer != null)
        {
            sb.append('\n');
            sb.appendString(this.trailer.toXmlString());
        }

        return sb.toString();

    }

    public void setTrailer(PacketTrailer trailer)
    {
        this.trailer = trailer;
    }

    public void setRdfFrame(RdfNamespaces rdfFrame)
    {
        this.rdfFrame = rdfFrame;
    }

    public void setXmpMeta(XmpMetaElement xmpMeta)
    {
        this.xmpMeta = xmpMeta;
    }

    public RdfNode[] getDescriptions()
    {
        return this.descriptions.copyToArray();
    }

    /**
     * Rejects a null node or a node with a null or empty URI by throwing ArgumentNullException. A
     * URI already held makes it throw ArgumentException. In every rejected case the list is left
     * unchanged.
     */
    public void addDescription(RdfNode package1)
    {
        if (package1 == null)
            throw new ArgumentNullException("package");

        String rdfNs = package1.getUri();

        if (StringUtils2.isNullOrEmpty( rdfNs))
            throw new ArgumentNullException("namespaceUri");

        if (StringUtils2.isNullOrEmpty( rdfNs))
            throw new ArgumentNullException("namespaceUri");

        // The duplicate test uses the same URI comparison as findByNamespace, so any node that
        // lookup would return blocks the add.
        if (this.descriptions.findByNamespace(rdfNs) != null)
            throw new ArgumentException("Package is already exist. Use GetPackage method before", "package");

        this.descriptions.add(package1);
    }
}
