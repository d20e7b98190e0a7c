/*
 * Reads an XML Schema extension element inside simple content into a base type name, an ordered
 * list of attributes and attribute group references, an optional attribute wildcard and an
 * annotation, reporting bad input through Node2.process. After parse, resolveBaseType finds the
 * base type and computeTotalLength checks this node and its children. Both methods add to the
 * shared totalLength error count and return it, and both stamp the schema's validation or
 * compilation id so a repeated call can return early. attachTo then sets this node as the parent
 * of the wildcard and of every listed attribute.
 */
package lib.shared.core.runtime.port.system.xml;

import java.util.Iterator;
import app.forms.runtime.core.system.BaseException;
import app.forms.common.runtime.interop.system.core.AppContext;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.ByteStream;

public class RenderOptions extends SchemaContent
{
    /**
     * Stays DEFAULT unless a base attribute parses; readQualifiedName also returns DEFAULT for an
     * invalid value.
     */
    private TypeReference baseTypeName = TypeReference.DEFAULT;
    /**
     * Holds both TileConfig attributes and AttributeGroupRef references, in document order;
     * computeTotalLength reports any other node type found here.
     */
    private NodeList2 attributes = new NodeList2();
    private PdfObject attributeWildcard;

    /**
     * Returns null when the reader is not on an xs:extension element; that element is then
     * skipped. Otherwise it returns a node even if the element had errors, since those are only
     * reported.
     */
    static RenderOptions parse(XmlReader reader, AnimationRenderer animationRenderer) 
    {
        RenderOptions ret = new RenderOptions();
        reader.moveToElement();
        // <extension>
        if ("http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri())
                && "extension".equals(reader.getLocalName())) {
            // Base URI and line position are kept so later errors can point back to this element.
            ret.setLabel(reader.getBaseUri());
            ret.setKind(reader.getLineNumber());
            ret.setPosition(reader.getLinePosition());
        }
        else {
            // The reported message names XmlSchemaAttributeGroup, although this branch is reached
            // when any element other than xs:extension is found.
            Node2.process(animationRenderer,
                    StringUtils2.concat("Should not happen :1: XmlSchemaAttributeGroup.Read, name=",
                            reader.getName()), null);
            reader.skip();
            return null;
        }
        // Attributes
        while (reader.moveToNextAttribute()) {
            if ("base".equals(reader.getName())) {
                BaseException[] exceptions = new BaseException[1];
                // The one-element array lets readQualifiedName hand back an error alongside its
                // result; the error is reported and the DEFAULT name is kept.
                ret.baseTypeName = readQualifiedName(reader, exceptions);
                BaseException xe = exceptions[0];
                if (xe != null) {
                    Node2.process(animationRenderer, StringUtils2.concat(reader.getValue(),
                            " is not a valid value for base attribute"),
                            xe);
                }
            }
            else if ("id".equals(reader.getName())) {
                ret.setId(reader.getValue());
            }
            else if ("".equals(reader.getNamespaceUri()) && !"xmlns".equals(reader.getName())
                    || "http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri())) {
                // Reached for unprefixed attributes other than xmlns and for attributes in the
                // schema namespace, since && binds tighter than ||; attributes of any other
                // namespace go to readUnhandledAttribute.
                Node2.process(animationRenderer,
                        StringUtils2.concat(reader.getName(),
                                " is not a valid attribute for extension in this context"),
                        null);
            }
            else {
                SchemaUtils.readUnhandledAttribute(reader, ret);
            }
        }

        // Content
        reader.moveToElement();
        // A self-closing element has no children and no end tag, so the content loop must not run.
        if (reader.isEmptyElement()) {
            return ret;
        }

        // The level enforces child order: annotation is accepted only at level 1, attribute or
        // attributeGroup up to level 2, and anyAttribute up to level 3, after which the level
        // becomes 4. For annotation, attribute, anyAttribute, attribute, the levels run 1, 2, 4
        // and the last attribute is invalid.
        int level = 1;
        while (reader.readNextElement()) {
            // node type 15 ends the element
            if (reader.getNodeType() != 15) {
                boolean isComponent = false;

                // annotation?
                if (level <= 1 && "annotation".equals(reader.getLocalName())) {
                    EmfPlusFillCodec annotation = EmfPlusFillCodec.read(reader, animationRenderer);
                    if (null != annotation) {
                        ret.setAnnotation(annotation);
                    }
                    isComponent = true;
                }
                else if (level <= 2) {
                    // An annotation seen after an attribute lands here at level 2, matches neither
                    // name and falls through to reportInvalidElement.
                    if ("attribute".equals(reader.getLocalName())) {
                        TileConfig attribute = TileConfig.readAttribute(reader, animationRenderer);
                        if (null != attribute) {
                            ret.getAttributes().add(attribute);
                        }
                        isComponent = true;
                    }
                    else if ("attributeGroup".equals(reader.getLocalName())) {
                        AttributeGroupRef attributeGroupRef = AttributeGroupRef.readAttributeGroup(reader, animationRenderer);
                        if (null != attributeGroupRef) {
                            ret.attributes.add(attributeGroupRef);
                        }
                        isComponent = true;
                    }
                }

                if (isComponent) {
                    level = 2;
                }
                // anyAttribute
                else if (level <= 3 && "anyAttribute".equals(reader.getLocalName())) {
                    // Level 4 makes every later child invalid, including a second anyAttribute.
                    level = 4;
                    PdfObject wildcard = PdfObject.read(reader, animationRenderer);
                    if (null != wildcard) {
                        ret.setAttributeWildcard(wildcard);
                    }
                }
                else {
                    reader.reportInvalidElement();
                }
            }
            else {
                // The loop ends at the first end tag, which should be this element's own because
                // each child reader consumes its own end tag.
                if (!"extension".equals(reader.getLocalName())) {
                    Node2.process(animationRenderer,
                            StringUtils2.concat("Should not happen :2: XmlSchemaSimpleContentExtension.Read, name=",
                                    reader.getName()),
                            null);
                }
                break;
            }
        }
        return ret;
    }

