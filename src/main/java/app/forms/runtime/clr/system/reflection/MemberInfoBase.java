/*
 * Declares the abstract name, type, kind and declaring-type queries that ClassInfo's name and
 * inheritance filters rely on.
 */
package app.forms.runtime.clr.system.reflection;

import app.forms.runtime.core.system.BasicRasterizer;

public abstract class MemberInfoBase
{

    protected MemberInfoBase()
    {
    }

    abstract public String getName();

    abstract public BasicRasterizer getType();

    abstract public int getKind();

    abstract public BasicRasterizer getDeclaringType();

}
