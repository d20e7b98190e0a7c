/*
 * Reads an all, choice or sequence group from a schema stream, compiles and checks its particles,
 * and tests whether one group restricts or is subsumed by another. It keeps two lists of
 * particles. The abstract getParticles list is walked by reading, compiling, checking, indexing
 * and copyChildrenTo. The private children list is what the subsumption and restriction-mapping
 * tests compare. In this class only copyChildrenTo adds to children, and getChildren hands out
 * that same list. Errors go to an ErrorReporter, either as messages or, for the compile passes, as
 * counts.
 */
package app.forms.runtime.core.system.xml;

import java.util.Iterator;

import app.forms.common.runtime.interop.system.core.Decimal;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.AppContext;
import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;

public abstract class CompositeParticle extends OccurrenceParticle {

    /**
     * Simplified particles filled by copyChildrenTo; isSubsumedBy and checkMappedRestriction
     * compare this list rather than getParticles.
     */
    private ParticleVector children = new ParticleVector();

    protected CompositeParticle() {
        super();
    }

    /**
     * The particles as read or added; checkIndexed, both checkChildren methods, checkAttributes
     * and copyChildrenTo walk this list.
     */
    public abstract ParticleVector getParticles();

    /**
     * Passes constraint, reporter and session to each particle in order; the group adds no check
     * of its own.
     */
    @Override
    final void checkIndexed(int constraint, ErrorReporter reporter, BackgroundModeRecord session) {
        Iterator it = getParticles().iterator();
        while (it.hasNext()) {
            OccurrenceParticle p = (OccurrenceParticle) it.next();
            p.checkIndexed(constraint, reporter, session);
        }
    }

