/*
 * A fixup that, when applied, stores the target object into the source array at a fixed index.
 */
package app.forms.runtime.core.system.serialization;

import app.forms.common.runtime.interop.system.core.ArrayBase;

final class IndexedRegistration extends Registration
{
    private int index;

    public IndexedRegistration(final AnimationRenderer animationRenderer, final int index, final AnimationRenderer animationRenderer2) {
        super(animationRenderer, animationRenderer2);
        this.index = index;
    }

    /**
     * The source's object instance must be an ArrayBase, or the cast throws.
     */
    @Override
    protected final void apply(final ByteBuffer2 byteBuffer2) {
        ((ArrayBase)this.source.objectInstance).setValue(this.target.objectInstance, this.index);
    }
}
