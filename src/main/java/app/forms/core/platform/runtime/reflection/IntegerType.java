/*
 * When the class is initialized, it registers a MemberKindSet pairing itself with Integer in
 * BitFlags. The class has no instances.
 */
package app.forms.core.platform.runtime.reflection;

import app.forms.imaging.core.BitFlags;
import app.forms.common.runtime.interop.system.core.Annotated;

@Annotated
public final class IntegerType extends BitFlags {
    private IntegerType() {
    }

    static {
        BitFlags.register(new MemberKindSet(IntegerType.class, Integer.class));
    }


}
