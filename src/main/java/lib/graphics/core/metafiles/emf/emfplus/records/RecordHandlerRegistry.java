package lib.graphics.core.metafiles.emf.emfplus.records;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.PathStrokeFilter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.PointArrayCodec;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.PathCommandCodec;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.ArrayValueHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.ObjectWrapHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.TypedObjectHandler;
import lib.graphics.core.metafiles.emf.emfplus.filters.BlockCopier;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.PlainWrapHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.ValueWrapper;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.NoopWrapper;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.IntOperandWrapper;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.RegisterWrapper;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.ConditionalJumpRewrite;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.JumpRewrite;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.ConstantRewrite;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.TransformWrapOp;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.PlainWrapOp;
import lib.graphics.core.metafiles.emf.emfplus.filters.Encoding;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.CountedWrapOp;
import lib.graphics.core.metafiles.emf.emfplus.filters.AbstractRecordHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.SimpleWrapOp;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.CompositeOp;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.MatrixWrapOp;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.StateSetOp;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.RotationFilter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.OffsetFilter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.PassThroughFilter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.RotationWrapper;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.ScaleFilter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.ClampFilter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.ObjectGuidDispatcher;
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
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.ShiftRewriter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.DualRegisterRewriter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.LongRegisterRewriter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.BranchRewriter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.SingleValueRewriter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.ConditionalJumpRule;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.InvokeRule;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.filters.MethodBodyRule;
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
        unknownHandler = new StateSetOp();

        handlers = new ObjectMap<>();

        handlers.putItem((short) 16437, new AbstractRecordHandler());
        handlers.putItem((short) 16433, new PlainWrapHandler());
        handlers.putItem((short) 16435, new MatrixWrapOp());
        handlers.putItem((short) 16434, new InvokeRule());
        handlers.putItem((short) 16436, new ObjectWrapHandler());
        handlers.putItem((short) 16387, new RegisterWrapper());
        handlers.putItem((short) 16386, new PassThroughFilter());
        handlers.putItem((short) 16388, new PlainWrapOp());
        handlers.putItem((short) 16385, new StrokeStateFilter());
        handlers.putItem((short) 16393, new ConstantRewrite());
        handlers.putItem((short) 16402, new JumpRule());
        handlers.putItem((short) 16409, new SwitchRule());
        handlers.putItem((short) 16407, new ArithmeticOpRewriter());
        handlers.putItem((short) 16408, new ArrayAccessHandler());
        handlers.putItem((short) 16438, new CompositeOp());
        handlers.putItem((short) 16399, new ConditionalJumpRule());
        handlers.putItem((short) 16410, new LoadStoreHandler());
        handlers.putItem((short) 16411, new JumpRewrite());
        handlers.putItem((short) 16397, new PathCommandFilter());
        handlers.putItem((short) 16405, new IntOperandWrapper());
        handlers.putItem((short) 16401, new Encoding());
        handlers.putItem((short) 16395, new ArrayValueHandler());
        handlers.putItem((short) 16412, new LongRegisterRewriter());
        handlers.putItem((short) 16406, new PathCommandCodec());
        handlers.putItem((short) 16398, new BranchRewriter());
        handlers.putItem((short) 16404, new ScaleFilter());
        handlers.putItem((short) 16400, new RotationFilter());
        handlers.putItem((short) 16396, new ConditionalOpHandler());
        handlers.putItem((short) 16394, new ConditionalJumpRewrite());
        handlers.putItem((short) 16403, new OffsetFilter());
        handlers.putItem((short) 16392, new TypedObjectHandler());
        handlers.putItem((short) 16440, new ObjectGuidDispatcher());
        handlers.putItem((short) 16414, new NoopWrapper());
        handlers.putItem((short) 16419, new SimpleWrapOp());
        handlers.putItem((short) 16420, new NullWrapHandler());
        handlers.putItem((short) 16417, new BlockCopier());
        handlers.putItem((short) 16418, new ShiftRewriter());
        handlers.putItem((short) 16413, new IntPairHandler());
        handlers.putItem((short) 16416, new RotationWrapper());
        handlers.putItem((short) 16415, new ClampFilter());
        handlers.putItem((short) 16423, new PairOpHandler());
        handlers.putItem((short) 16424, new PathStrokeFilter());
        handlers.putItem((short) 16425, new TransformWrapOp());
        handlers.putItem((short) 16422, new TrimFilter());
        handlers.putItem((short) 16421, new ValueUnwrapper());
        handlers.putItem((short) 16442, new PointArrayCodec());
        handlers.putItem((short) 16441, new MethodBodyRule());
        handlers.putItem((short) 16428, new ValueWrapper());
        handlers.putItem((short) 16427, new ObjectWrapHandler2());
        handlers.putItem((short) 16431, new SingleValueRewriter());
        handlers.putItem((short) 16430, new DualRegisterRewriter());
        handlers.putItem((short) 16432, new CountedWrapOp());
        handlers.putItem((short) 16426, new WrapperRewriter());
        handlers.putItem((short) 16429, new FieldAccessRule());
    }

    /**
     * Получает обработчик конкретного типа Emf+ записи.
     *
     * @param type тип записи Emf+
     * @return эксземпляр обработчика конкретного типа Emf+ записи.
     */
    public static BaseRecordHandler getHandler(short type) {
        return handlers.containsKey(type) ? handlers.getItem(type) : unknownHandler;
    }
}
