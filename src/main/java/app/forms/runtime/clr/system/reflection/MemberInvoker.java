/*
 * Base for callable members, reporting kind 1 and sending every call through the four-argument
 * invoke.
 */
package app.forms.runtime.clr.system.reflection;

import app.forms.runtime.core.system.NotImplementedException;
import app.forms.runtime.core.system.BasicRasterizer;
import app.forms.core.net.compat.system.globalization.Asn1Object;

import java.lang.reflect.Constructor;

public abstract class MemberInvoker extends MemberInfo {

	public static String CONSTRUCTOR_NAME = ".ctor";
	public static String STATIC_CONSTRUCTOR_NAME = ".cctor";

	protected MemberInvoker() {

	}

	@Override
	public int getKind() {
		return 1;
	}

	@Override
	public BasicRasterizer getDeclaringType() {
		// Subclasses that know their declaring type override this; otherwise it throws.
		throw new NotImplementedException();
	}

	public abstract Constructor getConstructor();

	public abstract Object invoke(int cycle, InvokableFactory invFact, 
			Object[] args, Asn1Object asn);
	
	public Object invokeDirect(Object[] args) {
		// Passes zero for cycle and null for the factory and the Asn1Object, for callers that have
		// only arguments.
		return invoke(0, null, args, null);
	}
}
