/*
 * Registration step that, when applied, passes the buffer, the stored reflected field and the
 * target's object instance to source.setObject.
 */
package app.forms.runtime.core.system.serialization;

import app.forms.core.platform.runtime.reflection.ReflectElement;

final class ObjectPutOp extends Registration
{
    public ObjectPutOp(AnimationRenderer children, ReflectElement field, AnimationRenderer key) {
        super(children, key);
        this.field = field;
    }

    @Override
    protected final void apply(ByteBuffer2 urlImageService) {
        this.source.setObject(urlImageService, this.field, this.target.objectInstance);
    }

    private ReflectElement field;
}
