package app.forms.runtime.clr.system.reflection;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.net.compat.system.globalization.Asn1Object;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;

import java.lang.reflect.Constructor;

/**
 * The members of one Java class as ClassInfo looks them up: a name match type of 0 takes every
 * member, 1 the members of exactly that name, 2 those whose lower-cased name is the (lower-cased)
 * name asked for. Constructors are listed in declaration order, each made once.
 */
final class ClassIntrospector {
    final Class targetClass;
    private ConstructorMember[] constructors;

    ClassIntrospector(Class targetClass) {
        this.targetClass = targetClass;
    }

    synchronized ResizableList<ConstructorMember> getConstructors(int matchType, String name) {
        if (constructors == null) {
            Constructor[] declared = targetClass.getDeclaredConstructors();
            constructors = new ConstructorMember[declared.length];
            for (int i = 0; i < declared.length; i++) {
                constructors[i] = new ConstructorMember(declared[i], i);
            }
        }
        ResizableList<ConstructorMember> result = new ResizableList<ConstructorMember>();
        for (ConstructorMember c : constructors) {
            if (nameMatches(c.getName(), matchType, name)) {
                result.add(c);
            }
        }
        return result;
    }

    private static boolean nameMatches(String memberName, int matchType, String name) {
        switch (matchType) {
            case 1:
                return memberName.equals(name);
            case 2:
                return StringUtils2.toLowerWithCulture(memberName, Asn1Object.getCulture()).equals(name);
            default:
                return true;
        }
    }
}
