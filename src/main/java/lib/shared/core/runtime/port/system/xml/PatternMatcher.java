/*
 * Follows repeated occurrences of a group of particles, comparing getSize against the group's
 * effective minimum and maximum as FixedDecimal values. createNamed offers a name to each
 * particle's test in order. On the first match it advances the position and returns the particle's
 * test, this matcher, or a union of both. isAttribute and hasMore consult each particle's hasMore
 * for occurrences still missing. createNamed caches the hasMore answer when nothing matches, and
 * isAttribute clears that cache.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.FixedDecimal;

final class PatternMatcher extends AbstractNodeTest {
    public PatternMatcher(Outlines cont, EvaluationContext ctxt) {
        super(ctxt);
        steps = cont;
    }

    @Override
    public final boolean isAttribute() {
        // Clearing computed makes the next hasMore recompute instead of returning the value cached
        // by createNamed.
        computed = false;
        // The choice may end here when it occurred its minimum times, or when one more occurrence
        // would reach the minimum and some particle may be left empty.
        if (FixedDecimal.greaterThan(steps.getEffectiveMin(), FixedDecimal.fromInt(getSize() + 1)))
            return false;
        // Example: with minimum 3, size 1 fails the first check (3 > 2) and returns false; size 2
        // passes it, fails this one (3 <= 2 is false) and falls through to the particle loop.
        if (FixedDecimal.lessOrEqual(steps.getEffectiveMin(), FixedDecimal.fromInt(getSize())))
            return true;
        for (int i = 0; i < steps.getParticles().size(); i++) {
            Particle pst = (Particle) steps.getParticles().getItem(i);
            if (context.createTest(pst).hasMore())
                return true;
        }
        return false;
    }

    @Override
    final boolean hasMore() {
        // A result cached by createNamed's last unmatched call is returned as is.
        if (computed)
            return cachedResult;
        // A size past the maximum, or more than one short of the minimum, gives false.
        if (FixedDecimal.lessThan(steps.getEffectiveMax(), FixedDecimal.fromInt(getSize())))
            return false;
        if (FixedDecimal.greaterThan(steps.getEffectiveMin(), FixedDecimal.fromInt(getSize() + 1)))
            return false;
        // The loop moves from the current size up to the minimum, and each missing occurrence needs
        // at least one particle that may be left empty.
        for (int i = getSize(); FixedDecimal.lessThan(FixedDecimal.fromInt(i), steps.getEffectiveMin());) {
            boolean found = false;
            for (int j = 0; j < steps.getParticles().size(); j++) {
                Particle pst = (Particle) steps.getParticles().getItem(j);
                if (context.createTest(pst).hasMore()) {
                    found = true;
                    break;
                }
            }

            if (!found)
                return false;
            // Because the earlier check keeps the size at least the minimum minus one, this loop
            // body runs at most once; for example, size 1 with minimum 2 needs one particle whose
            // hasMore is true.
            i++;
        }

        return true;
    }

    @Override
    public final AbstractNodeTest createNamed(String ns, String name) {
        // res stays true only if every particle tested before a match reports hasMore.
        boolean res = true;
        computed = false;
        for (int i = 0; i < steps.getParticles().size(); i++) {
            Particle pst = (Particle) steps.getParticles().getItem(i);
            AbstractNodeTest nt = context.createTest(pst);
            AbstractNodeTest rs = nt.createNamed(ns, name);
            if (rs != AbstractNodeTest.defaultFactory) {
                // A match counts one more occurrence before the size is checked against the
                // maximum.
                setPosition(getPosition() + 1);

                // Example: with maximum 2, a size above 2 returns the default factory, which this
                // method's callers treat as no match, and size exactly 2 returns the particle's
                // test alone.
                if (FixedDecimal.greaterThan(FixedDecimal.fromInt(getSize()), steps.getEffectiveMax()))
                    return AbstractNodeTest.defaultFactory;
                if (FixedDecimal.valuesEqual(FixedDecimal.fromInt(getSize()), steps.getEffectiveMax()))
                    return rs;

                // An AlwaysTrueFilter result lets this matcher continue alone; any other result is
                // paired with this matcher in a UnionNodeTest.
                if (rs instanceof AlwaysTrueFilter)
                    return this;
                return new UnionNodeTest(context, rs, this);
            }

            if (!computed)
                res &= nt.hasMore();
        }

        // With no match, the hasMore answer is cached: true when all particle tests report
        // hasMore, otherwise whether the size already reaches the minimum. A true value left from
        // an earlier call stays true.
        if (!computed) {
            if (res)
                cachedResult = true;
            if (!cachedResult)
                cachedResult = FixedDecimal.lessOrEqual(steps.getEffectiveMin(), FixedDecimal.fromInt(getSize()));
            computed = true;
        }

        return AbstractNodeTest.defaultFactory;
    }

    private Outlines steps;
    /**
     * cachedResult is read only while computed is true.
     */
    private boolean cachedResult;
    private boolean computed;
}
