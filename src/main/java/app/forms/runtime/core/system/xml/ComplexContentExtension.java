package app.forms.runtime.core.system.xml;

import java.util.Iterator;
import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import app.forms.common.runtime.interop.system.core.AppContext;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Parsed form of an XML Schema complexContent extension element: a base QName, at most one content
 * particle, an ordered list of attribute uses and an optional anyAttribute wildcard.
 */
public class ComplexContentExtension extends BaseExpression {
    private OccurrenceParticle particle;
    private AnyAttributeWildcard anyAttribute;
    private ParticleVector attributeUses = new ParticleVector();
    private QName baseName = QName.EMPTY;

    /**
     * Reads the element at the reader's position. Problems go to the reporter rather than being
     * thrown. If the element is not "extension" in the XML Schema namespace, the reader is closed
     * and null is returned.
     */
    static ComplexContentExtension readExtension(XmlReader reader, ErrorReporter reporter) {
        ComplexContentExtension item = new ComplexContentExtension();
        reader.moveToElement();
        if ("http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri()) && "extension".equals(reader.getLocalName())) {
            item.setSource(reader.getSource());
            item.setTypeName(reader.getAttributeValue());
            item.setIdValue(reader.getIdAttribute());
            // base and id are matched by local name alone. Unqualified attributes other than
            // xmlns, and attributes in the schema namespace, are reported as invalid. Everything
            // else, such as foreign-namespace attributes or xmlns, goes to skipUnknown.
            while (reader.moveToNextAttribute()) {
                int flags = 0;
                if ("base".equals(reader.getAttributeLocalName())) {
                    flags = 1;
                } else if ("id".equals(reader.getAttributeLocalName())) {
                    flags = 2;
                } else if (("".equals(reader.getNamespaceUri()) && !"xmlns".equals(reader.getAttributeLocalName())) || "http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri())) {
                    flags = -1;
                }

                switch (flags) {
                    case 0:
                        ExtensionHelper.skipUnknown(reader, item);
                        break;
                    case 1:
                        // parseBase hands back its failure through this one-slot array. baseName
                        // keeps whatever parseBase returned even when an error is reported, and
                        // the remaining attributes are still read.
                        ManagedException[] exc = new ManagedException[1];
                        item.baseName = ExtensionHelper.parseBase(reader, exc);
                        ManagedException error = exc[0];
                        if (error != null) {
                            SchemaComponent.reportError(reporter, StringUtils2.concatAll(reader.getValue(), " is not a valid value for base attribute"), error);
                            break;
                        }
                        break;
                    case 2:
                        item.setAttributeId(reader.getValue());
                        break;
                    default:
                        SchemaComponent.reportError(reporter, StringUtils2.concatAll(reader.getAttributeLocalName(), " is not a valid attribute for extension"), null);
                        break;
                }
            }

            // Moves back from the last attribute to the element node, so isEmptyElement describes
            // the element itself.
            reader.moveToElement();
            if (reader.isEmptyElement()) {
                return item;
            } else {
                // state enforces the child order: 1 means nothing read yet, 2 means after the
                // annotation, 3 means after a particle or an attribute, and 5 means after
                // anyAttribute. A child that arrives out of order, or has an unknown name, reaches
                // reader.skip() and is dropped without an error.
                int state = 1;

                while (true) {
                    boolean done = false;

                    // Each pass handles one node. The do/while(false) lets every break jump
                    // straight to the next readNext.
                    while (!done && reader.readNext()) {
                        do {
                            // 15 is the end element node type
                            if (reader.getNodeType() != 15) {
                                if (state <= 1 && "annotation".equals(reader.getLocalName())) {
                                    SchemaAnnotation schemaAnnotation = SchemaAnnotation.read(reader, reporter);
                                    if (schemaAnnotation != null) {
                                        item.addAnnotation(schemaAnnotation);
                                    }

                                    state = 2;
                                    break;
                                }

                                OccurrenceParticle particleValue;
                                if (state <= 2) {
                                    if ("group".equals(reader.getLocalName())) {
                                        particleValue = GroupReference.read(reader, reporter);
                                        // state advances even when the read fails, so no later
                                        // particle is accepted. Only the first group, all, choice
                                        // or sequence child can set particle.
                                        if (particleValue == null) {
                                            state = 3;
                                            break;
                                        }

                                        item.particle = particleValue;
                                        state = 3;
                                        break;
                                    }

                                    if ("all".equals(reader.getLocalName())) {
                                        particleValue = SequenceGroup.readAll(reader, reporter);
                                        if (particleValue == null) {
                                            state = 3;
                                            break;
                                        }

                                        item.particle = particleValue;
                                        state = 3;
                                        break;
                                    }

                                    if ("choice".equals(reader.getLocalName())) {
                                        particleValue = ChoiceParticle.read(reader, reporter);
                                        if (particleValue == null) {
                                            state = 3;
                                            break;
                                        }

                                        item.particle = particleValue;
                                        state = 3;
                                        break;
                                    }

                                    if ("sequence".equals(reader.getLocalName())) {
                                        particleValue = ChoiceGroup.read(reader, reporter);
                                        if (particleValue == null) {
                                            state = 3;
                                            break;
                                        }

                                        item.particle = particleValue;
                                        state = 3;
                                        break;
                                    }
                                }

                                if (state <= 3) {
                                    if ("attribute".equals(reader.getLocalName())) {
                                        AttributeDecl decl = AttributeDecl.read(reader, reporter);
                                        if (decl == null) {
                                            state = 3;
                                            break;
                                        }

                                        // getAttributeUses() returns the same list that line 149
                                        // adds to directly.
                                        item.getAttributeUses().add(decl);
                                        state = 3;
                                        break;
                                    }

                                    if ("attributeGroup".equals(reader.getLocalName())) {
                                        AttributeGroupRef groupRef = AttributeGroupRef.read(reader, reporter);
                                        if (groupRef == null) {
                                            state = 3;
                                            break;
                                        }

                                        item.attributeUses.add(groupRef);
                                        state = 3;
                                        break;
                                    }
                                }

                                // anyAttribute must come last. Once state is 5, every later child,
                                // including attributes, is skipped.
                                if (state <= 4 && "anyAttribute".equals(reader.getLocalName())) {
                                    state = 5;
                                    AnyAttributeWildcard anyAttributeWildcard = AnyAttributeWildcard.read(reader, reporter);
                                    if (anyAttributeWildcard != null) {
                                        item.setAnyAttribute(anyAttributeWildcard);
                                    }
                                    break;
                                }

                                reader.skip();
                                break;
                            }

                            // Any end tag stops the parse. An end tag that is not "extension" is
                            // also reported.
                            if (!"extension".equals(reader.getLocalName())) {
                                SchemaComponent.reportError(reporter, StringUtils2.concatAll("Should not happen :2: XmlSchemaComplexContentExtension.Read, name=", reader.getAttributeLocalName()), null);
                            }

                            done = true;
                        } while (false);
                    }

                    // Reached once an end tag is seen or the input runs out. The outer loop never
                    // runs a second time.
                    return item;
                }
            }
        } else {
            SchemaComponent.reportError(reporter, StringUtils2.concatAll("Should not happen :1: XmlSchemaComplexContentExtension.Read, name=", reader.getAttributeLocalName()), null);
            reader.close();
            return null;
        }
    }

