/*
 * Matches element names against one particle and counts its matches to keep them within the
 * particle's occurrence range. findMatch tries the particle's own name unless it is anonymous,
 * then each child in order, and hands the first hit to tryMatch. tryMatch bumps the count, records
 * the matched particle in the parent's path and decides whether more matches may follow. isDirty
 * reports whether the count lies between the start and end bounds.
 */
package app.forms.runtime.core.system.xml;

import app.forms.common.runtime.interop.system.core.Decimal;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class ElementMatcher extends AbstractSchemaComponent implements Cloneable {
    private PathRecord particle;

    public ElementMatcher(PathRecord particle, ComponentContainer parent) {
        super(parent);

        this.particle = particle;
    }

    // Counts one more occurrence and checks it against the particle's upper bound.
    private AbstractSchemaComponent tryMatch(PathRecord matchedParticle) {
        setFlags(getFlags()+1);

        parent.path = matchedParticle;

        // The bound is always the outer particle's end, even when a child matched; with an end of
        // 2, counts 1, 2 and 3 return this, the parent's wrapped empty particle, and NO_MATCH.
        if (Decimal.greaterThan(Decimal.fromInt(getFlagCount()), particle.getEnd())) {
            return AbstractSchemaComponent.NO_MATCH;
        }

        if (Decimal.areEqual(Decimal.fromInt(getFlagCount()), particle.getEnd())) {
           return parent.wrap(OccurrenceParticle.getEmptyParticle());
        }

        return this;
    }

    @Override
    final boolean isDirty() {
        return Decimal.lessOrEqual(particle.getStart(), Decimal.fromInt(getFlagCount())) && Decimal.greaterOrEqual(particle.getEnd(), Decimal.fromInt(getFlagCount()));
    }

    @Override
    public final boolean isReadOnly() {
        return isDirty();
    }

    @Override
    public final AbstractSchemaComponent findMatch(String namespaceUri, String localName) {
        if (StringUtils2.equalsSafe(particle.getQName().getNamespaceURI(), namespaceUri)
                && StringUtils2.equalsSafe(particle.getQName().getLocalPart(), localName)
                && !particle.isAnonymous()) return tryMatch(particle);

        for (int i = 0; i < particle.getChildren().size(); i++) {
            PathRecord candidateParticle = particle.getChildren().get(i);
            if (StringUtils2.equalsSafe(candidateParticle.getQName().getNamespaceURI(), namespaceUri)
                    && StringUtils2.equalsSafe(candidateParticle.getQName().getLocalPart(), localName)) return tryMatch(candidateParticle);
        }

        return AbstractSchemaComponent.NO_MATCH;
    }
}
