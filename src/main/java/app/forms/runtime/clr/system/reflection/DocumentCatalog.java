/*
 * Presents a getter/setter pair as one property, with the getter preferred for its type and
 * parameters, and the setter used when there is no getter. Its flags are read by ClassInfo's
 * property search.
 */
package app.forms.runtime.clr.system.reflection;

import app.forms.runtime.core.system.BasicRasterizer;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * A property made of a getter and/or a setter method.
 */
final class DocumentCatalog extends MemberSet
{
    public DocumentCatalog(BlockCodec pair, BlockCodec other, int flags)
    {
        getter = pair;
        setter = other;
        this.flags = flags;
        // At least one accessor must be non-null. The name comes from StringUtils2.substringFrom
        // at offset 4 of the getter's name, or of the setter's name when there is no getter.
        name = StringUtils2.substringFrom(pair != null ? pair.getName() : other.getName(), 4);
    }

    @Override
    final public String getName()
    {
        return name;
    }

    @Override
    final public BasicRasterizer getType()
    {
        if (getter != null)
            return getter.getType();
        else
            return setter.getType();
    }

    @Override
    final public BasicRasterizer getDeclaringType()
    {
        return null;
    }

    @Override
    final public BasicRasterizer getOwnerType()
    {
        if (getter != null)
            return getter.getOwnerInfo();
        else
        {
            // For a setter-only property, the last setter parameter's getExecutable() value is
            // reported; a setter with no parameters falls back to its owner info.
            ParameterInfo[] parameters = setter.copyParameters();
            if (parameters.length > 0)
                return parameters[parameters.length - 1].getExecutable();

            return setter.getOwnerInfo();
        }
    }

    @Override
    final public ParameterInfo[] getParameters()
    {
        if (getter != null)
            return getter.copyParameters();
        else
            return setter.copyParameters();
    }

    @Override
    final public MethodMember getDeclaredMembers(boolean keepProxy)
    {
        // keepProxy is ignored; this returns the getter, which may be null.
        return getter;
    }

    @Override
    final public MethodMember getAllMembers(boolean keepProxy)
    {
        return setter;
    }

    final public int getFlags()
    {
        return flags;
    }

    private BlockCodec getter;
    private BlockCodec setter;
    private final int flags;
    private String name;
}
