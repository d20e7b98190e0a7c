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
import app.office.core.graphics.emf.plus.records.ConversionSettings;
import app.office.core.graphics.emf.plus.records.ConvertibleValue;
import app.office.core.graphics.emf.plus.records.DateFieldProvider;
import app.office.core.graphics.emf.plus.records.DateParseException;
import app.office.core.graphics.emf.plus.records.DctTransform;
import app.office.core.graphics.emf.plus.records.DecimalConverter;
import app.office.core.graphics.emf.plus.records.DictInitializer;
import app.office.core.graphics.emf.plus.records.DivideByZeroException;
import app.office.core.graphics.emf.plus.records.DocumentCatalog;
import app.office.core.graphics.emf.plus.records.DoubleBits;
import app.office.core.graphics.emf.plus.records.DrawDriverStringRecord;
import app.office.core.graphics.emf.plus.records.ElementContext;
import app.office.core.graphics.emf.plus.records.EmfPlusBrushCodec;
import app.office.core.graphics.emf.plus.records.EmfPlusColorTableCodec;
import app.office.core.graphics.emf.plus.records.EmfPlusIntArrayCodec;
import app.office.core.graphics.emf.plus.records.EmfPlusPathCodec;
import app.office.core.graphics.emf.plus.records.EmptyCredentials;
import app.office.core.graphics.emf.plus.records.Encoding;
import app.office.core.graphics.emf.plus.records.EncodingSourceBase;
import app.office.core.graphics.emf.plus.records.EventHandler;
import app.office.core.graphics.emf.plus.records.FontCacheEntry;
import app.office.core.graphics.emf.plus.records.FormatProvider;
import app.office.core.graphics.emf.plus.records.FormattableValue;
import app.office.core.graphics.emf.plus.records.GlyphNames;
import app.office.core.graphics.emf.plus.records.IccProfile;
import app.engine.lib.format.binary.parser.handlers.InsertWrappedCallRewrite;
import app.office.core.graphics.emf.plus.records.MacroblockInfo;
import app.engine.lib.format.binary.parser.handlers.ModeSelectFilter;
import app.engine.lib.format.binary.parser.handlers.ModeSelectRewriter;
import app.office.core.graphics.emf.plus.records.NullArgumentException;
import app.engine.lib.format.binary.parser.handlers.PairedEncodeTailFilter;
import app.office.core.graphics.emf.plus.records.PdfObject;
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
        handlers.putValue((short) 16437, new IccProfile());

        handlers.putValue((short) 16433, new PlainWrapper());
        handlers.putValue((short) 16435, new DictInitializer());
        handlers.putValue((short) 16434, new EncodingSourceBase());
        handlers.putValue((short) 16436, new ArithmeticDecoder());

        // Parsers from another package are mixed into the same table. Each one is looked up only
        // by its code, so the package it comes from does not affect dispatch.
        handlers.putValue((short) 16387, new InsertWrappedCallRewrite());
        handlers.putValue((short) 16386, new ConvertibleValue());
        handlers.putValue((short) 16388, new AbstractElement());
        handlers.putValue((short) 16385, new ByteBuffer2());

        handlers.putValue((short) 16393, new EmfPlusPathCodec());
        handlers.putValue((short) 16402, new DivideByZeroException());
        handlers.putValue((short) 16409, new DoubleBits());

        handlers.putValue((short) 16407, new ModeSelectFilter());
        handlers.putValue((short) 16408, new ConditionalAssignRewrite());
        handlers.putValue((short) 16438, new DrawDriverStringRecord());

        handlers.putValue((short) 16399, new CidFont());
        handlers.putValue((short) 16410, new EmptyCredentials());
        handlers.putValue((short) 16411, new FontCacheEntry());

        handlers.putValue((short) 16397, new DateParseException());
        handlers.putValue((short) 16405, new TrueTypeFont());
        handlers.putValue((short) 16401, new AlphaInfo());
        handlers.putValue((short) 16395, new ConversionSettings());
        handlers.putValue((short) 16412, new Encoding());

        handlers.putValue((short) 16406, new ModeSelectRewriter());
        handlers.putValue((short) 16398, new FormatProvider());
        handlers.putValue((short) 16404, new FormattableValue());
        handlers.putValue((short) 16400, new AppearanceForm());
        handlers.putValue((short) 16396, new BitmapUtil());

        handlers.putValue((short) 16394, new EmfPlusBrushCodec());
        handlers.putValue((short) 16403, new GlyphNames());
        handlers.putValue((short) 16392, new EmfPlusColorTableCodec());
        handlers.putValue((short) 16440, new DctTransform());

        handlers.putValue((short) 16414, new NullArgumentException());
        handlers.putValue((short) 16419, new CatalogChangeListener());
        handlers.putValue((short) 16420, new BoolDecoder());
        handlers.putValue((short) 16417, new AnimationRenderer());
        handlers.putValue((short) 16418, new DateFieldProvider());
        handlers.putValue((short) 16413, new ColorSpace2());
        handlers.putValue((short) 16416, new BlockCodec());
        handlers.putValue((short) 16415, new DocumentCatalog());

        handlers.putValue((short) 16423, new RawFilter());
        handlers.putValue((short) 16424, new DecimalConverter());
        handlers.putValue((short) 16425, new EventHandler());
        handlers.putValue((short) 16422, new PdfObject());
        handlers.putValue((short) 16421, new Action());

        handlers.putValue((short) 16442, new ComposableFont());
        handlers.putValue((short) 16441, new EmfPlusIntArrayCodec());
        handlers.putValue((short) 16428, new MacroblockInfo());
        handlers.putValue((short) 16427, new AbstractRecordHandler());

        // The registered codes form the contiguous run 16385 through 16442, with gaps at 16389 to
        // 16391 and 16439. Those gap codes, and any code outside the run, get the fallback parser.
        handlers.putValue((short) 16431, new PdfWriter());
        handlers.putValue((short) 16430, new PairedEncodeTailFilter());
        handlers.putValue((short) 16432, new BlockCopier());
        handlers.putValue((short) 16426, new WrapLabelRewrite());
        // Each parser is created once here and reused for every record of its type. A parser that
        // keeps per-record state would carry it over from one record to the next.
        handlers.putValue((short) 16429, new BeginPathRecord());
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
        return (handlers.containsKey(type) ? (RecordParser) handlers.getValue(type)
                : fallbackHandler);
    }
}
