/*
 * Base for reflected members that derives its flag tests from the bits returned by getModifiers;
 * subclasses supply the bits, the parameters and the generic types.
 */
package app.forms.runtime.clr.system.reflection;

import java.lang.reflect.Type;

public abstract class MemberInfo extends MemberInfoBase {

	protected MemberInfo() {
	}
	
	public boolean isBridge() {
		return ((this.getModifiers() & 0x40) != 0);
	}

	abstract Type getGenericReturnType();

	public abstract int getModifiers();
	
	public boolean isAbstract() {
		return ((getModifiers() & 0x400) != 0);
	}

	public ParameterInfo[] getParameters() {
		// Delegates to copyParameters unless a subclass overrides it, as ConstructorMember does to
		// return its kept array.
		return copyParameters();
	}

	public boolean isStrict() {
		return ((getModifiers() & 0x800) != 0);
	}

	public abstract ParameterInfo[] copyParameters();
	

	abstract Type[] getGenericParameterTypes();
	
	  public int getFirstParamIndex() {
		    return 1;
		  }
	
	  public boolean isFinal() {
		    return ((getModifiers() & 0x10) != 0);
		  }
}
