/*
 * Models an XML Schema complexContent extension: it is read from a stream reader, then compiled
 * and validated together with its content particle, attribute uses and anyAttribute wildcard.
 * readExtension fills the object from the element's attributes and children, accepting children
 * only in the order annotation, one content particle, attributes or attribute groups, then
 * anyAttribute. assignParent links each child back to this node. checkAttributes compiles once per
 * scope and checkChildren validates once per validation id. Both add child results into the shared
 * errorCount field, and evaluate returns the base type name.
 */
package app.forms.runtime.core.system.xml;

import java.util.Iterator;
import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import app.forms.common.runtime.interop.system.core.AppContext;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import lib.shared.core.runtime.port.system.xml.XmlChars;

public class ComplexContentExtension extends BaseExpression {
    /**
     * At most one content particle is kept, taken from a group, all, choice or sequence child.
     */
    private OccurrenceParticle particle;
    private AnyAttributeWildcard anyAttribute;
    /**
     * Holds AttributeDecl and AttributeGroupRef entries in document order, as added by
     * readExtension; checkAttributes reports anything else found here as an error.
     */
    private ParticleVector attributeUses = new ParticleVector();
    /**
     * Starts as QName.EMPTY and is replaced only when a base attribute parses successfully.
     */
    private QName baseName = QName.EMPTY;

