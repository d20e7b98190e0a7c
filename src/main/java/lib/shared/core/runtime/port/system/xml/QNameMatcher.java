/*
 * Tracks which particles of a group have been seen, by element name. createNamed records the first
 * occurrence of each particle in matched, makes it the context's current element and returns this
 * matcher. An empty group, an unknown name or a repeated particle yields
 * AbstractNodeTest.defaultFactory instead. isAttribute and hasMore read the same matched list to
 * decide whether the group is complete; both check particles only when the group is bounded and
 * its effective minimum is below zero, and otherwise return true.
 */
package lib.shared.core.runtime.port.system.xml;

final class QNameMatcher extends AbstractNodeTest {

    /**
     * Particles accepted so far. createNamed adds each one at most once, and the size comparison
     * in isAttribute relies on that.
     */
    private lib.shared.core.runtime.port.system.xml.NodeList2 matched = new lib.shared.core.runtime.port.system.xml.NodeList2();
    private GlyphNames group;

    /**
     * Constructor
     */

    public QNameMatcher(GlyphNames group, EvaluationContext con) {
        super(con);
        this.group = group;
    }

    /**
     * Check that every particle that is required has been matched.
     */

    @Override
    public final boolean isAttribute() {
        if (!group.isUnbounded() && !app.forms.runtime.core.system.FixedDecimal.greaterOrEqual(group.getEffectiveMin(), app.forms.runtime.core.system.FixedDecimal.fromInt(0))) {
            if (app.forms.runtime.core.system.FixedDecimal.lessThan(group.getEffectiveMin(), app.forms.runtime.core.system.FixedDecimal.fromInt(0)) &&
                    matched.size() == 0) {
                return false;
            }
            // Equal counts mean every particle was matched, because matched only holds distinct
            // members of the group, so the per-particle scan is skipped.
            if (group.getParticles().size() != matched.size()) {
                for (int i = 0; i < group.getParticles().size(); i++) {
                    Particle particle = (SizeRecordBase) group.getParticles().getAt(i);
                    if (app.forms.runtime.core.system.FixedDecimal.lessThan(particle.getEffectiveMin(), app.forms.runtime.core.system.FixedDecimal.fromInt(0)) && !matched.contains(particle)) {
                        return false;
                    }
                }
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * Check whether no required particle is left unmatched.
     * @return false if a required particle has not been matched yet.
     */
    @Override
    final boolean hasMore() {
        // Same per-particle check as isAttribute, but without its early false for an empty matched
        // list.
        if (!group.isUnbounded() && !app.forms.runtime.core.system.FixedDecimal.greaterOrEqual(group.getEffectiveMin(), app.forms.runtime.core.system.FixedDecimal.fromInt(0))) {
            for (int i = 0; i < group.getParticles().size(); i++) {
                Particle particle = (SizeRecordBase) group.getParticles().getAt(i);
                if (app.forms.runtime.core.system.FixedDecimal.lessThan(particle.getEffectiveMin(), app.forms.runtime.core.system.FixedDecimal.fromInt(0)) && !matched.contains(particle)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public final AbstractNodeTest createNamed(String targetNs, String targetLocalName) {
        if (group.getParticles().size() == 0) {
            return AbstractNodeTest.defaultFactory;
        }
        for (int i = 0; i < group.getParticles().size(); i++) {
            SizeRecordBase particle = (SizeRecordBase) group.getParticles().getAt(i);
            if (app.forms.common.runtime.interop.system.core.StringUtils2.equalsSafe(particle.getElementName().getNamespace(), targetNs) &&
                    app.forms.common.runtime.interop.system.core.StringUtils2.equalsSafe(particle.getElementName().getName(), targetLocalName)) {
                // A second element whose name matches an already matched particle is not accepted
                // again and falls back to the default test.
                if (matched.contains(particle)) {
                    return AbstractNodeTest.defaultFactory;
                } else {
                    matched.add(particle);
                    context.currentElement = particle;
                    setPosition(1);
                    return this;
                }

            }
        }
        return AbstractNodeTest.defaultFactory;
    }

}
