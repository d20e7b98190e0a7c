/*
 * Wraps a list of raw source objects in typed PropertyModel instances, all built in the
 * constructor. For each source element, in enumeration order, ReflectionInvoker.invoke receives
 * the model type's descriptor and that element, and the result is appended to items. Items thus
 * matches source in length at construction; no shown code updates it afterwards.
 */
package app.forms.core.codec.internal.binding;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.ReflectionInvoker;
import app.forms.common.runtime.interop.system.core.TypeWrapper;

public class ModelList<T extends PropertyModel> extends Observable2 {

    private app.forms.core.collections.ResizableList<Object> source;
    private app.forms.core.collections.ResizableList<T> items;

    public ModelList(Class<? extends PropertyModel> modelType, app.forms.core.collections.ResizableList<Object> source) {
        this.source = source;
        this.items = new app.forms.core.collections.ResizableList<T>();
        app.forms.core.collections.ResizableList.Enumerator<Object> enumerator = this.source.enumerator();
        TypeWrapper type = Conversions.getTypeInfo(modelType);
        try {
            while (enumerator.hasNext()) {
                // A result that is not a PropertyModel throws ClassCastException here, while the
                // cast to T below is unchecked at runtime.
                PropertyModel model = (PropertyModel) ReflectionInvoker.invoke(type, enumerator.next());
                this.items.add((T) model);
            }
        } finally {
            // Disposal runs in finally, so it happens even if invoke or a cast fails partway.
            if (Conversions.isTypedIterator(enumerator, Disposable2.class)) {
                enumerator.dispose();
            }
        }
    }
}
