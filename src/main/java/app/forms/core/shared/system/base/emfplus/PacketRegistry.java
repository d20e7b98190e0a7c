package app.forms.core.shared.system.base.emfplus;

import app.office.core.graphics.emf.plus.records.AbstractElement;
import app.office.core.graphics.emf.plus.records.AbstractRecordHandler;
import app.office.core.graphics.emf.plus.records.Action;
import app.office.core.graphics.emf.plus.records.AlphaInfo;
import app.office.core.graphics.emf.plus.records.AnimationRenderer;
import app.office.core.graphics.emf.plus.records.AppearanceForm;
import app.office.core.graphics.emf.plus.records.ArithmeticDecoder;
import app.office.core.graphics.emf.plus.records.BeginPathRecord;
import app.office.core.graphics.emf.plus.records.BitmapUtil;
import app.office.core.graphics.emf.plus.records.BlockCodec;
import app.office.core.graphics.emf.plus.records.BlockCopier;
import app.office.core.graphics.emf.plus.records.BoolDecoder;
import app.office.core.graphics.emf.plus.records.ByteBuffer2;
import app.office.core.graphics.emf.plus.records.CatalogChangeListener;
import app.office.core.graphics.emf.plus.records.CidFont;
import app.office.core.graphics.emf.plus.records.ColorSpace2;
import app.office.core.graphics.emf.plus.records.ComposableFont;
import app.engine.lib.format.binary.parser.handlers.ConditionalAssignRewrite;
import app.forms.core.imaging.formats.metafile.handlers.ConversionSettings;
import app.office.core.graphics.emf.plus.records.ConvertibleValue;
import app.office.core.graphics.emf.plus.records.DateFieldProvider;
import app.forms.core.imaging.formats.metafile.handlers.DateParseException;
import app.forms.core.imaging.formats.metafile.handlers.DctTransform;
import app.office.core.graphics.emf.plus.records.DecimalConverter;
import app.office.core.graphics.emf.plus.records.DictInitializer;
import app.forms.core.imaging.formats.metafile.handlers.DivideByZeroException;
import app.office.core.graphics.emf.plus.records.DocumentCatalog;
import app.forms.core.imaging.formats.metafile.handlers.DoubleBits;
import app.office.core.graphics.emf.plus.records.DrawDriverStringRecord;
import app.office.core.graphics.emf.plus.records.ElementContext;
import app.office.core.graphics.emf.plus.records.EmfPlusBrushCodec;
import app.engine.lib.format.binary.parser.handlers.ObjectDecodeFilter;
import app.office.core.graphics.emf.plus.records.EmfPlusIntArrayCodec;
import app.office.core.graphics.emf.plus.records.EmfPlusPathCodec;
import app.forms.core.imaging.formats.metafile.handlers.EmptyCredentials;
import app.engine.lib.format.binary.parser.handlers.ElapsedTimeRewriter;
import app.forms.core.imaging.formats.metafile.handlers.EncodingSourceBase;
import app.office.core.graphics.emf.plus.records.EventHandler;
import app.engine.lib.format.binary.parser.handlers.ConditionalBranchRewrite;
import app.engine.lib.format.binary.parser.handlers.ConditionalEncodeFilter;
import app.office.core.graphics.emf.plus.records.FormattableValue;
import app.office.core.graphics.emf.plus.records.GlyphNames;
import app.forms.core.imaging.formats.metafile.handlers.IccProfile;
import app.engine.lib.format.binary.parser.handlers.InsertWrappedCallRewrite;
import app.office.core.graphics.emf.plus.records.MacroblockInfo;
import app.engine.lib.format.binary.parser.handlers.ModeSelectFilter;
import app.engine.lib.format.binary.parser.handlers.ModeSelectRewriter;
import app.office.core.graphics.emf.plus.records.NullArgumentException;
import app.engine.lib.format.binary.parser.handlers.PairedEncodeTailFilter;
import app.forms.core.imaging.formats.metafile.handlers.PdfObject;
import app.office.core.graphics.emf.plus.records.PdfWriter;
import app.engine.lib.format.binary.parser.handlers.PlainWrapper;
import app.office.core.graphics.emf.plus.records.RawFilter;
import app.office.core.graphics.emf.plus.records.TrueTypeFont;
import app.engine.lib.format.binary.parser.handlers.WrapLabelRewrite;
import app.forms.core.collections.ObjectMap;

/**
 * Static lookup from an EMF+ record type to the parser that handles it. The table is filled once,
 * when the class initializes, and only read after that, so lookups never see it half built.
 */
