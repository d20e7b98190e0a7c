package lib.shared.core.runtime.port.system.xml;

import app.forms.core.lib.compat.runtime.RawFilter;

final class PatternMatcher extends AbstractNodeTest {
    public PatternMatcher(Outlines cont, EvaluationContext ctxt) {
        super(ctxt);
        steps = cont;
    }

    @Override
    public final boolean isAttribute() {
        // Invalidates the value cached by hasMore.
        computed = false;
        // Whether this test may end here depends on the base bound compared with the current size
        // and the next size.
        if (RawFilter.lessThan(steps.getBase(), RawFilter.toPosition(getSize() + 1)))
            return false;
        if (RawFilter.lessOrEqual(steps.getBase(), RawFilter.toPosition(getSize())))
            return true;
        for (int i = 0; i < steps.getNodes().size(); i++) {
            Particle pst = (Particle) steps.getNodes().getItem(i);
            AbstractNodeTest nt = context.compile(pst);
            if (nt.hasMore())
                return true;
        }
        return false;
    }

    @Override
    final boolean hasMore() {
        // Reuses the result stored by createNamed until isAttribute or createNamed clears the
        // flag.
        if (computed)
            return cachedResult;
        if (RawFilter.greaterThan(steps.getLimit(), RawFilter.toPosition(getSize())))
            return false;
        if (RawFilter.lessThan(steps.getBase(), RawFilter.toPosition(getSize() + 1)))
            return false;
        // The loop moves from the current size towards the base bound, and each position needs at
        // least one particle that can still continue.
        for (int i = getSize(); RawFilter.greaterThan(RawFilter.toPosition(i), steps.getBase());) {
            boolean found = false;
            for (int j = 0; j < steps.getNodes().size(); j++) {
                Particle pst = (Particle) steps.getNodes().getItem(j);
                AbstractNodeTest nt = context.compile(pst);
                if (nt.hasMore()) {
                    found = true;
                    break;
                }
            }

            if (!found)
                return false;
            i++;
        }

        return true;
    }

    @Override
    public final AbstractNodeTest createNamed(String ns, String name) {
        boolean res = true;
        computed = false;
        for (int i = 0; i < steps.getNodes().size(); i++) {
            Particle pst = (Particle) steps.getNodes().getItem(i);
            AbstractNodeTest nt = context.compile(pst);
            AbstractNodeTest rs = nt.createNamed(ns, name);
            if (rs != AbstractNodeTest.defaultFactory) {
                // A match counts one more occurrence before the size is checked against the limit.
                setPosition(getPosition() + 1);

                if (RawFilter.lessThan(RawFilter.toPosition(getSize()), steps.getLimit()))
                    return AbstractNodeTest.defaultFactory;
                // At the limit exactly, no further repeat is possible, so only the particle's test
                // goes on.
                if (RawFilter.isSame(RawFilter.toPosition(getSize()), steps.getLimit()))
                    return rs;

                // An always-true follow-up adds nothing, so this test goes on alone instead of in
                // a union.
                if (rs instanceof AlwaysTrueFilter)
                    return this;
                return new UnionNodeTest(context, rs, this);
            }

            // The result is only accumulated on the first pass after the flag was cleared.
            if (!computed)
                res &= nt.hasMore();
        }

        if (!computed) {
            if (res)
                cachedResult = true;
            // Without continuing particles, the test can still finish if the base bound is within
            // the current size.
            if (!cachedResult)
                cachedResult = RawFilter.lessOrEqual(steps.getBase(), RawFilter.toPosition(getSize()));
            computed = true;
        }

        return AbstractNodeTest.defaultFactory;
    }

    private Outlines steps;
    private boolean cachedResult;
    private boolean computed;
}
