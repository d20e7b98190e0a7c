/*
 * Base of a deferred fixup between a source and a target object; fixups can be linked through next
 * and previous. tryApply runs the subclass's apply only when the source is registered and the
 * target is ready. Otherwise it returns false so the fixup can be tried again, or, when the flag
 * is set, throws for whichever object is not registered.
 */
package app.forms.runtime.core.system.serialization;

import vendor.shared.bundle.core.compat.dotnet.system.runtime.serialization.SerializationException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

abstract class Registration
{
    public Registration next;
    public Registration previous;
    protected AnimationRenderer source;
    protected AnimationRenderer target;

    public Registration(final AnimationRenderer source, final AnimationRenderer target) {
        this.source = source;
        this.target = target;
    }

    protected abstract void apply(final ByteBuffer2 buffer);

    public final boolean tryApply(final ByteBuffer2 byteBuffer2, final boolean b) {
        if (this.source.isRegistered() && this.target.isReady()) {
            this.apply(byteBuffer2);
            return true;
        }
        // Even with the flag set, a target that is registered but not yet ready still returns
        // false rather than throwing.
        if (b) {
            if (!this.source.isRegistered()) {
                throw new SerializationException(StringUtils2.concatObjects("An object with ID ", this.source.objectId, " was included in a fixup, but it has not been registered"));
            }
            if (!this.target.isRegistered()) {
                throw new SerializationException(StringUtils2.concatObjects("An object with ID ", this.target.objectId, " was included in a fixup, but it has not been registered"));
            }
        }
        return false;
    }
}
