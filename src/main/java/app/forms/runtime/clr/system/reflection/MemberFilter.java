package app.forms.runtime.clr.system.reflection;

import app.forms.runtime.clr.system.FilterBase;

/**
 * Accepts only methods flagged both strict and setter.
 */
final class MemberFilter extends FilterBase<MethodInfo> {

	MemberFilter(ClassIntrospector owner) {
	}

	@Override
	public final boolean accept(Object value) {
		// Throws ClassCastException if the value is not a MethodInfo.
		MethodInfo m = (MethodInfo) value;
		return m.isStrict() && m.isSetter;
	}

}