    /**
     * Sums the lengths of all children into totalLength. Returns 0 without doing anything if this
     * component already carries the session's inverseBlockCache.
     */
    @Override
    final int computeTotalLength(ErrorReporter reporter, ValidationSession session) {
        if (AppContext.sameValue(this.inverseBlockCache, session.inverseBlockCache)) {
            return 0;
        } else {
            // A marked extension passes the mark on to its annotation, wildcard, every attribute
            // use and the particle.
            if (this.marked) {
                if (this.getAnnotation() != null) {
                    this.getAnnotation().marked = true;
                }

                if (this.getAnyAttribute() != null) {
                    this.getAnyAttribute().marked = true;
                }

                Iterator attributeIterator = this.getAttributeUses().iterator();

                SchemaComponent component;
                while (attributeIterator.hasNext()) {
                    component = (SchemaComponent) attributeIterator.next();
                    component.marked = true;
                }

                if (this.getParticle() != null) {
                    this.getParticle().marked = true;
                }
            }

            // A missing or empty base is recorded as an error, but the remaining children are
            // still processed.
            if (this.getBaseName() != null && !this.getBaseName().isEmpty()) {
                this.getBaseName();
                ExtensionHelper.checkBase();
            } else {
                this.addError(reporter, "base must be present, as a QName");
            }

            if (this.getAnyAttribute() != null) {
                this.totalLength += this.getAnyAttribute().computeTotalLength(reporter, session);
            }

            // Only AttributeDecl and AttributeGroupRef entries add to the total. Any other entry
            // is recorded as an error and adds nothing.
            for (Iterator uses = this.getAttributeUses().iterator(); uses.hasNext(); ) {
                SchemaComponent use = (SchemaComponent) uses.next();
                if (use instanceof AttributeDecl) {
                    AttributeDecl attribute = (AttributeDecl) use;
                    this.totalLength += attribute.computeTotalLength(reporter, session);
                } else if (use instanceof AttributeGroupRef) {
                    AttributeGroupRef groupRef = (AttributeGroupRef) use;
                    this.totalLength += groupRef.computeTotalLength(reporter, session);
                } else {
                    this.addError(reporter, ReferenceUtil.classOf(use) + " is not valid in this place::ComplexConetnetExtension");
                }
            }

            // The four cases match the particle types readExtension can store. Any other type is
            // recorded as an error.
            if (this.getParticle() != null) {
                if (this.getParticle() instanceof GroupReference) {
                    GroupReference group = (GroupReference) this.getParticle();
                    this.totalLength += group.computeTotalLength(reporter, session);
                } else if (this.getParticle() instanceof SequenceGroup) {
                    SequenceGroup allGroup = (SequenceGroup) this.getParticle();
                    this.totalLength += allGroup.computeTotalLength(reporter, session);
                } else if (this.getParticle() instanceof ChoiceParticle) {
                    ChoiceParticle choice = (ChoiceParticle) this.getParticle();
                    this.totalLength += choice.computeTotalLength(reporter, session);
                } else if (this.getParticle() instanceof ChoiceGroup) {
                    ChoiceGroup sequence = (ChoiceGroup) this.getParticle();
                    this.totalLength += sequence.computeTotalLength(reporter, session);
                } else {
                    this.addError(reporter, "Particle of a restriction is limited only to group, sequence, choice and all.");
                }
            }

            // The wildcard is compiled only after every child has been processed.
            ExtensionHelper.compileWildcard(this.getWildcard(), this, session.getContext(), reporter);
            this.checkWildcard(session.inverseBlockCache.getTargetNamespace());
            return this.totalLength;
        }
    }

