/*
 * Creates instances of a TypeWrapper through its constructors, in one of three ways. One path
 * looks up a no-argument constructor with the value 52 and forces it accessible. Another takes
 * explicit parameter types. The third infers the types from the runtime classes of the arguments.
 */
package app.forms.common.runtime.interop.system.core;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.platform.runtime.reflection.ExecutableMember;

public class ReflectionInvoker {

    public static Object invokePrivate(TypeWrapper type) {
        ExecutableMember constructor = type.getConstructorInfo(52, null, new TypeWrapper[0], null);
        constructor.getConstructor().setAccessible(true);
        return constructor.invokeConstructor(new Object[0]);
    }

    public static Object invokeWith(TypeWrapper type, Object[] args, TypeWrapper[] types) {
        return type.getConstructor(types).invokeConstructor(args);
    }

    public static Object invoke(TypeWrapper type, Object... args) {
        TypeWrapper[] typeWrappers = new TypeWrapper[args.length];
        for (int i = 0; i < typeWrappers.length; i++) {
            // A null argument has no class, so Object is used as its type.
            if (args[i] != null) {
                typeWrappers[i] = Conversions.getTypeInfo(args[i].getClass());
            } else {
                typeWrappers[i] = Conversions.getTypeInfo(Object.class);
            }
        }
        return type.getConstructor(typeWrappers).invokeConstructor(args);
    }
}
