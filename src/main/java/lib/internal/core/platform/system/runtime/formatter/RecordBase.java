/*
 * Base for record serializers that capture a type's full name and assembly format name at
 * construction and never report themselves as containers.
 */
package lib.internal.core.platform.system.runtime.formatter;

import app.forms.common.runtime.interop.system.core.TypeWrapper;

abstract class RecordBase extends ValueSerializer {
    
    public RecordBase(TypeWrapper targetType) {
        signature = targetType.getFullName();
        name = targetType.getAssemblyInfo().getFormatName();
    }
    
    @Override
    public final boolean isContainer() {
        return false;
    }
}
