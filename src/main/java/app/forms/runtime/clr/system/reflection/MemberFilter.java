package app.forms.runtime.clr.system.reflection;

import app.forms.common.runtime.interop.system.core.ObjectPredicate;

/**
 * Accepts only methods flagged both strict and setter.
 */
final class MemberFilter extends ObjectPredicate<BlockCodec> {

	MemberFilter(ClassIntrospector owner) {
	}

	@Override
	public final boolean matches(Object value) {
		// Throws ClassCastException if the value is not a BlockCodec.
		BlockCodec m = (BlockCodec) value;
		return m.isStrict() && m.isSetter;
	}

}
