package app.forms.runtime.core.system.xml;

/**
 * Owner of the content-model states (AbstractSchemaComponent) built while one element's content is
 * matched: it remembers the particle matched last and makes the state that follows a particle.
 */
final class ComponentContainer
{
    /**
     * The particle the last accepted child element matched, set by the matching state even when
     * its occurrence bound then rejects it.
     */
    ParticleNode path;

    /**
     * Makes the state that stands for what is left of the given particle. The matching states hand
     * in the empty particle once their own particle reached its upper bound: nothing is left to
     * match, so the content so far is complete. No other particle kind has a state of its own.
     */
    AbstractSchemaComponent wrap(OccurrenceParticle particle)
    {
        // A null particle counts as empty too, so it ends the content as complete rather than
        // failing it.
        if (particle == null || particle == OccurrenceParticle.getEmptyParticle())
            return new CompletedComponent(this);
        // Every other particle gets the one shared defaultInstance, and no new state object is
        // made.
        return AbstractSchemaComponent.defaultInstance;
    }
}
