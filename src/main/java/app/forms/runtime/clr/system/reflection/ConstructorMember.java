/*
 * Wraps a java.lang.reflect.Constructor as a MemberInvoker, so constructors can be described and
 * called through this member model. The Java access flags are mapped once to this model's own
 * bits. invoke checks the argument count, then the argument types via PrimitiveBoxes, then builds
 * the instance reflectively. Parameter descriptions are built on first request and reused after
 * that.
 */
package app.forms.runtime.clr.system.reflection;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.BasicRasterizer;
import app.forms.core.net.compat.system.globalization.Asn1Object;
import app.runtime.internal.toolkit.base.lang.PrimitiveBoxes;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

final class ConstructorMember extends MemberInvoker {

	private final Constructor constructor;
	private final int index;
	private int modifiers;
	private ParameterInfo[] parameters;

	ConstructorMember(Constructor constructor, int index) {
		this.constructor = constructor;
		this.index = index;
		int m = constructor.getModifiers();
		// Public maps to 6, private to 1 and protected to 4, and 0x1000 is always added; a public
		// constructor yields 0x1006 and a package-private one just 0x1000.
		this.modifiers = 0 | (Modifier.isPublic(m) ? 6 : 0)
				| (Modifier.isPrivate(m) ? 1 : 0)
				| (Modifier.isProtected(m) ? 4 : 0)
				| 0x1000;
	}

	private Object newInstance(Object[] args) {
		try {
			// Access checks are turned off so that non-public constructors can be called; any
			// reflective failure, including an exception thrown by the constructor, is rethrown
			// wrapped in AbstractElement.
			constructor.setAccessible(true);
			return constructor.newInstance(args);
		} catch (Exception e) {
			throw new AbstractElement(e);
		}
	}

	private static Object[] checkArgs(Object[] args, Constructor constructor) {
		if (!PrimitiveBoxes.matchesConstructorArgs(constructor, args)) {
			throw new ArgumentOutOfRangeException();
		}
		return args;
	}

	@Override
	public final String getName() {
		// The flags set in the constructor never include bit 0x10, so this returns
		// CONSTRUCTOR_NAME.
		return (isFinal()) ? STATIC_CONSTRUCTOR_NAME : CONSTRUCTOR_NAME;
	}

	@Override
	public final BasicRasterizer getDeclaringType() {
		return Coercions.typeInfo(this.constructor.getDeclaringClass());
	}

	/** The class the constructor builds, which is also the type it is looked up on. */
	@Override
	public final BasicRasterizer getType() {
		return getDeclaringType();
	}

	@Override
	final Type getGenericReturnType() {
		// Constructors have no return type, so there is nothing to report.
		return null;
	}

	@Override
	public final int getModifiers() {
		return modifiers;
	}

	@Override
	public final Constructor getConstructor() {

		return constructor;
	}

	@Override
	public final Object invoke(int cycle, InvokableFactory invFact,
			Object[] args, Asn1Object asn) {
		// A null args array counts as zero arguments; cycle, invFact and asn are not used here.
		int fArgLength = constructor.getParameterTypes().length;
		int argLeng = (args != null) ? args.length : 0;
		if (fArgLength != argLeng)
			throw new ParameterCountException("parameters do not match signature");

		if (argLeng > 0) {
			Object[] targs = checkArgs(args, constructor);
			Object inst = newInstance(targs);
			// copy the checked arguments back into the caller's array
			System.arraycopy(targs, 0, args, 0, argLeng);
			return inst;
		} else {
			return newInstance(args);
		}
	}

	@Override
	public final ParameterInfo[] getParameters() {
		if (parameters == null) {
			// Built once from this member and kept, so later calls return the same array.
			parameters = ParameterInfo.parametersOf(this);
		}
		return parameters;
	}

	@Override
	public final ParameterInfo[] copyParameters() {
		ParameterInfo[] parameters = getParameters();
		// An empty array is returned as it is, because there is nothing in it to copy.
		if (parameters.length == 0) {
			return parameters;
		} else {
			ParameterInfo[] copy = new ParameterInfo[parameters.length];
			ArrayBase.copyRange(ArrayBase.asArray(parameters), 0,
					ArrayBase.asArray(copy), 0, parameters.length);
			return copy;
		}
	}

	@Override
	final Type[] getGenericParameterTypes() {
		return constructor.getGenericParameterTypes();
	}

	public final int getIndex() {
		return this.index;
	}
}
