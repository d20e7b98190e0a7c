/*
 * Wraps a reflected member's parameters as ParameterInfo objects. parametersOf and firstParameter
 * both go through collect, which reads the member's generic types and converts each one with
 * fromType. Each instance keeps its owning member, and getAnnotations uses that member to find
 * this instance's position and read the matching Java parameter annotations.
 */
package app.forms.runtime.clr.system.reflection;

import app.forms.runtime.core.system.BasicRasterizer;
import app.forms.runtime.core.system.NotImplementedException;
import app.forms.core.util.base.Coercions;

import java.lang.annotation.Annotation;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ParameterInfo {

    private BasicRasterizer executable;
    private MemberInfoBase member;
    private String name;
    private int index;
    private int modifiers;

    public ParameterInfo(BasicRasterizer executable, MemberInfoBase member, String name, int index, int modifiers) {

        super();

        this.executable = executable;
        this.member = member;
        this.name = name;
        this.index = index;
        this.modifiers = modifiers;

    }

    /**
     * In onlyFirst mode collect puts a ParameterInfo built from the member's generic return type
     * into slot 0 and returns null. The one-slot holder is therefore what carries the result.
     */
    static ParameterInfo firstParameter(MemberInfo member) {
        ParameterInfo[] paramArr = new ParameterInfo[]{null};
        collect(member, paramArr, true);

        return paramArr[0];
    }

    /**
     * The result is named after the class, with modifiers 0. A parameterized type such as
     * List<String> is reduced to its raw class List; any other Type kind fails the cast and ends
     * in NotImplementedException.
     */
    private static ParameterInfo fromType(final Type t, final MemberInfo member, final int index) {

        Class cls;

        if (t instanceof Class) {

            cls = (Class)t;

            return new ParameterInfo(Coercions.typeInfo(cls), member, cls.getName(), index, 0);

        } else {
            try {
                return fromType(((ParameterizedType) t).getRawType(), member, index);
            } catch (Exception e) {
                throw new NotImplementedException();
            }

        }

    }

    static ParameterInfo[] parametersOf(MemberInfo member) {

        return collect(member, new ParameterInfo[]{null}, false);

    }

    private static ParameterInfo[] collect(MemberInfo member, ParameterInfo[] paramArr, boolean onlyFirst) {

        int offset;
        BasicRasterizer declaringType;

        // skip the leading enclosing-instance parameter of non-static nested types
        if (member instanceof MemberInvoker &&
                (declaringType = member.getDeclaringType()).hasUnderlyingType() &&
                declaringType.getJavaClass().getEnclosingClass() != null &&
                !Modifier.isStatic(declaringType.getJavaClass().getModifiers())) {

            offset = 1;
        }
        else {
            offset = 0;
        }

        Type[] methodParamTypes = member.getGenericParameterTypes();
        Type returnType = member.getGenericReturnType();

        ParameterInfo[] parameterInfos = null;
        int i = 0,c = 0;

        if (!onlyFirst) {
            c = methodParamTypes.length;
            // The array leaves out the enclosing-instance slot, so a constructor taking (Outer,
            // int, String) yields length 2.
            parameterInfos = new ParameterInfo[offset != 0 ? c - 1 : c];
        }


        if (onlyFirst) {
            paramArr[0] = fromType(returnType, member, 0);
        } else {
            // offset is reused as the output index: with offset 1 and c 3, i runs 1..2 while
            // entries land at 0..1.
            for (i = offset, offset = 0; i < c; i++, offset++) {
                parameterInfos[offset] = fromType(methodParamTypes[i], member, offset);
            }
        }

        // This is null in onlyFirst mode, since the array is only allocated otherwise.
        return parameterInfos;
    }

    public MemberInfoBase getMember() {

        return this.member;
    }

    public Annotation[] getAnnotations() {


        MemberInfoBase member = this.getMember();
        Annotation[] res = null;

        if (member instanceof MethodMember) {

            MethodMember methodMember=(MethodMember)member;

            final ParameterInfo[] params = methodMember.copyParameters();

            int index=0, i=0;

            // equals is not overridden in this class, so the search stops at the element that is
            // this same instance.
            for (int c = params.length; i < c && !params[i].equals(this); i++, index++) {
                // just seek
            }


            // The position found indexes Java's per-parameter annotation arrays.
            res= methodMember.getMethod().getParameterAnnotations()[index];


        } else if (member instanceof  MemberInvoker) {

            MemberInvoker memberInvoker=(MemberInvoker)member;

            final ParameterInfo[] params = memberInvoker.copyParameters();

            int index=0, i=0;

            for (int c = params.length; i < c && !params[i].equals(this); i++, index++) {
                // just seek
            }


            // Constructors use the same lookup; res stays null for any other member kind.
            res= memberInvoker.getConstructor().getParameterAnnotations()[index];

        }

        return res;
    }

    public int getModifiers() {
        return this.modifiers;
    }

    public int getIndex() {
        return this.index;
    }

    public BasicRasterizer getExecutable() {
        return this.executable;
    }

    public boolean isFinal() {
        // 0x10 is the java.lang.reflect.Modifier.FINAL bit.
        return (this.getModifiers() & 0x10) != 0;
    }

    public boolean appliesTo(BasicRasterizer classInfo, boolean barDollar) {

        // True when ClassIntrospector reports at least one annotation for this parameter in
        // classInfo.
        return ClassIntrospector.getParameterAnnotations(this, classInfo).length > 0;
    }


}
