/*
 * Fills the serialization registry with a writer and a reader for each primitive, its wrapper
 * class, Decimal, String, byte arrays and six geometry value types. A single static method does
 * all the work by calling Registry.register once per key class, and nothing is registered until
 * registerPrimitiveAdapters runs. Every adapter passed in is a fresh instance created at its call,
 * so no adapter object is shared between entries.
 */
package app.forms.core.engine.base.serializers;

import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.common.runtime.interop.system.core.Decimal;
import app.forms.core.internal.port.system.geometry.Position;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.Dimension;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.core.internal.port.system.geometry.IntRectangle;
import app.forms.core.internal.port.system.geometry.FloatRectangle;

/** Registers writer and reader pairs for primitive and basic value types. */
public final class PrimitiveAdapterRegistrar {

    /**
     * Each call binds one Class key to a writer and a reader. Wrapper and primitive classes are
     * keyed separately because Boolean.class and Boolean.TYPE are distinct Class objects in Java,
     * so each needs its own entry.
     */
    public static void registerPrimitiveAdapters() {
        // bool
        Registry.register(Boolean.class, new BooleanWriter(), new BooleanReader());
        // The pairing for each key is fixed here, and the reader chosen for a key has to decode
        // exactly what that key's writer produced.
        Registry.register(Boolean.TYPE, new BooleanWriter(), new ObjectAdapter());

        // char
        Registry.register(Character.class, new CharValueWriter(), new ShortAdapter());
        Registry.register(Character.TYPE, new CharWriter(), new CharReader());

        // byte (signed)
        Registry.register(Byte.class, new CharAdapter(), new RawObjectReader());
        Registry.register(Byte.TYPE, new ByteAdapter(), new ObjectReader());

        // short
        Registry.register(Short.class, new ShortWriter2(), new RawReader());
        Registry.register(Short.TYPE, new ShortWriter(), new ShortReader());

        // int
        Registry.register(Integer.class, new IntWriter(), new IntReader2());
        Registry.register(Integer.TYPE, new IntAdapter(), new IntReader());

        // long
        Registry.register(Long.class, new IntegerAdapter(), new PassthroughAdapter());
        Registry.register(Long.TYPE, new LongWriter(), new ListAdapter());

        // float
        Registry.register(Float.class, new FloatWriter(), new FloatAdapter());
        Registry.register(Float.TYPE, new DoubleAdapter(), new NumberAdapter());

        // double
        Registry.register(Double.class, new DoubleWriter2(), new RectAdapter());
        Registry.register(Double.TYPE, new DoubleWriter(), new TupleReader());

        // decimal
        Registry.register(Decimal.class, new ArrayAdapter(), new StringReader());

        // string
        Registry.register(String.class, new StringAdapter(), new OptionalReader());

        // byte[]
        Registry.register(byte[].class, new ByteArrayWriter(), new ArrayReader());

        // The geometry types have no primitive form, so each is registered once under its own
        // class with a single writer and reader pair.
        Registry.register(Position.class, new PairWriter(), new IntPairReader2());

        Registry.register(FloatPoint.class, new PointWriter2(), new PointReader());

        Registry.register(Dimension.class, new PointWriter3(), new IntPairReader());

        Registry.register(FloatSize.class, new PointWriter(), new PointFAdapter());

        Registry.register(IntRectangle.class, new RectWriter3(), new RectReader3());

        Registry.register(FloatRectangle.class, new RectWriter2(), new RectReader2());
    }
}