    static ComplexContentExtension readExtension(AbstractXmlStreamReader reader, ErrorReporter reporter) {
        ComplexContentExtension item = new ComplexContentExtension();
        reader.moveToContent();
        // Reading proceeds only when getText() returns the XML Schema namespace and the local name
        // is extension; anything else is reported, skipped and gives null.
        if ("http://www.w3.org/2001/XMLSchema".equals(reader.getText()) && "extension".equals(reader.getLocalName())) {
            item.readLocation(reader);
            while (reader.nextAttribute()) {
                // flags selects the handling: 1 for base, 2 for id, -1 for an attribute that is
                // reported as invalid, and 0 for an attribute that is stored as unhandled.
                int flags = 0;
                if ("base".equals(reader.getQualifiedName())) {
                    flags = 1;
                } else if ("id".equals(reader.getQualifiedName())) {
                    flags = 2;
                } else if (("".equals(reader.getText()) && !"xmlns".equals(reader.getQualifiedName())) || "http://www.w3.org/2001/XMLSchema".equals(reader.getText())) {
                    flags = -1;
                }

                switch (flags) {
                    case 0:
                        item.addUnhandledAttribute(reader);
                        break;
                    case 1:
                        // baseName keeps its previous value when the QName fails to parse; the
                        // error is reported and the remaining attributes are still read.
                        try {
                            item.baseName = QName.parseWith(reader.getNamespaceUri(), reader);
                        } catch (ManagedException error) {
                            ParticleNode.reportError(reporter, StringUtils2.concatAll(reader.getNamespaceUri(), " is not a valid value for base attribute"), error);
                        }
                        break;
                    case 2:
                        // The value passed as the id is whatever getNamespaceUri() returns for the
                        // current attribute.
                        item.setSystemId(reader.getNamespaceUri());
                        break;
                    default:
                        ParticleNode.reportError(reporter, StringUtils2.concatAll(reader.getQualifiedName(), " is not a valid attribute for extension"), null);
                        break;
                }
            }

            reader.moveToContent();
            // An empty element has no children to read, so the item is returned with only its
            // attributes set.
            if (reader.isEmptyElement()) {
                return item;
            } else {
                // state tracks how far the content model has advanced: 1 at the start, 2 after an
                // annotation, 3 after a particle or any attribute entry, 5 after anyAttribute.
                // Each branch below accepts its child only while state is low enough.
                int state = 1;

                while (true) {
                    boolean done = false;

                    // The do-while(false) lets each break jump straight to reading the next
                    // element; done is set only when an end element is met, and the loop also ends
                    // when readNextElement returns false.
                    while (!done && ParticleNode.readNextElement(reader)) {
                        do {
                            // 15 is the end element node type
                            if (reader.getEventType() != 15) {
                                // An annotation is accepted only before any other child; a second
                                // annotation arrives with state 2 and falls through to the skip
                                // below.
                                if (state <= 1 && "annotation".equals(reader.getLocalName())) {
                                    SchemaAnnotation schemaAnnotation = SchemaAnnotation.read(reader, reporter);
                                    if (schemaAnnotation != null) {
                                        item.setLocator(schemaAnnotation);
                                    }

                                    state = 2;
                                    break;
                                }

                                OccurrenceParticle particleValue;
                                // A content particle is accepted only while state is at most 2.
                                // Once one has been read, state 3 sends any later group, all,
                                // choice or sequence to the skip.
                                if (state <= 2) {
                                    if ("group".equals(reader.getLocalName())) {
                                        particleValue = GroupReference.read(reader, reporter);
                                        // A failed read still moves state to 3, so a later
                                        // particle is not tried in its place.
                                        if (particleValue == null) {
                                            state = 3;
                                            break;
                                        }

                                        item.particle = particleValue;
                                        state = 3;
                                        break;
                                    }

                                    if ("all".equals(reader.getLocalName())) {
                                        // The all element is read into a SequenceGroup, which
                                        // checkAttributes later matches on.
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
                                        // The sequence element is read into a ChoiceGroup, which
                                        // checkAttributes later matches on.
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
                                    // Attributes may follow the particle or each other, since
                                    // state 3 still passes this test; a null result adds nothing
                                    // but leaves state at 3.
                                    if ("attribute".equals(reader.getLocalName())) {
                                        AttributeDecl decl = AttributeDecl.read(reader, reporter);
                                        if (decl == null) {
                                            state = 3;
                                            break;
                                        }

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

                                        // The same list is filled here through the field and above
                                        // through the getter.
                                        item.attributeUses.add(groupRef);
                                        state = 3;
                                        break;
                                    }
                                }

                                // state becomes 5 before the wildcard is read, so even a failed
                                // read closes off every earlier kind of child.
                                if (state <= 4 && "anyAttribute".equals(reader.getLocalName())) {
                                    state = 5;
                                    AnyAttributeWildcard anyAttributeWildcard = AnyAttributeWildcard.read(reader, reporter);
                                    if (anyAttributeWildcard != null) {
                                        item.setAnyAttribute(anyAttributeWildcard);
                                    }
                                    break;
                                }

                                // A child that is unknown or out of order is skipped silently,
                                // with no error reported.
                                reader.skip();
                                break;
                            }

                            // Reached only for an end element: any end element finishes reading,
                            // and one not named extension is also reported.
                            if (!"extension".equals(reader.getLocalName())) {
                                ParticleNode.reportError(reporter, StringUtils2.concatAll("Should not happen :2: XmlSchemaComplexContentExtension.Read, name=", reader.getQualifiedName()), null);
                            }

                            done = true;
                        } while (false);
                    }

                    return item;
                }
            }
        } else {
            ParticleNode.reportError(reporter, StringUtils2.concatAll("Should not happen :1: XmlSchemaComplexContentExtension.Read, name=", reader.getQualifiedName()), null);
            reader.skip();
            return null;
        }
    }

    /**
     * Compiles the extension and its children, adding their errors into errorCount. Returns 0
     * without doing anything if this component was already compiled in the session's scope.
     */
    @Override
    final int checkAttributes(ErrorReporter reporter, BackgroundModeRecord session) {
        if (AppContext.areEqual(this.scope, session.scope)) {
            return 0;
        } else {
            // A marked extension passes the mark down to its annotation, wildcard, each attribute
            // use and its particle before any of them is compiled.
            if (this.marked) {
                if (this.getLocator() != null) {
                    this.getLocator().marked = true;
                }

                if (this.getAnyAttribute() != null) {
                    this.getAnyAttribute().marked = true;
                }

                Iterator attributeIterator = this.getAttributeUses().iterator();

                ParticleNode component;
                while (attributeIterator.hasNext()) {
                    component = (ParticleNode) attributeIterator.next();
                    component.marked = true;
                }

                if (this.getParticle() != null) {
                    this.getParticle().marked = true;
                }
            }

            // The base name must be non-null, non-empty and have an NCName local part; a missing
            // base therefore gives the "must be present" error instead of the NCName check.
            if (this.getBaseName() != null && !this.getBaseName().isEmpty()) {
                if (!XmlChars.isNCName(this.getBaseName().getLocalPart())) {
                    this.error(reporter, "BaseTypeName is not a valid XmlQualifiedName");
                }
            } else {
                this.error(reporter, "base must be present, as a QName");
            }

            if (this.getAnyAttribute() != null) {
                this.errorCount += this.getAnyAttribute().checkAttributes(reporter, session);
            }

            // Only AttributeDecl and AttributeGroupRef entries are compiled. Any other entry
            // is recorded as an error and adds nothing.
            for (Iterator uses = this.getAttributeUses().iterator(); uses.hasNext(); ) {
                ParticleNode use = (ParticleNode) uses.next();
                if (use instanceof AttributeDecl) {
                    AttributeDecl attribute = (AttributeDecl) use;
                    this.errorCount += attribute.checkAttributes(reporter, session);
                } else if (use instanceof AttributeGroupRef) {
                    AttributeGroupRef groupRef = (AttributeGroupRef) use;
                    this.errorCount += groupRef.checkAttributes(reporter, session);
                } else {
                    this.error(reporter, ReferenceUtil.classOf(use) + " is not valid in this place::ComplexConetnetExtension");
                }
            }

            // Each recognised particle type is compiled through its own checkAttributes, and its
            // errors are added to errorCount; any other particle type is reported instead.
            if (this.getParticle() != null) {
                if (this.getParticle() instanceof GroupReference) {
                    GroupReference group = (GroupReference) this.getParticle();
                    this.errorCount += group.checkAttributes(reporter, session);
                } else if (this.getParticle() instanceof SequenceGroup) {
                    SequenceGroup allGroup = (SequenceGroup) this.getParticle();
                    this.errorCount += allGroup.checkAttributes(reporter, session);
                } else if (this.getParticle() instanceof ChoiceParticle) {
                    ChoiceParticle choice = (ChoiceParticle) this.getParticle();
                    this.errorCount += choice.checkAttributes(reporter, session);
                } else if (this.getParticle() instanceof ChoiceGroup) {
                    ChoiceGroup sequence = (ChoiceGroup) this.getParticle();
                    this.errorCount += sequence.checkAttributes(reporter, session);
                } else {
                    this.error(reporter, "Particle of a restriction is limited only to group, sequence, choice and all.");
                }
            }

            // The id is registered only after every child has been processed.
            compileId(this.getSystemId(), this, session.getIds(), reporter);
            // Storing a copy of the session scope makes a later call with an equal scope return 0
            // at the top without compiling again.
            this.setScope(session.scope.copy());
            return this.errorCount;
        }
    }

    public void setAnyAttribute(AnyAttributeWildcard anyAttribute) {
        this.anyAttribute = anyAttribute;
    }

    @Override
    final QName evaluate() {
        return this.baseName;
    }

    public AnyAttributeWildcard getAnyAttribute() {
        return this.anyAttribute;
    }

    public ParticleVector getAttributeUses() {
        return this.attributeUses;
    }

    @Override
    final boolean matches() {
        return true;
    }

    public OccurrenceParticle getParticle() {
        return this.particle;
    }

    @Override
    final void assignParent(ParticleNode parent) {
        // The parent is set on this node first, then this node becomes the parent of its particle,
        // wildcard and every attribute use.
        super.assignParent(parent);
        if (this.getParticle() != null) {
            this.getParticle().assignParent(this);
        }

        if (this.getAnyAttribute() != null) {
            this.getAnyAttribute().assignParent(this);
        }

        Iterator attributeIterator = this.getAttributeUses().iterator();

        while (attributeIterator.hasNext()) {
            ParticleNode component = (ParticleNode) attributeIterator.next();
            component.assignParent(this);
        }

    }

    /**
     * Returns errorCount unchanged when this was already validated in the session's validation.
     * Otherwise it adds each child's errors onto the same errorCount field and records the
     * session's validation id.
     */
    @Override
    final int checkChildren(ErrorReporter reporter, BackgroundModeRecord session) {
        if (this.isValidated(session.validationId)) {
            return this.errorCount;
        } else {
            if (this.getAnyAttribute() != null) {
                this.errorCount += this.getAnyAttribute().checkChildren(reporter, session);
            }

            ParticleNode use;
            // The update clause adds each use's errors after the body has fetched that use.
            for (Iterator uses = this.getAttributeUses().iterator(); uses.hasNext(); this.errorCount += use.checkChildren(reporter, session)) {
                use = (ParticleNode) uses.next();
            }

            if (this.getParticle() != null) {
                this.errorCount += this.getParticle().checkChildren(reporter, session);
            }

            // Recording a copy of the validation id makes the next call in the same validation
            // return the accumulated count without revisiting children.
            this.validationId = session.validationId.copy();
            return this.errorCount;
        }
    }

    public QName getBaseName() {
        return this.baseName;
    }
}
