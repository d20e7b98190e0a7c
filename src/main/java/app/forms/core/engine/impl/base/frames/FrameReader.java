/*
 * Walks length-prefixed records inside a tagged block and sends each record type to its own
 * handler. The two public entry points read a 32-bit tag and return if it does not match;
 * otherwise they read a 32-bit byte count and pass it to runInstructions. That loop reads each
 * record's length and type, runs the matching decode or config change, then seeks to the computed
 * record end. Because of that seek, a handler that reads too little or too much does not shift the
 * next record. The handler fields are created once per reader and reused for every record.
 */
package app.forms.core.engine.impl.base.frames;

import app.forms.engine.drawing.impl.util.Holder;
import app.forms.imaging.formats.cmx.decoding.FrameDecoder;
import app.library.core.engine.components.impl.types.TypeContext;
import app.forms.imaging.internal.common.records.ShapeRecord;
import app.forms.imaging.internal.common.records.TextStyle;
import app.forms.imaging.internal.common.records.MatrixHolder;
import app.forms.imaging.internal.common.records.PenProperties;
import app.forms.core.media.model.EncodingSourceBase;
import app.forms.core.media.model.FloatAttributes;
import app.forms.core.media.model.ElementList;
import app.forms.core.media.model.DataRecord;
import app.forms.core.media.model.Bounds;

import app.forms.core.drawing.metafile.reader.handlers.ViewHandler;
import app.forms.core.drawing.metafile.reader.handlers.SlotSyncHandler;
import app.forms.core.drawing.metafile.reader.handlers.ProfileHandler;
import app.forms.core.drawing.metafile.reader.handlers.SettingsHandler;
import app.forms.core.drawing.metafile.reader.handlers.StateHandler;
import app.forms.core.drawing.metafile.reader.handlers.CounterHandler;
import app.forms.core.drawing.metafile.reader.handlers.ActionHandler;
import app.forms.core.drawing.metafile.reader.handlers.ListHandler;
import app.forms.core.drawing.metafile.reader.handlers.PointArrayHandler;
import app.forms.core.drawing.metafile.reader.handlers.ContainerSyncHandler;
import app.forms.core.drawing.metafile.reader.handlers.EntityStateHandler;
import app.forms.core.drawing.metafile.reader.handlers.PositionHandler;
import app.forms.core.drawing.metafile.reader.handlers.BlockStateHandler;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.core.internal.common.helpers.BufferUtil;

public class FrameReader extends FrameDecoder {
    /**
     * Each handler serves exactly one record type in the switch below.
     */
    private final ViewHandler intOps = new ViewHandler();
    private final EntityStateHandler refOps = new EntityStateHandler();
    private final SettingsHandler doubleOps = new SettingsHandler();
    private final ProfileHandler byteOps = new ProfileHandler();
    private final StateHandler stateOps = new StateHandler();
    private final BlockStateHandler arrayOps = new BlockStateHandler();
    private final CounterHandler invokeOps = new CounterHandler();
    private final ListHandler jumpOps = new ListHandler();
    private final PointArrayHandler switchOps = new PointArrayHandler();
    private final SlotSyncHandler tableOps = new SlotSyncHandler();
    private final ActionHandler returnOps = new ActionHandler();
    private final PositionHandler fieldOps = new PositionHandler();
    private final ContainerSyncHandler callOps = new ContainerSyncHandler();

