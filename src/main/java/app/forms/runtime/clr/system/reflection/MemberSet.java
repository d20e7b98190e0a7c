/*
 * Abstract group of members, reporting kind 16, whose declared-member and all-member lookups
 * return a MethodMember and cover public members only by default.
 */
package app.forms.runtime.clr.system.reflection;

import app.forms.runtime.core.system.BasicRasterizer;

public abstract class MemberSet extends MemberInfoBase {

	protected MemberSet() {
	}
	
	/**
	 * Same as getDeclaredMembers(false).
	 */
	public MethodMember getDeclaredMembers() {
		return this.getDeclaredMembers(false);
	}

	public abstract MethodMember getDeclaredMembers(boolean nonPublic);

	/**
	 * Same as getAllMembers(false).
	 */
	public MethodMember getAll() {
		return getAllMembers(false);
	}

	public abstract MethodMember getAllMembers(boolean nonPublic);

	public abstract ParameterInfo[] getParameters();

	public abstract BasicRasterizer getOwnerType();

	@Override
	public int getKind() {
		// Separates groups from invokers, which report 1, and from methods, which report 8.
		return 16;
	}


}
