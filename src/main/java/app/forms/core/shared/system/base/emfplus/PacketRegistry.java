/*
 * Maps each 16-bit record type code to the RecordParser that reads records of that type, and hands
 * out a shared fallback parser for any code with no entry. The static initializer fills the table
 * once, when the class is first used, and getHandler is the only read path after that. Every
 * parser is a single instance created here, so all records of one type go to the same object.
 * Nothing in the class changes the table after it is filled.
 */
package app.forms.core.shared.system.base.emfplus;

import app.engine.lib.format.binary.parser.handlers.WrapOperandRewrite;
import app.engine.lib.format.binary.parser.handlers.SlotWrapper;
import app.engine.lib.format.binary.parser.handlers.SecondaryEncodeFilter;
import app.engine.lib.format.binary.parser.handlers.ConditionalFilter;
import app.engine.lib.format.binary.parser.handlers.ContentWrapper;
import app.engine.lib.format.binary.parser.handlers.ReplaceOperandRewrite;
import app.engine.lib.format.binary.parser.handlers.ReverseWrapper;
import app.engine.lib.format.binary.parser.handlers.PairedEncodeFilter;
import app.engine.lib.format.binary.parser.handlers.PropertyWriteFilter;
import app.engine.lib.format.binary.parser.handlers.WrapLocalRewrite;
import app.engine.lib.format.binary.parser.handlers.ConditionalTransformFilter;
import app.engine.lib.format.binary.parser.handlers.WrapFilter;
import app.engine.lib.format.binary.parser.handlers.FinalFieldsRewrite;
import app.engine.lib.format.binary.parser.handlers.WrapLocalTypeRewrite;
import app.engine.lib.format.binary.parser.handlers.ConditionalInvokeRewrite;
import app.engine.lib.format.binary.parser.handlers.FieldPairRewriter;
import app.engine.lib.format.binary.parser.handlers.ArrayElementFilter;
import app.engine.lib.format.binary.parser.handlers.ConditionalAssignRewrite;
import app.forms.core.imaging.formats.metafile.handlers.ConversionSettings;
import app.engine.lib.format.binary.parser.handlers.WrapBlockRewrite;
import app.engine.lib.format.binary.parser.handlers.CastOperandRewrite;
import app.forms.core.imaging.formats.metafile.handlers.DateParseException;
import app.forms.core.imaging.formats.metafile.handlers.DctTransform;
import app.engine.lib.format.binary.parser.handlers.SingleEncodeFilter;
import app.engine.lib.format.binary.parser.handlers.WrapperFilter;
import app.forms.core.imaging.formats.metafile.handlers.DivideByZeroException;
import app.engine.lib.format.binary.parser.handlers.IntermediateWrapper;
import app.forms.core.imaging.formats.metafile.handlers.DoubleBits;
import app.engine.lib.format.binary.parser.handlers.CopyFieldsRewrite;
import app.engine.lib.format.binary.parser.handlers.FinalWrapRewrite;
import app.engine.lib.format.binary.parser.handlers.BranchRewriter;
import app.engine.lib.format.binary.parser.handlers.ObjectDecodeFilter;
import app.engine.lib.format.binary.parser.handlers.ChainRewriter;
import app.forms.core.imaging.formats.metafile.handlers.EmptyCredentials;
import app.engine.lib.format.binary.parser.handlers.ElapsedTimeRewriter;
import app.forms.core.imaging.formats.metafile.handlers.EncodingSourceBase;
import app.engine.lib.format.binary.parser.handlers.SingleShiftFilter;
import app.engine.lib.format.binary.parser.handlers.ConditionalBranchRewrite;
import app.engine.lib.format.binary.parser.handlers.ConditionalEncodeFilter;
import app.engine.lib.format.binary.parser.handlers.ReferenceFilter;
import app.engine.lib.format.binary.parser.handlers.ShiftFilter;
import app.forms.core.imaging.formats.metafile.handlers.IccProfile;
import app.engine.lib.format.binary.parser.handlers.InsertWrappedCallRewrite;
import app.engine.lib.format.binary.parser.handlers.InvokeRewriter;
import app.engine.lib.format.binary.parser.handlers.ModeSelectFilter;
import app.engine.lib.format.binary.parser.handlers.ModeSelectRewriter;
import app.engine.lib.format.binary.parser.handlers.WrapOperandTypeRewrite;
import app.engine.lib.format.binary.parser.handlers.PairedEncodeTailFilter;
import app.forms.core.imaging.formats.metafile.handlers.PdfObject;
import app.engine.lib.format.binary.parser.handlers.ContainerFilter;
import app.engine.lib.format.binary.parser.handlers.PlainWrapper;
import app.engine.lib.format.binary.parser.handlers.SwapFilter;
import app.engine.lib.format.binary.parser.handlers.ByteArrayFilter;
import app.engine.lib.format.binary.parser.handlers.WrapLabelRewrite;
import app.forms.core.collections.ObjectMap;

/**
 * Holds only static members, so callers go through getHandler rather than through an instance.
 */
