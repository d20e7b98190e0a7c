/*
 * Member stub that returns null for its declaring type and name and 0 for its index.
 * getDeclaringClass throws a NullPointerException through throw null.
 */
package app.forms.core.platform.runtime.reflection;

import app.forms.common.runtime.interop.system.core.TypeWrapper;

public class DocumentCatalog extends AuthParams {
    public TypeWrapper getDeclaringType() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    public int getIndex() {
        return 0;
    }

    @Override
    public TypeWrapper getDeclaringClass() {
        throw null;
    }
}
