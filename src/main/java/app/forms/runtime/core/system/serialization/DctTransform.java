package app.forms.runtime.core.system.serialization;

import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.core.platform.runtime.reflection.FieldInfo;
import vendor.shared.bundle.core.compat.dotnet.system.runtime.serialization.SerializationException;

/**
 * Deferred operation that sets the source's field named memberName to the target's object, the
 * field looked up by name on the source object's type when the fixup is applied.
 */
final class DctTransform extends Registration
{
    /** Instance fields, public and not. */
    private static final int INSTANCE_MEMBERS = 4 | 16 | 32;

    private final String memberName;

    DctTransform(AnimationRenderer source, String memberName, AnimationRenderer target) {
        super(source, target);
        this.memberName = memberName;
    }

    @Override
    protected final void apply(ByteBuffer2 manager) {
        FieldInfo field = ReferenceUtil.classOf(this.source.objectInstance).getFieldByName(this.memberName, INSTANCE_MEMBERS);
        if (field == null) {
            throw new SerializationException("Cannot perform fixup: no member named " + this.memberName);
        }
        this.source.setObject(manager, field, this.target.objectInstance);
    }
}
