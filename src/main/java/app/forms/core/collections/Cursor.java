/*
 * Iterator over a traversable container that is also disposable; next returns the element type T.
 */
package app.forms.core.collections;

import lib.runtime.core.internal.compat.system.collections.GenericIterator;
import app.forms.common.runtime.interop.system.core.Disposable2;

/**
 * 表示可迭代容器的遍历器的接口
 *
 */
public interface Cursor<T> extends Disposable2,
        GenericIterator<T> {

    @Override
    T next();

}
