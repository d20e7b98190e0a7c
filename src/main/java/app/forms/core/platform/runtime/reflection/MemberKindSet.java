/*
 * Registers named bit values for reflected member kinds; All is 191, the sum of every flag from 1
 * to 128 except Custom (64).
 */
package app.forms.core.platform.runtime.reflection;

import app.forms.imaging.core.BitFlags;

final class MemberKindSet extends BitFlags.MultiFlags
{
    MemberKindSet(final Class type, final Class flagsEnum) {
        super(type, flagsEnum);
        this.addValue("Constructor", 1L);
        this.addValue("Event", 2L);
        this.addValue("Field", 4L);
        this.addValue("Method", 8L);
        this.addValue("Property", 16L);
        this.addValue("TypeInfo", 32L);
        this.addValue("Custom", 64L);
        this.addValue("NestedType", 128L);
        this.addValue("All", 191L);
    }
}