    /**
     * The qualified name the current attribute's value gives ("prefix:local"), its prefix resolved
     * where the reader stands; an undeclared prefix or a value that is not a name puts the error in
     * error[0] and gives the empty name.
     */
    private static TypeReference readQualifiedName(XmlReader reader, BaseException[] error) {
        // The slot is cleared first so a stale error from an earlier call is not reported again.
        error[0] = null;
        String value = reader.getValue().trim();
        int colon = value.indexOf(':');
        // For "xs:string" the prefix is "xs" and the local part is "string"; for "string" the
        // prefix is empty.
        String prefix = colon < 0 ? "" : value.substring(0, colon);
        String local = colon < 0 ? value : value.substring(colon + 1);
        String uri = reader.getTokenizer().lookupNamespace(prefix);
        // An unprefixed name whose default namespace cannot be resolved is still accepted and gets
        // the empty namespace.
        if (!SchemaUtils.isNcName(local) || (prefix.length() > 0 && uri == null)) {
            error[0] = new app.forms.runtime.core.system.ArgumentException(StringUtils2.concat("Invalid qualified name: ", value));
            return TypeReference.DEFAULT;
        }
        return new TypeReference(local, uri == null ? "" : uri);
    }

    @Override
    final TypeReference getBaseTypeName()
    {
        return this.baseTypeName;
    }

    @Override
    final boolean isExtension()
    {
        return true;
    }
    
    @Override
    final int resolveBaseType(AnimationRenderer context, XmlSchema schema) 
    {
        // When the schema's current validation id is already recorded, the earlier error count is
        // returned without another lookup.
        if (hasAttribute(schema.validationId)) {
            return this.totalLength;
        }
        else {
            // The schema's own simple and complex types are looked at first.
            Node2 type = schema.getSimpleTypes().get(this.baseTypeName);
            if (type == null) {
                type = schema.getComplexTypes().get(this.baseTypeName);
            }
            if (type != null) {
                // (The lib schema types carry no content model, so a base type with complex
                // content can not be told apart here.)
                if (type instanceof Term) {
                    // Only a Term base type is validated here, and its errors add to this node's
                    // count.
                    this.totalLength += ((Term) type).validate(context, schema);
                }
                this.resolvedType = type;
            }
            else if (this.baseTypeName.equals(SchemaType.anyType().definition)) {
                // xs:anyType is checked before the general XSD lookup.
                this.resolvedType = SchemaType.anyType();
            }
            else if (ModelGroup.XSD_NAMESPACE.equals(this.baseTypeName.getNamespace())) {
                // Other names in the XSD namespace are looked up as built-in datatypes, and an
                // unknown name counts as one error.
                this.resolvedType = ViewerPreferences.lookup(this.baseTypeName);
                if (this.resolvedType == null) {
                    reportError(context, "Invalid schema datatype name is specified.");
                    this.totalLength++;
                }
            }
            // A type of another namespace may come from a schema not loaded; only a missing type
            // of this schema's own namespace is an error.
            else if (StringUtils2.equalsSafe(this.baseTypeName.getNamespace(), schema.getNamespace() == null ? "" : schema.getNamespace())) {
                reportError(context, StringUtils2.concat("Referenced base schema type ", this.baseTypeName.toString(),
                        " was not found in the corresponding schema."));
                this.totalLength++;
            }
        }
        // Marked validated on both the cached and the resolving path.
        this.inheritedAttributes = schema.validationId.copy();

        // The count also includes errors added earlier, for example by computeTotalLength.
        return this.totalLength;
    }

