/*
 * Abstract base for reflected fields: subclasses supply the Field, its holder, the modifier mask
 * and raw get and set, while this class adds modifier tests, a Transient annotation check and a
 * simpler setter. getKind returns 4, the Field value in MemberKindSet.
 */
package app.forms.core.platform.runtime.reflection;

import app.forms.common.runtime.interop.system.core.Transient;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.lib.clr.system.globalization.CharsetUtil;

import java.lang.reflect.Field;

public abstract class FieldInfo extends ReflectElement
{
    protected FieldInfo() {
    }
    
    public boolean isPrivateProtected() {
        // Holds only when the access code in the low three bits is 2 (private protected); private
        // is 1, protected 4 and public 6.
        return (this.getModifiers() & 0x7) == 0x2;
    }
    
    public abstract Field getField();
    
    @Override
    public int getKind() {
        return 4;
    }
    
    public abstract Object getValue(final Object p0);
    
    public abstract TypeWrapper getHolder();
    
    public boolean isFinal() {
        return (this.getModifiers() & 0x10) != 0x0;
    }
    
    /**
     * True when a non-inherited lookup finds at least one Transient annotation on the field.
     */
    public boolean hasAnnotation() {
        return this.getCustomAnnotations(Conversions.getTypeInfo(Transient.class), false).length != 0;
    }
    
    /**
     * Forwards with flags 0, the default binder and a null CharsetUtil.
     */
    public void setValue(final Object ths, final Object value) {
        this.setValueRaw(ths, value, 0, TypeWrapper.getDefaultBinder(), null);
    }
    
    public abstract int getModifiers();
    
    public abstract void setValueRaw(final Object p0, final Object p1, final int p2, final EmfPlusPathCodec p3, final CharsetUtil p4);
}
