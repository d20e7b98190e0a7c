package app.forms.runtime.core.system.xml;

/**
 * An xs:sequence model group: its particles appear in the order given.
 */
public class ChoiceGroup extends CompositeParticle {
    /**
     * Starts empty and is never reassigned, so getParticles always hands out this same list.
     */
    private ParticleVector items = new ParticleVector();

    public ChoiceGroup() {
        super();
    }

    /** The particles in the order they were read. */
    @Override
    public ParticleVector getParticles() {
        return items;
    }

    /**
     * Reads the xs:sequence element the reader stands on; null, after reporting and skipping it, for
     * another element.
     */
    static ChoiceGroup read(AbstractXmlStreamReader reader, ErrorReporter reporter) {
        return CompositeParticle.readGroup(reader, reporter, new ChoiceGroup(), "sequence");
    }
}