    // Handles the records within the next size bytes; after each record the stream moves to its end.
    private void runInstructions(TypeContext ctx, long size) {
        // Masking keeps only the low 32 bits, so a size of -1 is treated as 4294967295 bytes
        // rather than as a negative span.
        long end = ctx.getHandle().getPosition() + (size & 0xffffffffL);
        while (!BufferUtil.isExhausted(ctx.getHandle()) && ctx.getHandle().getPosition() < end) {
            long pos0 = ctx.getHandle().getPosition();
            // A negative 16-bit length means a 32-bit length follows, and sizeof becomes the
            // header size: two bytes of length plus two of type, or two plus four plus two.
            int nbytes = ctx.getFactory().readInt16();
            int sizeof = 4;
            if (nbytes < 0) {
                nbytes = ctx.getFactory().readInt32();
                sizeof = 8;
            }
            // Clamping to the header size guarantees progress: a stated length of 0 would make
            // next equal pos0 and repeat the same record forever, but here it becomes pos0 + 4.
            if (nbytes < sizeof) {
                nbytes = sizeof;
            }
            long next = pos0 + nbytes;
            // The record type is read after the length, so it sits at pos0 + 2 or pos0 + 6.
            switch (MathUtils.absShort(ctx.getFactory().readInt16())) {
                case 10:
                    ctx.getConfig().clearCurrentNode();
                    break;
                case 14:
                    ctx.getConfig().clearChildren();
                    break;
                // The config is reset before decoding only for types 66 to 69 and 72.
                case 66:
                    ctx.getConfig().reset();
                    decode(FloatAttributes.class, ctx, byteOps, 0);
                    break;
                case 67:
                    ctx.getConfig().reset();
                    decode(ElementList.class, ctx, stateOps, 0);
                    break;
                case 68:
                    ctx.getConfig().reset();
                    decode(Bounds.class, ctx, doubleOps, 0);
                    break;
                case 69:
                    ctx.getConfig().reset();
                    decode(DataRecord.class, ctx, arrayOps, 0);
                    break;
                case 65:
                    decode(EncodingSourceBase.class, ctx, switchOps, 0);
                    break;
                case 111:
                    // Type 111 lets the handler override where the next record starts. When the
                    // Holder is empty the computed end is kept, and a present value must be a
                    // Long.
                    long[] target = {
                            next
                    };
                    Holder res0 = decode(Holder.class, ctx, invokeOps, 0);
                    if (res0.isPresent()) {
                        target[0] = (Long) Holder.unwrap(res0);
                    }
                    next = target[0];
                    break;
                case 11:
                    decode(TextStyle.class, ctx, refOps, 0);
                    break;
                case 9:
                    decode(ShapeRecord.class, ctx, intOps, 0);
                    break;
                case 12:
                    ctx.getConfig().clearSource();
                    break;
                case 13:
                    decode(Holder.class, ctx, jumpOps, 0);
                    break;
                case 17:
                    decode(Holder.class, ctx, callOps, 0);
                    break;
                case 72:
                    ctx.getConfig().reset();
                    decode(MatrixHolder.class, ctx, returnOps, 0);
                    break;
                case 85:
                    decode(PenProperties.class, ctx, tableOps, 0);
                    break;
                case 99:
                    // This is a different Bounds type from the one imported for type 68.
                    decode(imaging.internal.core.formats.model.Bounds.class, ctx, fieldOps, 0);
                    break;
                // Unknown types are skipped whole by the seek below.
                default:
                    break;
            }
            ctx.getHandle().seek(next, 0);
        }
    }

    /**
     * On a tag mismatch the stream is left four bytes past where it started, having consumed only
     * the tag.
     */
    public final void runIfCode(TypeContext ctx) {
        long code = ctx.getFactory().readUInt32() & 0xffffffffL;
        // tag "page" in little-endian byte order
        if (code != 1701273968L) {
            return;
        }
        long codes = ctx.getFactory().readUInt32();
        runInstructions(ctx, codes);
    }

    /**
     * Differs from runIfCode only in the tag it accepts.
     */
    public final void runIfData(TypeContext ctx) {
        long code = ctx.getFactory().readUInt32() & 0xffffffffL;
        // tag "proc" in little-endian byte order
        if (code != 1668248176L) {
            return;
        }
        long datas = ctx.getFactory().readUInt32();
        runInstructions(ctx, datas);
    }
}
