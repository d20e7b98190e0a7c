/*
 * Maps Emf+ record type codes to the handler instances that read and write each record, so that
 * readers and writers can dispatch on the type field of a record header. The static block runs
 * once when the class is loaded and fills one shared map; after that, each lookup returns the same
 * handler instance for a given type. getHandler is the only entry point used by the record reading
 * and writing code, and it never returns null, because any code outside the map falls back to the
 * single shared unknownHandler. Every instance here is shared by all callers of getHandler.
 */
package lib.graphics.core.metafiles.emf.emfplus.records;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.PathStrokeFilter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.PointArrayCodec;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.PathCommandCodec;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.ArrayValueHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.ObjectWrapHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.TypedObjectHandler;
import app.graphics.lib.core.io.format.filters.DictInitializer;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.PlainWrapHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.ValueWrapper;
import app.graphics.lib.core.io.format.filters.ComposableFont;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.IntOperandWrapper;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.RegisterWrapper;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.ConditionalJumpRewrite;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.JumpRewrite;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.ConstantRewrite;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.TransformWrapOp;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.PlainWrapOp;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.Encoding;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.CountedWrapOp;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.AbstractRecordHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.SimpleWrapOp;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.CompositeOp;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.MatrixWrapOp;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.StateSetOp;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.RotationFilter;
import app.graphics.lib.core.io.format.filters.EmfPlusFillCodec;
import app.graphics.lib.core.io.format.filters.EmfPlusColorTableCodec;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.RotationWrapper;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.ScaleFilter;
import app.graphics.lib.core.io.format.filters.EmfPlusIntArrayCodec;
import app.forms.engine.serial.binary.filters.HeaderHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.TrimFilter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.ObjectWrapHandler2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.ConditionalOpHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.LoadStoreHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.ArrayAccessHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.NullWrapHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.PairOpHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.IntPairHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.ArithmeticOpRewriter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.WrapperRewriter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.DualRegisterRewriter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.LongRegisterRewriter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.BranchRewriter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.SingleValueRewriter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.ConditionalJumpRule;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.InvokeRule;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.FieldAccessRule;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.SwitchRule;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.JumpRule;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.StrokeStateFilter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.PathCommandFilter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.ValueUnwrapper;
import app.forms.core.collections.ObjectMap;

/**
 * Предоставляет соответствие типов записи хендлерам.
 */
public final class RecordHandlerRegistry {


    /**
     * Обработчик для типов записей, отсутствующих в словаре
     */
    public static final StateSetOp unknownHandler;

    /**
     * Словарь обработчиков записей — сопоставляет тип записи Emf+ с соответствующим обработчиком.
     */
    public static final ObjectMap<Short, BaseRecordHandler> handlers;