    @Override
    final int computeTotalLength( AnimationRenderer context, XmlSchema schema) {
        // A recorded compilation id equal to the schema's means this node was compiled in this
        // pass, so no errors are added again.
        if(AppContext.areEqual(super.attributes, schema.compilationId)) {
            return 0;
        }

        // The compiled mark on this node is copied down to the particle, the wildcard and every
        // listed attribute.
        if(compiled) {
            if(this.getParticle() != null) {
                this.getParticle().compiled = true;
            }
            
            if(this.getAttributeWildcard() != null) {
                this.getAttributeWildcard().compiled = true;
            }
            
            Iterator node = this.getAttributes().iterator();

            while(node.hasNext()) {
                Node2 c = (Node2)node.next();
                c.compiled = true;
            }
        }
        
        // A DEFAULT base, the value after a missing or bad base attribute, is treated as empty
        // here.
        if(this.getBaseTypeName2() == null || this.getBaseTypeName2().isEmpty()) {
            this.reportError(context, "base must be present, as a QName");
            this.totalLength++;
        } else if (!SchemaUtils.isNcName(this.getBaseTypeName2().getName())) {
            this.reportError(context, "BaseTypeName must be a QName");
            this.totalLength++;
        }
        
        if(this.getAttributeWildcard() != null) {
            this.totalLength += this.getAttributeWildcard().computeTotalLength(context, schema);
        }
        
        Node2 node2;
        String msg;
        // Child counts are summed into this node's count; for example, two attributes with one
        // error each plus a wildcard with none add 2.
        for(Iterator attributeIterator = this.getAttributes().iterator(); attributeIterator.hasNext(); ) {
            node2 = (Node2)attributeIterator.next();
            if(node2 instanceof TileConfig) {
                this.totalLength += ((TileConfig)node2).computeTotalLength(context, schema);
            } else {
                if(!(node2 instanceof AttributeGroupRef)) {
                    msg = ByteStream.getType(node2) + " is not valid in this place::SimpleConentExtension";
                    this.reportError(context, msg);
                    this.totalLength++;
                    continue;
                }

                this.totalLength += ((AttributeGroupRef)node2).computeTotalLength(context, schema);
            }
        }

        // The id is registered against the schema's name table before the compilation id is
        // stamped.
        SchemaUtils.compileId(getId(), this, schema.getNameTable(), context);
        super.attributes = schema.compilationId.copy();

        return this.totalLength;
    }

    public NodeList2 getAttributes() {
        return this.attributes;
    }

    public void setAttributeWildcard( PdfObject value) {
        this.attributeWildcard = value;
    }
    
    public PdfObject getAttributeWildcard() {
        return this.attributeWildcard;
    }
    
    public TypeReference getBaseTypeName2() {
        return this.baseTypeName;
    }

    @Override
	final void attachTo( Node2 _container) {
        super.attachTo(_container);
        if(this.getAttributeWildcard() != null) {
            this.getAttributeWildcard().attachTo(this);
        }

        Node2 node;
        // The update clause attaches each node after next() has fetched it, so every element of
        // the list is attached, and none is attached when the list is empty.
        for(Iterator attributeIterator = this.getAttributes().iterator(); attributeIterator.hasNext(); node.attachTo(this)) {
            node = (Node2)attributeIterator.next();
        }

    }
}
