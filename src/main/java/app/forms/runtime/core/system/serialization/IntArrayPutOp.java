/*
 * Registration step that, when applied, sets the stored index array on the target's object
 * instance through source; the buffer argument is not used.
 */
package app.forms.runtime.core.system.serialization;

final class IntArrayPutOp extends Registration
{
    public IntArrayPutOp(AnimationRenderer children, int[] indices, AnimationRenderer key) {
        super(children, key);
        this.indices = indices;
    }

    @Override
    protected final void apply(ByteBuffer2 urlImageService) {
        this.source.setIndices(this.target.objectInstance, this.indices);
    }

    private int[] indices;
}