final class PacketRegistry {
    /**
     * A single instance is shared by every unregistered record type. Any state it keeps is
     * therefore shared across all those lookups.
     */
    private static ElementContext fallbackHandler = new ElementContext();
    /**
     * Keys are record type codes stored as signed shorts. Every code registered below fits in a
     * short without wrapping. For example, 16437 is less than 32767.
     */
    private static ObjectMap<Short, RecordParser> handlers = new ObjectMap<>();

    static {
        // Each code is registered exactly once. Putting a second parser under a code already in
        // the table replaces the first one, and only the last parser put there will ever be
        // returned.
        handlers.put((short) 16437, new IccProfile());

        handlers.put((short) 16433, new PlainWrapper());
        handlers.put((short) 16435, new DictInitializer());
        handlers.put((short) 16434, new EncodingSourceBase());
        handlers.put((short) 16436, new ArithmeticDecoder());

        // Parsers from another package are mixed into the same table. Each one is looked up only
        // by its code, so the package it comes from does not affect dispatch.
        handlers.put((short) 16387, new InsertWrappedCallRewrite());
        handlers.put((short) 16386, new ConvertibleValue());
        handlers.put((short) 16388, new AbstractElement());
        handlers.put((short) 16385, new ByteBuffer2());

        handlers.put((short) 16393, new EmfPlusPathCodec());
        handlers.put((short) 16402, new DivideByZeroException());
        handlers.put((short) 16409, new DoubleBits());

        handlers.put((short) 16407, new ModeSelectFilter());
        handlers.put((short) 16408, new ConditionalAssignRewrite());
        handlers.put((short) 16438, new DrawDriverStringRecord());

        handlers.put((short) 16399, new CidFont());
        handlers.put((short) 16410, new EmptyCredentials());
        handlers.put((short) 16411, new ConditionalBranchRewrite());

        handlers.put((short) 16397, new DateParseException());
        handlers.put((short) 16405, new TrueTypeFont());
        handlers.put((short) 16401, new AlphaInfo());
        handlers.put((short) 16395, new ConversionSettings());
        handlers.put((short) 16412, new ElapsedTimeRewriter());

        handlers.put((short) 16406, new ModeSelectRewriter());
        handlers.put((short) 16398, new ConditionalEncodeFilter());
        handlers.put((short) 16404, new FormattableValue());
        handlers.put((short) 16400, new AppearanceForm());
        handlers.put((short) 16396, new BitmapUtil());

        handlers.put((short) 16394, new EmfPlusBrushCodec());
        handlers.put((short) 16403, new GlyphNames());
        handlers.put((short) 16392, new ObjectDecodeFilter());
        handlers.put((short) 16440, new DctTransform());

        handlers.put((short) 16414, new NullArgumentException());
        handlers.put((short) 16419, new CatalogChangeListener());
        handlers.put((short) 16420, new BoolDecoder());
        handlers.put((short) 16417, new AnimationRenderer());
        handlers.put((short) 16418, new DateFieldProvider());
        handlers.put((short) 16413, new ColorSpace2());
        handlers.put((short) 16416, new BlockCodec());
        handlers.put((short) 16415, new DocumentCatalog());

        handlers.put((short) 16423, new RawFilter());
        handlers.put((short) 16424, new DecimalConverter());
        handlers.put((short) 16425, new EventHandler());
        handlers.put((short) 16422, new PdfObject());
        handlers.put((short) 16421, new Action());

        handlers.put((short) 16442, new ComposableFont());
        handlers.put((short) 16441, new EmfPlusIntArrayCodec());
        handlers.put((short) 16428, new MacroblockInfo());
        handlers.put((short) 16427, new AbstractRecordHandler());

        // The registered codes form the contiguous run 16385 through 16442, with gaps at 16389 to
        // 16391 and 16439. Those gap codes, and any code outside the run, get the fallback parser.
        handlers.put((short) 16431, new PdfWriter());
        handlers.put((short) 16430, new PairedEncodeTailFilter());
        handlers.put((short) 16432, new BlockCopier());
        handlers.put((short) 16426, new WrapLabelRewrite());
        // Each parser is created once here and reused for every record of its type. A parser that
        // keeps per-record state would carry it over from one record to the next.
        handlers.put((short) 16429, new BeginPathRecord());
    }

    /**
     * Returns the parser registered for the record type, or the shared fallback parser when the
     * type has no entry. The result is never null, so callers don't have to check for a missing
     * handler.
     */
    public static RecordParser getHandler(short type) {
        // A key that isn't registered falls through to the fallback, so new or unknown record
        // types are handled without an exception. The key is a boxed Short, so it is found by
        // value equality.
        return (handlers.containsKey(type) ? (RecordParser) handlers.getItem(type)
                : fallbackHandler);
    }
}
