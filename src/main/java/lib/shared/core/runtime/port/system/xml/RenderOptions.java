package lib.shared.core.runtime.port.system.xml;

import java.util.Iterator;
import app.forms.runtime.core.system.BaseException;
import app.forms.core.xml.system.CharsetErrors.IdUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.ByteStream;

public class RenderOptions extends SchemaContent
{
    private EmfPlusColorTableCodec baseTypeName = EmfPlusColorTableCodec.DEFAULT;
    private NodeList2 attributes = new NodeList2();
    private PdfObject attributeWildcard;

    /**
     * Reads one xs:extension element; returns null when the reader is not on an extension in the
     * XML Schema namespace, after reporting it and skipping the element.
     */
    static RenderOptions parse(XmlReader reader, AnimationRenderer animationRenderer) 
    {
        RenderOptions ret = new RenderOptions();
        reader.moveToElement();
        // <extension>
        if ("http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri())
                && "extension".equals(reader.getLocalName())) {
            ret.setNamespace(reader.getNamespace());
            ret.setLocalName(reader.getTypeName());
            ret.setPrefix(reader.getPrefix());
        }
        else {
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
                ret.baseTypeName = SchemaUtils.readBaseType(reader, exceptions);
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
                Node2.process(animationRenderer,
                        StringUtils2.concat(reader.getName(),
                                " is not a valid attribute for extension in this context"),
                        null);
            }
            else {
                SchemaUtils.readAttribute(reader, ret);
            }
        }

        // Content
        reader.moveToElement();
        if (reader.isEmptyElement()) {
            return ret;
        }

        // level enforces child order: annotation only first (level 1), attributes and
        // attributeGroups next (level 2), anyAttribute last (level 4), so anything out of order
        // falls through to skipCurrent.
        int level = 1;
        while (reader.moveToNextChild()) {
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

                // Any annotation, attribute or attributeGroup moves the level to 2, so a later
                // annotation is no longer accepted.
                if (isComponent) {
                    level = 2;
                }
                // anyAttribute
                else if (level <= 3 && "anyAttribute".equals(reader.getLocalName())) {
                    level = 4;
                    PdfObject wildcard = PdfObject.read(reader, animationRenderer);
                    if (null != wildcard) {
                        ret.setAttributeWildcard(wildcard);
                    }
                }
                else {
                    reader.skipCurrent();
                }
            }
            else {
                // An end tag other than extension means the reader is out of step; it is reported,
                // and the loop stops either way.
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

    @Override
    final EmfPlusColorTableCodec getBaseTypeName()
    {
        return this.baseTypeName;
    }

    @Override
    final boolean isExtension()
    {
        return true;
    }
    
    /**
     * Returns the cached length when this namespace was already validated; otherwise resolves the
     * base from schema types, anySimpleType, or built-in datatypes, reporting an error when none
     * matches.
     */
    @Override
    final int resolveBaseType(AnimationRenderer context, EmfPlusBrushCodec schema) 
    {
        if (isValidated(schema.namespaces.getNamespace())) {
            return this.totalLength;
        }
        else {
            Node2 type = schema.findSimpleType(this.baseTypeName);
            if (type != null) {
                AnySimpleType st = null;
                if (type instanceof AnySimpleType) {
                    st = (AnySimpleType)type;
                }

                // A simple-content extension may not derive from a type whose content type is a
                // TransformRecord.
                if (st != null && st.getContentType() instanceof TransformRecord) {
                    reportError(context, "Specified type is complex type which contains complex content.");
                }

                type.resolveBaseType(context, schema);
                this.resolvedType = type;
            }
            else if (EmfPlusColorTableCodec.isSameCycle(this.baseTypeName, AnySimpleType.ANY_SIMPLE_TYPE)) {
                this.resolvedType = AnySimpleType.getInstance();
            }
            else if (SchemaUtils.isDatatypeName(this.baseTypeName)) {
                this.resolvedType = BuiltInTypes.lookup(this.baseTypeName);
                if (this.resolvedType == null) {
                    reportError(context, "Invalid schema datatype name is specified.");
                }
            }
            else if (!schema.isTypeKnown(this.baseTypeName.getName())) {
                reportError(context, StringUtils2.concat("Referenced base schema type ", this.baseTypeName,
                        " was not found in the corresponding schema."));
            }
        }
        // The namespace reference is added on both the cached and the resolving path.
        schema.namespaces.addReference(this.namespaces);

        return this.totalLength;
    }

    @Override
    final int computeTotalLength( AnimationRenderer context, EmfPlusBrushCodec schema) {
        // Returns 0 when both refer to the same schema, so the length is not added twice.
        if(IdUtils.areEqual(this.schema, schema.schema)) {
            return 0;
        }

        // Once compiled, the particle, wildcard and all attributes are flagged compiled too, so
        // they share the state of this node.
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
        
        if(this.getBaseTypeName2() != null && !this.getBaseTypeName2().isEmpty()) {
            this.getBaseTypeName2();
            SchemaUtils.markResolved();
        } else {
            this.reportError(context, "base must be present, as a QName");
        }
        
        // totalLength accumulates: wildcard first, then each attribute or group reference;
        // anything else is reported and skipped.
        if(this.getAttributeWildcard() != null) {
            this.totalLength += this.getAttributeWildcard().computeTotalLength(context, schema);
        }
        
        Node2 node2;
        String msg;
        for(Iterator attributeIterator = this.getAttributes().iterator(); attributeIterator.hasNext(); ) {
            node2 = (Node2)attributeIterator.next();
            if(node2 instanceof TileConfig) {
                this.totalLength += ((TileConfig)node2).computeTotalLength(context, schema);
            } else {
                if(!(node2 instanceof AttributeGroupRef)) {
                    msg = ByteStream.getType(node2) + " is not valid in this place::SimpleConentExtension";
                    this.reportError(context, msg);
                    continue;
                }

                this.totalLength += ((AttributeGroupRef)node2).computeTotalLength(context, schema);
            }
        }

        SchemaUtils.validateParticle(this.getQName(), this, schema.isEmptyElement(), context);
        this.setLocalNamespace(schema.schema.getNamespace());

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
    
    public EmfPlusColorTableCodec getBaseTypeName2() {
        return this.baseTypeName;
    }

    @Override
	final void attachTo( Node2 _container) {
        super.attachTo(_container);
        if(this.getAttributeWildcard() != null) {
            this.getAttributeWildcard().attachTo(this);
        }

        Node2 node;
        // attachTo is called in the loop update, so each node is attached right after it is
        // fetched.
        for(Iterator attributeIterator = this.getAttributes().iterator(); attributeIterator.hasNext(); node.attachTo(this)) {
            node = (Node2)attributeIterator.next();
        }

    }
}
