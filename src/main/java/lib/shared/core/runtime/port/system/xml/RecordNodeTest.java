package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.FixedDecimal;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class RecordNodeTest extends AbstractNodeTest {
	
	private AbstractRecordHandler handler;
	
	public RecordNodeTest(final AbstractRecordHandler recordHandler, final EvaluationContext evaluationContext) {
		super(evaluationContext);
		handler = recordHandler;
	}

	@Override
	public final boolean isAttribute() {
		return hasMore();
	}

	@Override
	final boolean hasMore() {
		// The wildcard may end when it occurred at least its minimum and at most its maximum times.
		return FixedDecimal.lessOrEqual(handler.getEffectiveMin(), FixedDecimal.fromInt(getSize())) && FixedDecimal.greaterOrEqual(handler.getEffectiveMax(), FixedDecimal.fromInt(getSize()));
	}

	@Override
	public final AbstractNodeTest createNamed(final String ns, final String localName) {
		// the namespace is accepted either by the handler's flags or by its explicit namespace list
		boolean flag = handler.isStrict()
			|| (handler.matchesAny() && StringUtils2.equalsSafe(ns, StringUtils2.EMPTY))
			|| (handler.hasPrefix() && ("".equals(handler.getPrefix()) || StringUtils2.equalsSafe(handler.getPrefix(), ns) == false))
			|| (handler.isWildcard() && StringUtils2.equalsSafe(handler.getPrefix(), ns));
		// The explicit namespace list is scanned only when none of the handler's flags already
		// accepted the namespace.
		if (flag == false) {
			for (int i = 0; i < handler.getResolvedNamespaces().size(); ++i) {
				if (StringUtils2.equalsSafe(handler.getResolvedNamespaces().get(i), ns)) {
					flag = true;
					break;
				}
			}
		}
		if (flag == false) {
			return AbstractNodeTest.defaultFactory;
		}
		// Position and scope advance only for an accepted namespace; a rejected one returns the
		// default test untouched.
		setPosition(getPosition() + 1);
		context.pushScope(handler.getScope());
		// At its maximum the wildcard is done, and nothing more may follow from it.
		if (FixedDecimal.valuesEqual(FixedDecimal.fromInt(getSize()), handler.getEffectiveMax())) {
			return context.createTest(Particle.getEmptyParticle());
		}
		return this;
	}
	
}
