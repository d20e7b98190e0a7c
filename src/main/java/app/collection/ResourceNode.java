package app.collection;

import app.forms.ElementUtil;
import app.forms.QName;
import app.forms.XmpValue;
import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.collections.generic.KeyValuePair;
import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.internal.compat.system.StructHelper;
import app.forms.runtime.core.system.xml.SchemaElement;
import app.forms.runtime.core.system.xml.XmlAttribute;
import lib.shared.core.runtime.port.system.xml.XmlNode;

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
  public ResourceNode(QName field, LabelSource labels, XmpEmptyNode context) {
    super(field, labels, context);
    // Only a field of kind 0 is accepted, which matches the kind reported by getType().
    if (field.getKind() != 0) {
      throw new ArgumentOutOfRangeException("field has wrong type.");
    }
    if (field.getValue().hasObjectArray()) {
      for (QName e : ElementUtil.getChildren(field.getValue())) {
        addElement(BlockCodec.createNode(e, labels, getDocument()));
      }
    } else if (field.getValue().hasMapEntries()) {
      for (KeyValuePair<String, XmpValue> e : field.getValue().getMapEntries()) {
        // keys have the form prefix:name
        String[] name = StringUtils2.splitByChars(e.getKey(), ':');
        // The namespace is resolved from the prefix part of the key through the label source, not
        // taken from the entry itself.
        QName p = ElementUtil.createEntry(name[0], name[1], getLabels().resolveName(name[0]), StructHelper.asArray(e).get());
        addElement(BlockCodec.createNode(p, getLabels(), context));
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
  public ResourceNode(XmlNode xml, LabelSource labels, XmpEmptyNode context) {
    super(xml, labels, context);
  }

  /**
   * Initializes with default structure.
   *
   * @param labels Object providing namespace prefixes.
   * @param context Document used by this node.
   */
  public ResourceNode(LabelSource labels, XmpEmptyNode context) {
    super(labels, context);
  }
  
  /**
   * Gets a subelement by name.
   *
   * @param name The name without prefix.
   */
  public Element2 findChildByName(String name) {
    Iterator<Element2> i = childIterator();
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
    if (isValueNode(xml)) {
      return matches(BlockCodec.findChild(xml.getFirstChild(),
          StringUtils2.concat(getLabels().getPath(), ":value")));
    }
    // The accepted shapes are a single child carrying the label suffix, an element whose prefix
    // attribute equals "Resource", a childless element with attributes but no description
    // attribute, and an element whose first child is itself an element with children.
    if (xml.getNodeType() == 1
        && xml.hasChildNodes()
        && xml.getChildNodes().getCount() == 1 
        && BlockCodec.findChild(xml, getLabels().getSuffix()) != null)
    {
      return true;
    }
    if (xml.getNodeType() == 1 && xml.getAttributes().getNamedItem(getLabels().getPrefix()) != null && "Resource".equals(xml.getAttributes().getNamedItem(getLabels().getPrefix()).getValue())) {
     return true;
    }
    if (xml.getNodeType() == 1
            && !xml.hasChildNodes()
            && xml.getAttributes().size() > 0
            && xml.getAttributes().getNamedItem(getLabels().getDescription()) == null) {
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
  protected final boolean canAdd(Element2 child) {
    if (!super.canAdd(child)) {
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
  public void readFrom(XmlNode xml) {
    if (!matches(xml)) {
      throw new ArgumentOutOfRangeException("Wrong format of array");
    }
    // Parsing branches in the same order as matches(), so the first shape that fits decides how
    // the children are read.
    XmlNode x = unwrapNode(xml);
    XmlNode container = BlockCodec.findChild(x, getLabels().getSuffix());
    if(container != null){
      
      for(XmlAttribute attribute: container.getAttributes()){
        // Namespace declarations are skipped. Every other attribute becomes a simple entry.
        if(!"xmlns".equals(attribute.getPrefix())){
          QName bld = ElementUtil.createEntry(attribute.getPrefix(), attribute.getLocalName(), attribute.getNamespaceUri(), attribute.getValue());
          Element2 node = new XmpUriProperty(bld, getLabels(), getDocument());
          addElement(node);
        }
      }

      Iterator<XmlNode> iterator = container.getChildNodes().iterator();
      while (iterator.hasNext()){
        Element2 node = BlockCodec.fromXml(iterator.next(), getLabels(), getDocument());
        // Nodes that BlockCodec cannot convert are dropped silently.
        if(node != null)
          addElement(node);
      }

    } else {
      if (x.getAttributes().getNamedItem(getLabels().getPrefix()) != null && "Resource".equals(x.getAttributes().getNamedItem(getLabels().getPrefix()).getValue())) {
        Iterator<SchemaElement> iterator = x.getChildNodes().iterator();
        while (iterator.hasNext()){
          Element2 node = BlockCodec.fromXml(iterator.next(), getLabels(), getDocument());
          if(node != null)
            addElement(node);
        }
      } else if (x.getNodeType() == 1
              && !x.hasChildNodes()
              && x.getAttributes().size() > 0
              && x.getAttributes().getNamedItem(getLabels().getDescription()) == null) {
        for (XmlAttribute attribute : x.getAttributes()) {
          if(!"xmlns".equals(attribute.getPrefix())) {
            QName bld = ElementUtil.createEntry(attribute.getPrefix(), attribute.getLocalName(), attribute.getNamespaceUri(), attribute.getValue());
            Element2 node = new XmpUriProperty(bld, getLabels(), getDocument());
            addElement(node);
          }
        }
      } else
      for(XmlNode child: x.getChildNodes()){
        ResourceNode newChild = null;
        if (child.getNodeType() == 1 ) {
          if ( child.hasChildNodes()) {
            // Parsing stops at the first element child that does not decode to a ResourceNode.
            // Children already added are kept, and the bounds below are then not updated.
            newChild = Coercions.as(BlockCodec.fromXml(child, getLabels(), getDocument()), ResourceNode.class);
            if (newChild == null) {
              return;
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
            for (XmlNode subElement : child.getChildNodes()) {
              if (subElement.getNodeType() == 1) {
                if (subElement.getFirstChild() != null)
                  // text content becomes a simple entry, keeping its xml:lang
                  if (subElement.getFirstChild().getNodeType() == 3) {
                    QName bld = ElementUtil.createEntry(subElement.getPrefix(), subElement.getLocalName(), subElement.getNamespaceUri(), subElement.getTextContent());
                    XmpUriProperty node = new XmpUriProperty(bld, getLabels(), getDocument());
                    XmlAttribute attr = subElement.getAttributes().getNamedItem(QName.xmlLang().getName());
                    if (attr != null) {
                      node.addAttribute(ElementUtil.cloneEntry(QName.xmlLang(), attr.getValue()));
                    }
                    newChild.addElement(node);
                  }else{
                    // Only the first child of a non-text sub-element is decoded, and it is added
                    // without a null check.
                    newChild.addElement(BlockCodec.fromXml(subElement.getFirstChild(), getLabels(), getDocument()));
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
      // The array is sized from getCount() and filled from childIterator() while the lock is held,
      // so the count and the children stay consistent during the rebuild.
      KeyValuePair<String, XmpValue>[] value = new KeyValuePair[getCount()];
      int i = 0;
      Iterator<Element2> children = childIterator();
      while (children.hasNext()) {
        QName n = children.next().getQName();
        value[i] = new KeyValuePair<String, XmpValue>(n.getName(), n.getValue());
        i++;
      }
      // Each call rebuilds the value from the current children as name/value pairs, so the
      // returned QName always reflects the latest additions. A node with no children gets an empty
      // pair array.
      setBounds(ElementUtil.withValue(super.getQName(), new XmpValue(value)));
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
    SchemaElement outer = getDocument().createElementNoCheck(
        getQName().getPrefix(), getQName().getLocalPart(), getQName().getNamespaceUri()
    );
    // Content is appended to the node from createXmlNode, but the outer element is returned, so
    // any wrapping from createXmlNode stays around the description.
    XmlNode node = createXmlNode(outer);
    // All children are written inside a single Description element, whatever form they were read
    // from.
    XmlNode content = getDocument().createElementNoCheck(getLabels().getPath(), "Description",
      getLabels().getOwner());
    Iterator<Element2> children = childIterator();
    while (children.hasNext()) {
      content.appendChild(children.next().toNode());
    }
    node.appendChild(content);
    return outer;
  }
  
  // endregion
}
