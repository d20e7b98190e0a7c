/*
 * Base for members backed by a java.lang.reflect.Method, reporting kind 8 and, unless overridden,
 * no owner info.
 */
package app.forms.runtime.clr.system.reflection;

import app.forms.runtime.core.system.BasicRasterizer;

import java.lang.reflect.Method;

public abstract class MethodMember extends MemberInfo {

	protected MethodMember() {
	}
	
	@Override
	public int getKind() {
		return 8;
	}
	public abstract Method getMethod();

	  public BasicRasterizer getOwnerInfo() {
	    return null;
	  }
}
