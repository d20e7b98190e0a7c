/*
 * Keeps a shared static map from type descriptors to type handlers, filled once when the class
 * initializes, plus a helper that refills one list from another. The primitive and boxed forms of
 * boolean, int, float and double each share one handler instance, while String, byte arrays,
 * ObjectMap, ResizableList and StringLiteral each get their own. The map is public and not final,
 * so any caller can read it or add entries after the static block has run.
 */
package app.forms.core.codec.internal.binding;

import app.forms.core.collections.ObjectMap;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.imaging.core.NamedOption;

public final class HandlerRegistry {

    public static app.forms.core.collections.ObjectMap<TypeWrapper, TypeHandler<Object>> handlers
            = new app.forms.core.collections.ObjectMap<TypeWrapper, TypeHandler<Object>>();

    /**
     * Clears the destination list and copies every element of the source list into it.
     *
     * @param <T> The type of element contained within the source list.
     * @param destination The destination list.
     * @param source The source list.
     */
    public static <T> app.forms.core.collections.ResizableList<Object> copyAll(app.forms.core.collections.ResizableList<Object> destination, app.forms.core.collections.ResizableList<T> source) {
        // Clearing first drops what destination held, so the result holds exactly the source's
        // elements in enumeration order; passing one list as both arguments leaves it empty.
        destination.clear();
        app.forms.core.collections.ResizableList.Enumerator<T> enumerator = source.enumerator();
        try {
            while (enumerator.hasNext()) {
                destination.add(enumerator.next());
            }
        } finally {
            // This check runs in finally, so disposal is attempted even when enumeration or add
            // throws partway.
            if (Conversions.isTypedIterator(enumerator, Disposable2.class)) {
                enumerator.dispose();
            }
        }
        // Returns the same destination instance that was passed in, not a new list.
        return destination;
    }

    

    /**
     * Base type of every value stored in the handler map; subclasses call the byte constructor,
     * whose argument is ignored.
     */
    static abstract class TypeHandler<T> extends NamedOption {

        private TypeHandler() {}

        // Lets the handler classes of this package reach the private constructor.
        TypeHandler(byte unused) {
            this();
        }

    }

    static {
        // One instance serves both boolean and Boolean, so a lookup by either key yields the same
        // object; int, float and double follow the same pattern below.
        BooleanHandler tmp1 = new BooleanHandler();
        handlers.addItem(Conversions.getTypeInfo(boolean.class), tmp1);
        handlers.addItem(Conversions.getTypeInfo(Boolean.class), tmp1);
        BlockCodec tmp2 = new BlockCodec();
        handlers.addItem(Conversions.getTypeInfo(int.class), tmp2);
        handlers.addItem(Conversions.getTypeInfo(Integer.class), tmp2);
        FloatHandler tmp3 = new FloatHandler();
        handlers.addItem(Conversions.getTypeInfo(float.class), tmp3);
        handlers.addItem(Conversions.getTypeInfo(Float.class), tmp3);
        DoubleHandler tmp4 = new DoubleHandler();
        handlers.addItem(Conversions.getTypeInfo(double.class), tmp4);
        handlers.addItem(Conversions.getTypeInfo(Double.class), tmp4);
        handlers.addItem(Conversions.getTypeInfo(String.class), new StringHandler());
        handlers.addItem(Conversions.getTypeInfo(byte[].class), new ByteArrayHandler());
        handlers.addItem(Conversions.getTypeInfo(app.forms.core.collections.ObjectMap.class), new MapHandler());
        handlers.addItem(Conversions.getTypeInfo(app.forms.core.collections.ResizableList.class), new ListHandler());
        handlers.addItem(Conversions.getTypeInfo(app.forms.core.runtime.system.content.StringLiteral.class), new NullArgumentException());
    }

}
