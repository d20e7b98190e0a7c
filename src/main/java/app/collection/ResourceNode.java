package app.collection;

import app.forms.ElementUtil;
import app.forms.QName;
import app.forms.XmpValue;
import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.collections.generic.KeyValuePair;
import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.xml.SchemaElement;
import app.forms.runtime.core.system.xml.XmlAttribute;
import app.forms.runtime.core.system.xml.XmlNode;

import java.util.Iterator;

/**
 * Represents an array of objects inside an aggregated object.
 *
 * This class is normally wrapping some class derived from Abstract Node. It
 * provides similar functionality as its subclasses.
 */
public class ResourceNode extends ObjectList implements Element2, ObjectCollection {

  /**
   * Initializes on RDF structure.
   *
   * @param field The QName that defines the field.
   * @param labels Object providing namespace prefixes for name creation.
   * @param context Document object used for creating result.
   */
  public ResourceNode(QName field, ByteSink labels, DictInitializer context) {
    super(field, labels, context);
    // Only a field of kind 0 is accepted, which matches the kind reported by getType().
    if (field.kind() != 0) {
      throw new ArgumentOutOfRangeException("field has wrong type.");
    }
    if (field.getValue().hasObjectArray()) {
      for (QName e : ElementUtil.getChildren(field.getValue())) {
        addElement(BlockCodec.create(e, labels, getDocument()));
      }
    } else if (field.getValue().hasMapEntries()) {
      for (KeyValuePair<String, XmpValue> e : field.getValue().getMapEntries()) {
        // keys have the form prefix:name
        String[] name = StringUtils2.splitByChars(e.getKey(), ':');
        // The namespace is resolved from the prefix part of the key through the label source, not
        // taken from the entry itself.
        QName p = ElementUtil.createEntry(name[0], name[1], getNamespaceProvider().resolveName(name[0]), e.getValue());
        addElement(BlockCodec.create(p, getNamespaceProvider(), context));
      }
    }
  }

  /**
   * Initializes from XML structure.
   *
   * @param xml The XML node to wrap.
   * @param labels Object providing namespace prefixes.
   * @param context Document object used by this node.
   */
  public ResourceNode(XmlNode xml, ByteSink labels, DictInitializer context) {
    super(xml, labels, context);
  }

  /**
   * Initializes with default structure.
   *
   * @param labels Object providing namespace prefixes.
   * @param context Document used by this node.
   */
  public ResourceNode(ByteSink labels, DictInitializer context) {
    super(labels, context);
  }
  
  /**
   * Gets a subelement by name.
   *
   * @param name The name without prefix.
   */
  public Element2 findChildByName(String name) {
    Iterator<Element2> i = iterator();
    while (i.hasNext()) {
      Element2 n = i.next();
      if (StringUtils2.equalsSafe(n.getQName().getName(), name)) {
        return n;
      }
    }
    return null;
  }
  
  // region Abstract Methods
  
  /**
   * Checks whether this class can represent the specified XMP structure.
   *
   * @param xml The XML node to check.
   * @return Whether the specified element is presented by the current class.
   */
  @Override
  public boolean matches(XmlNode xml) {
    if (xml == null) {
      return false;
    }
    // subfields element
    if (isRdfNode(xml)) {
      return matches(BlockCodec.findChild(xml.getFirstChild(),
          StringUtils2.concat(getNamespaceProvider().getPrefix(), ":value")));
    }
    // The accepted shapes are a single child carrying the label suffix, an element whose prefix
    // attribute equals "Resource", a childless element with attributes but no description
    // attribute, and an element whose first child is itself an element with children.
    if (xml.getNodeType() == 1
        && xml.hasChildNodes()
        && xml.getChildNodes().getCount() == 1 
        && BlockCodec.findChild(xml, getNamespaceProvider().getDescriptionName()) != null)
    {
      return true;
    }
    if (xml.getNodeType() == 1 && xml.getAttributes().getNamedItem(getNamespaceProvider().getParseTypeName()) != null && "Resource".equals(xml.getAttributes().getNamedItem(getNamespaceProvider().getParseTypeName()).getValue())) {
     return true;
    }
    if (xml.getNodeType() == 1
            && !xml.hasChildNodes()
            && xml.getAttributes().size() > 0
            && xml.getAttributes().getNamedItem(getNamespaceProvider().getResourceName()) == null) {
      return true;
    }
   if(xml.getNodeType() == 1
           && xml.hasChildNodes()
           && xml.getFirstChild().getNodeType() == 1
           && xml.getFirstChild().hasChildNodes()){
      return true;
   }

    return false;
  }
  