    /**
     * p subsumes this only when p is a composite of the same runtime class with equal effective
     * min and max and the same number of children. Each child of this must also be subsumed by the
     * child of p at the same position. A non-composite p, including null, gives false.
     */
    @Override
    final boolean isSubsumedBy(OccurrenceParticle p) {
        CompositeParticle cp = null;
        if (p instanceof CompositeParticle) {
            cp = (CompositeParticle) p;
        }
        if (cp == null) {
            return false;
        }
        if (ReferenceUtil.classOf(this) != ReferenceUtil.classOf(cp)) {
            return false;
        }
        if (Decimal.notEquals(getEffectiveMax(), cp.getEffectiveMax()) || Decimal.notEquals(getEffectiveMin(), cp.getEffectiveMin())) {
            return false;
        }
        if ((children.size() != cp.children.size())) {
            return false;
        }
        for (int i = 0; i < children.size(); i++) {
            ParticleNode node1 = children.getItem(i);
            ParticleNode node2 = cp.children.getItem(i);
            OccurrenceParticle op1 = node1 instanceof OccurrenceParticle ? (OccurrenceParticle) node1 : null;
            OccurrenceParticle op2 = node2 instanceof OccurrenceParticle ? (OccurrenceParticle) node2 : null;
            if (!op1.isSubsumedBy(op2)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stops at the first particle that does not restrict context, without checking the rest; once
     * all pass, the result is that of isValidDerivation for context.
     */
    final boolean checkChildren(OccurrenceParticle context, ErrorReporter reporter, BackgroundModeRecord session, boolean checkAbstract) {
        Iterator it = getParticles().iterator();
        // check all children
        while (it.hasNext()) {
            OccurrenceParticle p = (OccurrenceParticle) it.next();
            if (!p.checkRestriction(context, reporter, session, checkAbstract)) {
                return false;
            }
        }
        //check validation rule
        if (isValidDerivation(context, reporter, checkAbstract)) {
            return true;
        }
        return false;
    }

    /**
     * Each particle is simplified and appended, in order, to both lists of dest, unless
     * simplification yields the shared empty particle, compared by reference. Whatever dest
     * already holds is kept.
     */
    final void copyChildrenTo(CompositeParticle dest) {
        for (int i = 0; i < getParticles().size(); i++) {
            ParticleNode node = getParticles().getItem(i);
            OccurrenceParticle p = (node instanceof OccurrenceParticle ? (OccurrenceParticle) node : null).simplify(false);
            if (p != OccurrenceParticle.getEmptyParticle()) {
                dest.getParticles().addItem(p);
                dest.children.addItem(p);
            }
        }
    }
    
    /**
     * Walks the derived children (index di) and base children (index bi) forward together, each
     * derived child mapping to the current base child or a later one. For each derived child
     * mapped to it, accumulated adds the current base child's effective minimum. Example: base
     * effective max 2, base child effective min 1: the first match leaves accumulated at 1 and bi
     * unchanged, the second brings it to 2, so it resets to 0 and bi advances.
     */
    final boolean checkMappedRestriction(CompositeParticle base, ErrorReporter reporter, BackgroundModeRecord session, boolean noEmptiableCheck, boolean noExtraness, boolean checkAbstract) {
        OccurrenceParticle basep = null;
        Decimal accumulated = Decimal.fromInt(0);
        int di = 0;
        int bi = 0;
        // An empty base cannot take a non-empty derived group; an empty derived group skips the
        // loop and faces only the trailing check that unmapped base children are optional.
        if (base.children.size() == 0 && children.size() > 0) {
            if (checkAbstract) {
                reportError(reporter, "Invalid particle derivation by restriction was found. base particle does not contain particles.");
            }
            return false;
        }
        for (int i = 0; i < children.size(); i++) {
            OccurrenceParticle derivedp = null;
            // di is not reset between passes, so each pass starts after the last mapped derived
            // child and steps over empty particles.
            for (; children.size() > di; di++) {
                derivedp = (OccurrenceParticle) children.getItem(di);
                if (derivedp != OccurrenceParticle.getEmptyParticle()) {
                    break;
                }
            }
            // No non-empty derived particle is left at di, so the mapping fails.
            if (di >= children.size()) {
                if (checkAbstract) {
                    reportError(reporter, "Invalid particle derivation by restriction was found. Cannot be mapped to base particle.");
                }
                return false;
            }
            for (; base.children.size() > bi;) {
                basep = (OccurrenceParticle) base.children.getItem(bi);
                if (basep == OccurrenceParticle.getEmptyParticle() && Decimal.greaterThan(basep.getEffectiveMax(), Decimal.fromInt(0))) {
                    continue;
                }
                // checkAbstract is passed as false, so a failed trial mapping reports nothing
                // itself.
                if (!derivedp.checkRestriction(basep, reporter, session, false)) {
                    // A failed match is fatal only when both checks are on, the base child is not
                    // optional and its minOccurs exceeds what has accumulated for it. Otherwise
                    // the same derived child is tried against the next base child.
                    if (!noEmptiableCheck && !noExtraness && Decimal.greaterThan(basep.getMinOccurs(), accumulated) && !basep.isOptional()) {
                        if (checkAbstract) {
                            reportError(reporter, "Invalid particle derivation by restriction was found. Invalid sub-particle derivation was found.");
                        }
                        return false;
                    }
                    //try next base particle restricts derivedp
                    accumulated = Decimal.fromInt(0);
                    bi++;
                    continue;
                }
                accumulated = Decimal.add(accumulated, (basep).getEffectiveMin());
                // The count is held against the whole base group's effective maximum; reaching it
                // moves on to the next base child.
                if (Decimal.greaterOrEqual(accumulated, base.getEffectiveMax())) {
                    accumulated = Decimal.fromInt(0);
                    bi++;
                }
                // The derived child is mapped; the outer loop continues with the next one.
                di++;
                break;
            }
        }
        if (children.size() > 0) {
            // Not every derived child was consumed, so some derived particle has no base
            // counterpart.
            if (di != children.size()) {
                if (checkAbstract) {
                    reportError(reporter, "Invalid particle derivation by restriction was found. Extraneous derived particle was found.");
                }
                return false;
            }
        }
        // With either flag set, the requirement on unmapped base children is skipped.
        if (noEmptiableCheck || noExtraness) {
            return true;
        }
        // A base child that took matches without reaching the maximum counts as used, so the
        // trailing check starts after it.
        if (Decimal.greaterThan(accumulated, Decimal.fromInt(0))) {
            bi++;
        }
        // Each base child left unmapped must be optional, or the restriction fails.
        for (int k = bi; k < base.children.size(); k++) {
            ParticleNode node = base.children.getItem(k);
            OccurrenceParticle p = node instanceof OccurrenceParticle ? (OccurrenceParticle) node : null;
            if (!p.isOptional()) {
                if (checkAbstract) {
                    reportError(reporter, "Invalid particle derivation by restriction was found. There is a base particle which does not have mapped derived particle and is not emptiable.");
                }
                return false;
            }
        }
        return true;
    }


    /**
     * Restriction test with both the emptiable and the extraneous-particle checks on.
     */
    final boolean isRestrictionOf(CompositeParticle base, ErrorReporter reporter, BackgroundModeRecord session, boolean checkAbstract) {
        return checkMappedRestriction(base, reporter, session, false, false, checkAbstract);
    }

    final ParticleVector getChildren() {
        return children;
    }

    /**
     * Schema elements and attributes are matched against this namespace.
     */
    static final String XSD_NAMESPACE = "http://www.w3.org/2001/XMLSchema";

    /**
     * Reads one attribute of a particle element (the reader stands on it): id, minOccurs and
     * maxOccurs are taken, other unprefixed or schema-namespace attributes are reported, and
     * attributes of foreign namespaces are kept as unhandled.
     */
    static void readParticleAttribute(AbstractXmlStreamReader reader, OccurrenceParticle particle, String elementName, ErrorReporter reporter) {
        String name = reader.getQualifiedName();
        String value = reader.getNamespaceUri();
        if ("id".equals(name)) {
            particle.setSystemId(value);
        } else if ("minOccurs".equals(name) || "maxOccurs".equals(name)) {
            try {
                if ("minOccurs".equals(name)) {
                    particle.setMinOccurs(value);
                } else {
                    particle.setMaxOccurs(value);
                }
            } catch (ManagedException e) {
                // A setter that rejects the value throws ManagedException; it is reported together
                // with the exception and reading goes on.
                ParticleNode.reportError(reporter, StringUtils2.concatAll(value, " is an invalid value for ", name), e);
            }
        } else if ("".equals(reader.getText()) && !"xmlns".equals(name) || XSD_NAMESPACE.equals(reader.getText())) {
            ParticleNode.reportError(reporter, StringUtils2.concatAll(name, " is not a valid attribute for ", elementName), null);
        } else {
            particle.addUnhandledAttribute(reader);
        }
    }

    /**
     * Reads a model group element (all, choice or sequence) into group: its attributes, then one
     * leading annotation and the nested particles allowed in it (group references, choices and
     * sequences; all takes none of them). Other children (element declarations and wildcards,
     * which have no particle class here) are skipped. Returns null after reporting and skipping
     * when the reader is not on the named schema element.
     */
    static <T extends CompositeParticle> T readGroup(AbstractXmlStreamReader reader, ErrorReporter reporter, T group, String elementName) {
        reader.moveToContent();
        if (!XSD_NAMESPACE.equals(reader.getText()) || !elementName.equals(reader.getLocalName())) {
            ParticleNode.reportError(reporter, StringUtils2.concatAll("Should not happen :1: XmlSchema group Read, name=", reader.getQualifiedName(), ",expected=", elementName), null);
            reader.skip();
            return null;
        }
        // Location is read while the reader is still on the element, before nextAttribute moves it
        // onto attributes.
        group.readLocation(reader);
        while (reader.nextAttribute()) {
            readParticleAttribute(reader, group, elementName, reporter);
        }
        reader.moveToContent();
        // An empty element has no content, so the group keeps only its attributes.
        if (reader.isEmptyElement()) {
            return group;
        }
        // 1: nothing read yet, 2: after the annotation or a particle.
        int state = 1;
        // Inside all, nested group, choice and sequence elements are not accepted; they are
        // skipped like any other child.
        boolean nested = !"all".equals(elementName);
        while (ParticleNode.readNextElement(reader)) {
            // Event type 15 ends the loop; a local name other than elementName is reported first
            // but still ends it.
            if (reader.getEventType() == 15) {
                if (!elementName.equals(reader.getLocalName())) {
                    ParticleNode.reportError(reporter, StringUtils2.concatAll("Should not happen :2: XmlSchema group Read, name=", reader.getQualifiedName(), ",expected=", elementName), null);
                }
                break;
            }
            String local = reader.getLocalName();
            // An annotation is taken only before any other child; a later one falls through to the
            // skip branch.
            if (state <= 1 && "annotation".equals(local)) {
                SchemaAnnotation annotation = SchemaAnnotation.read(reader, reporter);
                if (annotation != null) {
                    group.setLocator(annotation);
                }
                state = 2;
                continue;
            }
            state = 2;
            OccurrenceParticle child = null;
            if (nested && "group".equals(local)) {
                child = GroupReference.read(reader, reporter);
            } else if (nested && "choice".equals(local)) {
                child = ChoiceParticle.read(reader, reporter);
            } else if (nested && "sequence".equals(local)) {
                child = ChoiceGroup.read(reader, reporter);
            } else {
                reader.skip();
                continue;
            }
            // A child whose read returned null is dropped, and reading goes on.
            if (child != null) {
                group.getParticles().add(child);
            }
        }
        return group;
    }

    /**
     * Compiles the group in schema: its occurrence range, then every particle. Returns the number
     * of errors; 0 at once when already compiled in this compilation.
     */
    @Override
    int checkAttributes(ErrorReporter reporter, BackgroundModeRecord schema) {
        // An equal scope means this group was already compiled in the current pass, so it is not
        // walked again.
        if (AppContext.areEqual(this.scope, schema.scope)) {
            return 0;
        }
        // The scope is set before the particles compile, so a group reached again while its own
        // particles compile returns 0 instead of recursing.
        setScope(schema.scope.copy());
        resolveOccurs(reporter);
        int errors = 0;
        for (int i = 0; i < getParticles().size(); i++) {
            errors += getParticles().getItem(i).checkAttributes(reporter, schema);
        }
        return errors;
    }

    /** Checks every particle of the group in schema; returns the number of errors. */
    @Override
    int checkChildren(ErrorReporter reporter, BackgroundModeRecord schema) {
        int errors = 0;
        for (int i = 0; i < getParticles().size(); i++) {
            errors += getParticles().getItem(i).checkChildren(reporter, schema);
        }
        return errors;
    }
}
