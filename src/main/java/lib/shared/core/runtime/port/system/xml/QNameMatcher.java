package lib.shared.core.runtime.port.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.FixedDecimal;
final class QNameMatcher extends AbstractNodeTest {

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
     * Check that every particle that is required has been matched (the content may end here).
     */

    @Override
    public final boolean isAttribute() {
        // An emptiable group, or one that need not occur, may always end.
        if (group.isEmptiable() || FixedDecimal.valuesEqual(group.getEffectiveMin(), FixedDecimal.ZERO)) {
            return true;
        }
        // A required group with nothing matched is incomplete.
        if (FixedDecimal.greaterThan(group.getEffectiveMin(), FixedDecimal.ZERO) && matched.size() == 0) {
            return false;
        }
        // When every particle has been matched the group is complete; otherwise each required
        // particle (effective minimum above zero) must be among the matched ones.
        if (group.getParticles().size() == matched.size()) {
            return true;
        }
        return requiredMatched();
    }

    /**
     * Check whether no required particle is left unmatched.
     * @return false if a required particle has not been matched yet.
     */
    @Override
    final boolean hasMore() {
        if (group.isEmptiable() || FixedDecimal.valuesEqual(group.getEffectiveMin(), FixedDecimal.ZERO)) {
            return true;
        }
        return requiredMatched();
    }

    private boolean requiredMatched() {
        for (int i = 0; i < group.getParticles().size(); i++) {
            Particle particle = (Particle) group.getParticles().get4(i);
            if (FixedDecimal.greaterThan(particle.getEffectiveMin(), FixedDecimal.ZERO) && !matched.contains(particle)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final AbstractNodeTest createNamed(String targetNs, String targetLocalName) {
        // An empty group never matches, so the default factory is returned.
        if (group.getParticles().size() == 0) {
            return AbstractNodeTest.defaultFactory;
        }
        for (int i = 0; i < group.getParticles().size(); i++) {
            SizeRecordBase particle = (SizeRecordBase) group.getParticles().get4(i);
            if (app.forms.common.runtime.interop.system.core.StringUtils2.equalsSafe(particle.getElementName().getNamespace(), targetNs) &&
                    app.forms.common.runtime.interop.system.core.StringUtils2.equalsSafe(particle.getElementName().getName(), targetLocalName)) {
                // A particle matches at most once; a repeated name falls back to the default
                // factory.
                if (matched.contains(particle)) {
                    return AbstractNodeTest.defaultFactory;
                } else {
                    matched.add(particle);
                    // The matched particle becomes current, and the position is reset to 1.
                    context.currentElement = particle;
                    setPosition(1);
                    return this;
                }

            }
        }
        return AbstractNodeTest.defaultFactory;
    }

}