  /**
   * Gets whether the specified child element can be added to this array. This
   * is assuming that only the simple arrays are supported and a child element
   * is not put more than once.
   *
   * @param child The element to check.
   * @return Whether the specified element can be added.
   */
  @Override
  protected final boolean isAcceptable(Element2 child) {
    if (!super.isAcceptable(child)) {
      return false;
    }
    // Names are compared without prefix, so two children with the same local name but different
    // namespaces cannot both be added.
    return findChildByName(child.getQName().getName()) == null;
  }
  
  /**
   * Gets the underlying enumeration type of this element.
   */
  @Override
  public int getType() {
    return 0;
  }
  
  /**
   * Loads this object from the specified node.
   *
   * @param xml The XML node to load.
   */
  @Override
  public void parse(XmlNode xml) {
    if (!matches(xml)) {
      throw new ArgumentOutOfRangeException("Wrong format of array");
    }
    // Parsing branches in the same order as matches(), so the first shape that fits decides how
    // the children are read.
    XmlNode x = normalizeNode(xml);
    XmlNode container = BlockCodec.findChild(x, getNamespaceProvider().getDescriptionName());
    if(container != null){
      
      for(XmlAttribute attribute: (Iterable<XmlAttribute>) container.getAttributes()){
        // Namespace declarations are skipped. Every other attribute becomes a simple entry.
        if(!"xmlns".equals(attribute.getPrefix())){
          QName bld = ElementUtil.createEntry(attribute.getPrefix(), attribute.getLocalName(), attribute.getNamespaceUri(), attribute.getValue());
          Element2 node = new XmpUriProperty(bld, getNamespaceProvider(), getDocument());
          addElement(node);
        }
      }

      Iterator<XmlNode> iterator = container.getChildNodes().iterator();
      while (iterator.hasNext()){
        Element2 node = BlockCodec.create(iterator.next(), getNamespaceProvider(), getDocument());
        // Nodes that BlockCodec cannot convert are dropped silently.
        if(node != null)
          addElement(node);
      }

    } else {
      if (x.getAttributes().getNamedItem(getNamespaceProvider().getParseTypeName()) != null && "Resource".equals(x.getAttributes().getNamedItem(getNamespaceProvider().getParseTypeName()).getValue())) {
        Iterator<SchemaElement> iterator = x.getChildNodes().iterator();
        while (iterator.hasNext()){
          Element2 node = BlockCodec.create(iterator.next(), getNamespaceProvider(), getDocument());
          if(node != null)
            addElement(node);
        }
      } else if (x.getNodeType() == 1
              && !x.hasChildNodes()
              && x.getAttributes().size() > 0
              && x.getAttributes().getNamedItem(getNamespaceProvider().getResourceName()) == null) {
        for (XmlAttribute attribute : (Iterable<XmlAttribute>) x.getAttributes()) {
          if(!"xmlns".equals(attribute.getPrefix())) {
            QName bld = ElementUtil.createEntry(attribute.getPrefix(), attribute.getLocalName(), attribute.getNamespaceUri(), attribute.getValue());
            Element2 node = new XmpUriProperty(bld, getNamespaceProvider(), getDocument());
            addElement(node);
          }
        }
      } else
      for(XmlNode child: (Iterable<XmlNode>) x.getChildNodes()){
        ResourceNode newChild = null;
        if (child.getNodeType() == 1 ) {
          if ( child.hasChildNodes()) {
            // An element child that does not decode to a ResourceNode is added as decoded, and
            // parsing continues with the next child.
            Element2 created = BlockCodec.create(child, getNamespaceProvider(), getDocument());
            newChild = Coercions.castOrNull(created, ResourceNode.class);
            if (newChild == null) {
              if (created != null)
                addElement(created);
              continue;
            }
            // The decoded child takes its name from the XML element, replacing whatever name
            // BlockCodec gave it.
            newChild.getQName().setPrefix(child.getPrefix());
            newChild.getQName().setLocalPart(child.getLocalName());
            newChild.getQName().setNamespaceUri(child.getNamespaceUri());
            addElement(newChild);
          }
          // Sub-elements are read only for a child decoded here, so an empty element child adds
          // nothing.
          if(newChild != null) {
            for (XmlNode subElement : (Iterable<XmlNode>) child.getChildNodes()) {
              if (subElement.getNodeType() == 1) {
                if (subElement.getFirstChild() != null)
                  // text content becomes a simple entry, keeping its xml:lang
                  if (subElement.getFirstChild().getNodeType() == 3) {
                    QName bld = ElementUtil.createEntry(subElement.getPrefix(), subElement.getLocalName(), subElement.getNamespaceUri(), subElement.getTextValue());
                    XmpUriProperty node = new XmpUriProperty(bld, getNamespaceProvider(), getDocument());
                    XmlAttribute attr = subElement.getAttributes().getNamedItem(QName.xmlLang().getName());
                    if (attr != null) {
                      node.addQualifier(ElementUtil.cloneEntry(QName.xmlLang(), attr.getValue()));
                    }
                    newChild.addElement(node);
                  }else{
                    // Only the first child of a non-text sub-element is decoded, and it is added
                    // without a null check.
                    newChild.addElement(BlockCodec.create(subElement.getFirstChild(), getNamespaceProvider(), getDocument()));
                  }
              }
            }
          }
        }
      }
    }
    // The name is taken from the original node, not the unwrapped one, so a wrapper's name is
    // kept.
    getQName().setPrefix(xml.getPrefix());
    getQName().setLocalPart(xml.getLocalName());
    getQName().setNamespaceUri(xml.getNamespaceUri());
  }
  
