package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.InvalidOperationException;

/**
 * Makes the content-model state (AbstractNodeTest) for a particle while an element's children
 * are checked against its schema, and keeps the element particle matched last.
 */
final class EvaluationContext {
    /** The element particle the last start element matched. */
    SizeRecordBase currentElement;

    /** How the element matched by a wildcard is checked: 1 skip, 2 lax, 3 strict (0: not set). */
    int processContents;

    /** Sets how the element just matched by a wildcard is checked (see processContents). */
    void pushScope(int value) {
        processContents = value;
    }

    /** The state that checks the children against the particle. */
    AbstractNodeTest createTest(Particle particle) {
        if (particle instanceof SizeRecordBase) {
            // The state is given this context, where currentElement and processContents are kept.
            return new ChildPathStep((SizeRecordBase) particle, this);
        }
        // Compared by identity: only the shared empty particle counts.
        if (particle == Particle.getEmptyParticle()) {
            // nothing more may follow; ending here is valid
            return new AlwaysTrueFilter(this);
        }
        // Any other kind of particle has no state here.
        throw new InvalidOperationException("No content-model state for particle " + particle.getClass().getName());
    }
}
