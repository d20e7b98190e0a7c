package app.forms.core.collections;

import lib.runtime.core.internal.compat.system.collections.GenericIterator;
import app.forms.core.internal.base.lang.Disposable;

/**
 * 表示可迭代容器的遍历器的接口
 *
 */
public interface Cursor<T> extends Disposable,
        GenericIterator<T> {

    /**
     * Returns Object, so callers must cast to the element type.
     */
    @Override
    Object next();

}