  /**
   * Gets the QName that describes children of this array.
   */
  @Override
  public QName getQName() {
    synchronized (super.getLock()) {
      // The array is sized from getCount() and filled from iterator() while the lock is held,
      // so the count and the children stay consistent during the rebuild.
      KeyValuePair<String, XmpValue>[] value = new KeyValuePair[getCount()];
      int i = 0;
      Iterator<Element2> children = iterator();
      while (children.hasNext()) {
        QName n = children.next().getQName();
        value[i] = new KeyValuePair<String, XmpValue>(n.getName(), n.getValue());
        i++;
      }
      // Each call rebuilds the value from the current children as name/value pairs, so the
      // returned QName always reflects the latest additions. A node with no children gets an empty
      // pair array.
      setQName(ElementUtil.copyEntry(super.getQName(), new XmpValue(value)));
      return super.getQName();
    }
  }
  
  /**
   * Converts this object into XMP RDF node.
   */
  @Override
  public XmlNode toNode() {

    // getQName() is rebuilt on each call, so this check and the naming below each trigger a fresh
    // rebuild.
    if (QName.equal(getQName(), QName.empty())) {
      throw new InvalidOperationException("Element is not initialized.");
    }
    SchemaElement outer = getDocument().createElement(
        getQName().getPrefix(), getQName().getLocalPart(), getQName().getNamespaceUri()
    );
    // Content is appended to the node from createXmlNode, but the outer element is returned, so
    // any wrapping from createXmlNode stays around the description.
    XmlNode node = wrapQualifiers(outer);
    // All children are written inside a single Description element, whatever form they were read
    // from.
    XmlNode content = getDocument().createElement(getNamespaceProvider().getPrefix(), "Description",
      getNamespaceProvider().getNamespaceUri());
    Iterator<Element2> children = iterator();
    while (children.hasNext()) {
      content.appendChild(children.next().toNode());
    }
    node.appendChild(content);
    return outer;
  }
  
  // endregion
}
