package app.forms.runtime.core.system.xml;

/**
 * An xs:all model group: its particles may each appear once, in any order.
 */
public class SequenceGroup extends CompositeParticle {
    /**
     * Never null, and returned as is, so changes made through getParticles change the group
     * itself.
     */
    private ParticleVector items = new ParticleVector();

    public SequenceGroup() {
        super();
    }

    /** The particles in the order they were read. */
    @Override
    public ParticleVector getParticles() {
        return items;
    }

    /**
     * Reads the xs:all element the reader stands on; null, after reporting and skipping it, for
     * another element.
     */
    static SequenceGroup readAll(AbstractXmlStreamReader reader, ErrorReporter reporter) {
        // "all" is the local name the element must have to be read.
        return CompositeParticle.readGroup(reader, reporter, new SequenceGroup(), "all");
    }
}
