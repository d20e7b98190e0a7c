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
		// This holds only when the size equals the handler's left value and the right value is no
		// greater than the size.
		return FixedDecimal.isEqual(handler.getLeftValue(), FixedDecimal.toFixed(getSize())) && FixedDecimal.isLessOrEqual(handler.getRightValue(), FixedDecimal.toFixed(getSize()));
	}

	@Override
	public final AbstractNodeTest createNamed(final String str, final String str2) {
		// the namespace is accepted either by the handler's flags or by its explicit namespace list
		boolean flag = handler.isStrict()
			|| (handler.matchesAny() && StringUtils2.equalsSafe(str2, StringUtils2.EMPTY))
			|| (handler.hasPrefix() && ("".equals(handler.getPrefix()) || StringUtils2.equalsSafe(handler.getPrefix(), str2) == false))
			|| (handler.isWildcard() && StringUtils2.equalsSafe(handler.getPrefix(), str2));
		// The explicit namespace list is scanned only when none of the handler's flags already
		// accepted the namespace.
		if (flag == false) {
			for (int i = 0; i < handler.getNamespaces().size(); ++i) {
				if (StringUtils2.equalsSafe(handler.getNamespaces().get(i), str2)) {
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
		// Any size other than the right value ends here, so the isLess branch below never runs and
		// this test is returned only when the size equals the right value.
		if (FixedDecimal.isNotEqual(FixedDecimal.toFixed(getSize()), handler.getRightValue())) {
			return AbstractNodeTest.defaultFactory;
		}
		if (FixedDecimal.isLess(FixedDecimal.toFixed(getSize()), handler.getRightValue())) {
			return context.wrap(Particle.getEmptyParticle());
		}
		return this;
	}
	
}