    static {
        // Assigned before the map is filled, so the fallback already exists by the time getHandler
        // can be called. Because getHandler returns it as a BaseRecordHandler, StateSetOp must be
        // a subtype of that class.
        unknownHandler = new StateSetOp();

        // Keys are boxed Short values, and each value must extend BaseRecordHandler. Each key
        // below is put exactly once, so no entry replaces another, and the order of the put calls
        // does not affect lookups.
        handlers = new ObjectMap<>();

        // Each int literal is cast to short. All keys lie between 16385 and 16442, well inside the
        // short range of up to 32767, so the cast never changes a value. The 54 entries cover that
        // range except for 16389 to 16391 and 16439, which resolve to unknownHandler like any
        // other unlisted code.
        handlers.put((short) 16437, new AbstractRecordHandler());
        handlers.put((short) 16433, new PlainWrapHandler());
        handlers.put((short) 16435, new MatrixWrapOp());
        handlers.put((short) 16434, new InvokeRule());
        handlers.put((short) 16436, new ObjectWrapHandler());
        handlers.put((short) 16387, new RegisterWrapper());
        // Handler classes from several packages are mixed in one map. The only requirement is the
        // BaseRecordHandler supertype that the map's value type enforces.
        handlers.put((short) 16386, new EmfPlusColorTableCodec());
        handlers.put((short) 16388, new PlainWrapOp());
        handlers.put((short) 16385, new StrokeStateFilter());
        handlers.put((short) 16393, new ConstantRewrite());
        handlers.put((short) 16402, new JumpRule());
        handlers.put((short) 16409, new SwitchRule());
        handlers.put((short) 16407, new ArithmeticOpRewriter());
        handlers.put((short) 16408, new ArrayAccessHandler());
        handlers.put((short) 16438, new CompositeOp());
        handlers.put((short) 16399, new ConditionalJumpRule());
        handlers.put((short) 16410, new LoadStoreHandler());
        handlers.put((short) 16411, new JumpRewrite());
        handlers.put((short) 16397, new PathCommandFilter());
        handlers.put((short) 16405, new IntOperandWrapper());
        handlers.put((short) 16401, new Encoding());
        handlers.put((short) 16395, new ArrayValueHandler());
        handlers.put((short) 16412, new LongRegisterRewriter());
        handlers.put((short) 16406, new PathCommandCodec());
        handlers.put((short) 16398, new BranchRewriter());
        handlers.put((short) 16404, new ScaleFilter());
        handlers.put((short) 16400, new RotationFilter());
        handlers.put((short) 16396, new ConditionalOpHandler());
        handlers.put((short) 16394, new ConditionalJumpRewrite());
        handlers.put((short) 16403, new EmfPlusFillCodec());
        handlers.put((short) 16392, new TypedObjectHandler());
        handlers.put((short) 16440, new DictInitializer());
        handlers.put((short) 16414, new ComposableFont());
        // This is a second SimpleWrapOp instance, separate from the one under 16419. Two type
        // codes share a handler class but not an object, so anything an instance keeps is not
        // shared between those two codes.
        handlers.put((short) 16419, new SimpleWrapOp());
        handlers.put((short) 16420, new NullWrapHandler());
        handlers.put((short) 16417, new SimpleWrapOp());
        // As with the SimpleWrapOp pair, 16418 and 16420 each get their own NullWrapHandler
        // instance.
        handlers.put((short) 16418, new NullWrapHandler());
        handlers.put((short) 16413, new IntPairHandler());
        handlers.put((short) 16416, new RotationWrapper());
        handlers.put((short) 16415, new EmfPlusIntArrayCodec());
        handlers.put((short) 16423, new PairOpHandler());
        handlers.put((short) 16424, new PathStrokeFilter());
        handlers.put((short) 16425, new TransformWrapOp());
        handlers.put((short) 16422, new TrimFilter());
        handlers.put((short) 16421, new ValueUnwrapper());
        handlers.put((short) 16442, new PointArrayCodec());
        // Registered under 16441. Lookup depends only on the key, so where a handler class comes
        // from has no effect on dispatch.
        handlers.put((short) 16441, new HeaderHandler());
        handlers.put((short) 16428, new ValueWrapper());
        handlers.put((short) 16427, new ObjectWrapHandler2());
        handlers.put((short) 16431, new SingleValueRewriter());
        handlers.put((short) 16430, new DualRegisterRewriter());
        handlers.put((short) 16432, new CountedWrapOp());
        handlers.put((short) 16426, new WrapperRewriter());
        // The map is final but still mutable, and it is public, so any put made elsewhere after
        // this block changes dispatch for every reader and writer.
        handlers.put((short) 16429, new FieldAccessRule());
    }

    /**
     * Получает обработчик конкретного типа Emf+ записи.
     *
     * @param type тип записи Emf+
     * @return эксземпляр обработчика конкретного типа Emf+ записи.
     */
    public static BaseRecordHandler getHandler(short type) {
        // The short argument is autoboxed to Short for both lookups, which means containsKey and
        // getItem each hash the key. For example, type 16401 returns the Encoding instance, while
        // type 16439, or a negative type read from a damaged header, returns unknownHandler.
        // Because every stored value is non-null, callers such as readRecords and writeRecords can
        // call the result without a null check.
        return handlers.containsKey(type) ? handlers.getItem(type) : unknownHandler;
    }
}
