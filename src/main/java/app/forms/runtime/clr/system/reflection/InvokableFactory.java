package app.forms.runtime.clr.system.reflection;

import app.forms.runtime.core.system.SystemType;

/**
 * Builds a member from the item at index in the given parallel arrays.
 */
public abstract class InvokableFactory {

	protected InvokableFactory() {
	}
	
	public abstract MemberInfo create(int index, MemberInfo[] member, SystemType[] memberType, Annotation2[] values);

}