    public void setAnyAttribute(AnyAttributeWildcard anyAttribute) {
        this.anyAttribute = anyAttribute;
    }

    /**
     * The content kind of an extension is its base type name.
     */
    @Override
    final QName getContentKind() {
        return this.baseName;
    }

    public AnyAttributeWildcard getAnyAttribute() {
        return this.anyAttribute;
    }

    public ParticleVector getAttributeUses() {
        return this.attributeUses;
    }

    @Override
    final boolean hasParticleContent() {
        return true;
    }

    public OccurrenceParticle getParticle() {
        return this.particle;
    }

    /**
     * Sets this component's own parent first, then makes itself the parent of the particle, the
     * wildcard and every attribute use.
     */
    @Override
    final void assignParent(SchemaComponent parent) {
        super.assignParent(parent);
        if (this.getParticle() != null) {
            this.getParticle().assignParent(this);
        }

        if (this.getAnyAttribute() != null) {
            this.getAnyAttribute().assignParent(this);
        }

        Iterator attributeIterator = this.getAttributeUses().iterator();

        while (attributeIterator.hasNext()) {
            SchemaComponent component = (SchemaComponent) attributeIterator.next();
            component.assignParent(this);
        }

    }

    /**
     * Returns totalLength unchanged when isWildcardNamespace holds for the target namespace.
     * Otherwise it adds each child's maximum onto the same totalLength field and marks this
     * ordinal as visited.
     */
    @Override
    final int computeMaxLength(ErrorReporter reporter, ValidationSession session) {
        if (this.isWildcardNamespace(session.schemaSet.getTargetNamespace())) {
            return this.totalLength;
        } else {
            if (this.getAnyAttribute() != null) {
                this.totalLength += this.getAnyAttribute().computeMaxLength(reporter, session);
            }

            SchemaComponent use;
            // The update clause adds each use's maximum after the body has fetched that use.
            for (Iterator uses = this.getAttributeUses().iterator(); uses.hasNext(); this.totalLength += use.computeMaxLength(reporter, session)) {
                use = (SchemaComponent) uses.next();
            }

            if (this.getParticle() != null) {
                this.totalLength += this.getParticle().computeMaxLength(reporter, session);
            }

            session.schemaSet.markVisited(this.ordinal);
            return this.totalLength;
        }
    }

    public QName getBaseName() {
        return this.baseName;
    }
}
