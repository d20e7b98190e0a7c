package app.forms.runtime.core.system.xml;

/**
 * An xs:choice model group: exactly one of its particles appears.
 */
public class ChoiceParticle extends CompositeParticle {
    /**
     * Starts empty and is never reassigned, so getParticles always hands out this same list.
     */
    private ParticleVector items = new ParticleVector();

    public ChoiceParticle() {
        super();
    }

    /** The particles in the order they were read. */
    @Override
    public ParticleVector getParticles() {
        return items;
    }

    /**
     * Reads the xs:choice element the reader stands on; null, after reporting and skipping it, for
     * another element.
     */
    static ChoiceParticle read(AbstractXmlStreamReader reader, ErrorReporter reporter) {
        return CompositeParticle.readGroup(reader, reporter, new ChoiceParticle(), "choice");
    }
}