final class PacketRegistry {
    /**
     * Returned for every type code with no key in handlers. Code 16441 gets its own
     * FinalWrapRewrite instance, the same class as this one, so it parses like an unregistered
     * type even though containsKey is true for it.
     */
    private static FinalWrapRewrite fallbackHandler = new FinalWrapRewrite();
    /**
     * Keys are boxed Short values, so each lookup must box the short argument to match. This field
     * is declared before the static block, and Java runs static initializers in textual order, so
     * the map exists before the first put.
     */
    private static ObjectMap<Short, RecordParser> handlers = new ObjectMap<>();

    static {
        // The 54 registered codes cover 16385 through 16442 except 16389, 16390, 16391 and 16439,
        // which therefore reach the fallback parser. Each code is put only once, so no later entry
        // replaces an earlier one. The blank-line groups are only visual and do not change lookup.
        handlers.put((short) 16437, new IccProfile());

        handlers.put((short) 16433, new PlainWrapper());
        handlers.put((short) 16435, new WrapperFilter());
        handlers.put((short) 16434, new EncodingSourceBase());
        handlers.put((short) 16436, new ReverseWrapper());

        handlers.put((short) 16387, new InsertWrappedCallRewrite());
        handlers.put((short) 16386, new WrapBlockRewrite());
        handlers.put((short) 16388, new WrapOperandRewrite());
        handlers.put((short) 16385, new FinalFieldsRewrite());

        handlers.put((short) 16393, new ChainRewriter());
        handlers.put((short) 16402, new DivideByZeroException());
        handlers.put((short) 16409, new DoubleBits());

        handlers.put((short) 16407, new ModeSelectFilter());
        handlers.put((short) 16408, new ConditionalAssignRewrite());
        handlers.put((short) 16438, new CopyFieldsRewrite());

        handlers.put((short) 16399, new ConditionalInvokeRewrite());
        handlers.put((short) 16410, new EmptyCredentials());
        handlers.put((short) 16411, new ConditionalBranchRewrite());

        handlers.put((short) 16397, new DateParseException());
        handlers.put((short) 16405, new ByteArrayFilter());
        handlers.put((short) 16401, new ConditionalFilter());
        handlers.put((short) 16395, new ConversionSettings());
        handlers.put((short) 16412, new ElapsedTimeRewriter());

        handlers.put((short) 16406, new ModeSelectRewriter());
        handlers.put((short) 16398, new ConditionalEncodeFilter());
        handlers.put((short) 16404, new ReferenceFilter());
        handlers.put((short) 16400, new ReplaceOperandRewrite());
        handlers.put((short) 16396, new PropertyWriteFilter());

        handlers.put((short) 16394, new BranchRewriter());
        handlers.put((short) 16403, new ShiftFilter());
        handlers.put((short) 16392, new ObjectDecodeFilter());
        handlers.put((short) 16440, new DctTransform());

        handlers.put((short) 16414, new WrapOperandTypeRewrite());
        handlers.put((short) 16419, new WrapLocalTypeRewrite());
        handlers.put((short) 16420, new WrapFilter());
        handlers.put((short) 16417, new ContentWrapper());
        handlers.put((short) 16418, new CastOperandRewrite());
        handlers.put((short) 16413, new FieldPairRewriter());
        handlers.put((short) 16416, new WrapLocalRewrite());
        handlers.put((short) 16415, new IntermediateWrapper());

        handlers.put((short) 16423, new SwapFilter());
        handlers.put((short) 16424, new SingleEncodeFilter());
        handlers.put((short) 16425, new SingleShiftFilter());
        handlers.put((short) 16422, new PdfObject());
        handlers.put((short) 16421, new SecondaryEncodeFilter());

        handlers.put((short) 16442, new ArrayElementFilter());
        // SetTSGraphics: its parser, PropertyListFilter, is left out of the build (see the pom
        // excludes), so until it joins the record body is skipped like an unregistered type.
        handlers.put((short) 16441, new FinalWrapRewrite());
        handlers.put((short) 16428, new InvokeRewriter());
        handlers.put((short) 16427, new SlotWrapper());

        handlers.put((short) 16431, new ContainerFilter());
        handlers.put((short) 16430, new PairedEncodeTailFilter());
        handlers.put((short) 16432, new ConditionalTransformFilter());
        handlers.put((short) 16426, new WrapLabelRewrite());
        handlers.put((short) 16429, new PairedEncodeFilter());
    }

    /**
     * Example: type 16402 returns the DivideByZeroException instance registered above. Type 16390,
     * or any negative short, finds no key and returns fallbackHandler, so an unknown type yields a
     * parser rather than an error.
     */
    public static RecordParser getHandler(short type) {
        // containsKey is checked before getItem, so a missing key selects the fallback and does
        // not rely on whatever getItem would give for a key that is absent. Both calls box the
        // short to Short, which matches the keys put in the static block.
        return (handlers.containsKey(type) ? handlers.getItem(type)
                : fallbackHandler);
    }
}
