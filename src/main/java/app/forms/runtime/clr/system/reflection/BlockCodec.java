/*
 * Wraps a java.lang.reflect.Method as a MethodMember. At construction it fixes two things: a name
 * rewritten by the Command and Route annotations, and an int of modifier bits built from the Java
 * modifiers plus an accessor-prefix check on that name. The parameter array and the return-value
 * entry are made through ParameterInfo on first request and then cached in fields. getOwnerInfo
 * reads its result from that cached return-value entry, while the declaring type and generic types
 * come straight from the wrapped Method.
 */
package app.forms.runtime.clr.system.reflection;

import app.forms.core.util.base.Command;
import app.forms.core.util.base.Coercions;
import app.forms.core.util.base.Route;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.BasicRasterizer;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

final class BlockCodec extends MethodMember {
    private boolean remover;
    private int modifiers;
    final int index;
    private String name;
    final Method method;
    private ParameterInfo returnValue;
    private MethodMember resolved = null;
    private ParameterInfo[] parameters;
    boolean isSetter;
    boolean isGetter;
    private boolean isAdder;

    /**
     * Builds the ParameterInfo array on the first call and keeps it. getParameters and
     * copyParameters both call this first, so the field is filled before they read it.
     */
    private ParameterInfo[] loadParameters() {
        if (parameters == null) {
            parameters = ParameterInfo.parametersOf(this);
        }
        return parameters;
    }

    @Override
    public final BasicRasterizer getType() {
        return null;
    }

    @Override
    public final BasicRasterizer getOwnerInfo() {
        return getReturnValue().getExecutable();
    }

    @Override
    public final int getModifiers() {
        return modifiers;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final BasicRasterizer getDeclaringType() {
        return Coercions.typeInfo(method.getDeclaringClass());
    }

    @Override
    public final ParameterInfo[] getParameters() {
        loadParameters();
        return parameters;
    }

    @Override
    public final ParameterInfo[] copyParameters() {
        loadParameters();
        ParameterInfo[] array = parameters;
        // An empty array is handed back as the cached instance itself, since it has no slots to
        // overwrite. Any other length gets a new array of equal size, filled from the cache by
        // ArrayBase.copyRange.
        if (array.length == 0) {
            return array;
        }
        ParameterInfo[] copy = new ParameterInfo[array.length];

        ArrayBase.copyRange(ArrayBase.asArray(array), 0, ArrayBase.asArray(copy), 0, parameters.length);
        return copy;
    }

    /**
     * Created on first call from ParameterInfo.firstParameter and kept; getOwnerInfo depends on
     * this entry.
     */
    public final ParameterInfo getReturnValue() {
        if (returnValue == null) {
            returnValue = ParameterInfo.firstParameter(this);
        }
        return returnValue;
    }

    @Override
    public final Method getMethod() {
        return method;
    }

    @Override
    final Type getGenericReturnType() {
        return method.getGenericReturnType();
    }

    @Override
    final Type[] getGenericParameterTypes() {
        return method.getGenericParameterTypes();
    }

    BlockCodec(Method method, int index) {
        this.remover = false;
        this.method = method;
        // The name passes through Command, then Route, then the prefix checks, in that order. So a
        // Route keeps the first four characters of the already underscored name.
        String n = method.getName();

        Command c = method.getAnnotation(Command.class);
        if (c != null) {
            String newName = c.value();
            // A Command value found in the name gains a leading underscore, which shifts what the
            // prefix checks below see.
            n = StringUtils2.replace(n, newName, "_" + newName);
        }

        Route rt = method.getAnnotation(Route.class);
        if (rt != null) {
            String route = rt.value();
            // With Route, only the first four characters are kept and the route value is appended;
            // a name shorter than four characters depends on how StringUtils2.substring handles
            // it.
            n = StringUtils2.substringRange(n, 0, 4) + route;
        }
        this.name = n;
        this.index = index;

        // Java modifiers map to fixed bits. For example, a public static final method gives 6 | 16
        // | 32 = 54, and a get_ name adds 2048 for 2102.
        int mod = method.getModifiers();
        int num = Modifier.isPublic(mod) ? 6 : 0;
        num |= Modifier.isPrivate(mod) ? 1 : 0;
        num |= Modifier.isProtected(mod) ? 4 : 0;
        num |= Modifier.isStatic(mod) ? 16 : 0;

        // Reads back the stored name, so the prefix checks see the annotation-adjusted form rather
        // than method.getName().
        n = getName();

        // Accessor-style names (get_, set_, add_, remove_) are flagged with 2048.
        boolean specialName = false;
        // Names under five characters set no accessor flag, and the four flags then stay false.
        // For example, get_Size sets isGetter and specialName, while a bare get_ is not flagged.
        if (n.length() >= 5) {
            isGetter = n.startsWith("get_");
            isSetter = n.startsWith("set_");
            isAdder = n.startsWith("add_");
            remover = n.startsWith("remove_");
            if ((isGetter || isSetter || isAdder) || remover) {
                specialName = true;
            }
        }
        num |= specialName ? 2048 :
                    0;
        num |= Modifier.isFinal(mod) ? 32 : 0;
        num |= Modifier.isAbstract(mod) ? 1024 : 0;
        modifiers = num;
    }

    @Override
    public final int getFirstParamIndex() {
        return super.getFirstParamIndex();
    }
}
