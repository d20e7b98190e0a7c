/*
 * Abstract hook that builds a MemberInfo from an index, member and type arrays, and Annotation2
 * values.
 */
package app.forms.runtime.clr.system.reflection;

import app.forms.runtime.core.system.BasicRasterizer;

public abstract class InvokableFactory {

	protected InvokableFactory() {
	}
	
	public abstract MemberInfo create(int index, MemberInfo[] member, BasicRasterizer[] memberType, Annotation2[] values);

}
