/*
 * Keeps one fixed, ordered table of ArgumentBinder objects and hands it out as an indexed list.
 * The table is built once, when the class initializes, from a mix of binder, CSS property and
 * record types that all share the ArgumentBinder element type. The only way in is getCommands,
 * which passes the static array to ArrayBase.asList, so the binder objects every caller receives
 * are the same ones created at load time. No other state exists, and no call order is needed: the
 * JVM runs the array initializer before the first getCommands call completes.
 */
package app.forms.core.engine.html.css.rules;

import app.forms.core.graphics.styling.css.resolvers.ArgumentBinder;
import app.forms.style.css.engine.property.CssVisibility;
import app.forms.style.css.engine.property.CssFontVariantCaps;
import app.forms.style.css.engine.property.CssTextTransform;
import app.forms.style.css.engine.property.CssColumns;
import app.forms.style.css.engine.property.CssPadding;
import app.forms.core.engine.command.impl.OneHundredEighthBinder;
import app.forms.core.engine.command.impl.FormatProvider;
import app.forms.core.engine.command.impl.TenthBinder;
import app.forms.core.engine.command.impl.SixteenthBinder;
import app.forms.core.engine.command.impl.OneHundredFiftyFifthBinder;
import app.forms.core.engine.command.impl.EventHandler;
import app.forms.core.engine.command.impl.PathRecord;
import app.forms.core.engine.command.impl.OneHundredFortySeventhBinder;
import app.forms.core.engine.command.impl.OneHundredThirteenthBinder;
import app.forms.core.engine.command.impl.OneHundredNinthBinder;
import app.forms.core.engine.command.impl.SizeRecordBase;
import app.forms.core.engine.command.impl.SixtyEighthBinder;
import app.forms.core.engine.command.impl.FormattableValue;
import app.forms.core.engine.command.impl.OneHundredSixtySecondBinder;
import app.forms.core.engine.command.impl.OneHundredSixtyFourthBinder;
import app.forms.core.engine.command.impl.OneHundredTwentyFirstBinder;
import app.forms.core.engine.command.impl.TwoHundredThirdBinder;
import app.forms.core.engine.command.impl.ThirtyFirstBinder;
import app.forms.core.engine.command.impl.FortySecondBinder;
import app.forms.core.engine.command.impl.OneHundredSixtySixthBinder;
import app.forms.core.engine.command.impl.TwentySecondBinder;
import app.forms.core.engine.command.impl.FiftyFirstBinder;
import app.forms.core.engine.command.impl.SeventeenthBinder;
import app.forms.core.engine.command.impl.SeventhBinder;
import app.forms.core.engine.command.impl.PdfObject;
import app.forms.core.engine.command.impl.OneHundredThirtyEighthBinder;
import app.forms.core.engine.command.impl.OneHundredSeventhBinder;
import app.forms.core.engine.command.impl.OneHundredSixtyFifthBinder;
import app.forms.core.engine.command.impl.EmptyCredentials;
import app.forms.core.engine.command.impl.ExtTextOutRecord;
import app.forms.style.css.engine.property.ObjectFitProperty;
import app.forms.style.css.engine.property.FitProperty;
import app.forms.style.css.engine.property.TargetPositionProperty;
import app.forms.style.css.engine.property.TextOrientationProperty;
import app.forms.style.css.engine.property.TabSizeProperty;
import app.forms.style.css.engine.property.BorderImageProperty;
import app.forms.style.css.engine.property.PauseBeforeProperty;
import app.forms.style.css.engine.property.BorderLeftProperty;
import app.forms.style.css.engine.property.BorderTopProperty;
import app.forms.style.css.engine.property.BreakBeforeProperty;
import app.forms.style.css.engine.property.ZoomProperty;
import app.forms.style.css.engine.property.WordBreakProperty;
import app.forms.style.css.engine.property.BorderCollapseProperty;
import app.forms.style.css.engine.property.RichnessProperty;
import app.forms.core.engine.command.impl.OneHundredFiftiethBinder;
import app.forms.core.engine.command.impl.IccProfile;
import app.forms.core.engine.command.impl.DateParseException;
import app.forms.core.engine.command.impl.OneHundredSeventyThirdBinder;
import app.forms.core.engine.command.impl.SeventyFirstBinder;
import app.forms.core.engine.command.impl.NineteenthBinder;
import app.forms.core.engine.command.impl.OneHundredFortySecondBinder;
import app.forms.core.engine.command.impl.FortyFirstBinder;
import app.forms.core.engine.command.impl.OneHundredSixtySeventhBinder;
import app.forms.core.engine.command.impl.TwentyFifthBinder;
import app.forms.core.engine.command.impl.OneHundredSeventyFourthBinder;
import app.forms.core.engine.command.impl.TwoHundredTwentiethBinder;
import app.forms.core.engine.command.impl.OneHundredEighteenthBinder;
import app.forms.core.engine.command.impl.SecondBinder;
import app.forms.core.engine.command.impl.TwoHundredSixteenthBinder;
import app.forms.core.engine.command.impl.TwoHundredFourthBinder;
import app.forms.core.engine.command.impl.OneHundredSeventySixthBinder;
import app.forms.core.engine.command.impl.TwentyThirdBinder;
import app.forms.core.engine.command.impl.GlyphInfo;
import app.forms.core.engine.command.impl.TwoHundredThirteenthBinder;
import app.forms.core.engine.command.impl.TwentyFourthBinder;
import app.forms.core.engine.command.impl.SixtyFifthBinder;
import app.forms.style.css.engine.property.BorderRadiusProperty;
import app.forms.core.engine.command.impl.Encoding;
import app.forms.core.engine.command.impl.AbstractRecordHandler;
import app.forms.core.engine.command.impl.OneHundredFortyNinthBinder;
import app.forms.core.engine.command.impl.SeventyThirdBinder;
import app.forms.core.engine.command.impl.EightiethBinder;
import app.forms.core.engine.command.impl.MacroblockInfo;
import app.forms.core.engine.command.impl.EmfPlusBrushCodec;
import app.forms.core.engine.command.impl.OneHundredEightyEighthBinder;
import app.forms.core.engine.command.impl.EmfRecord;
import app.forms.core.engine.command.impl.ThirtyEighthBinder;
import app.forms.core.engine.command.impl.EmfPlusFillCodec;
import app.forms.core.engine.command.impl.TwoHundredTwelfthBinder;
import app.forms.core.engine.command.impl.EmfPlusColorTableCodec;
import app.forms.core.engine.command.impl.ModeRecord;
import app.forms.core.engine.command.impl.BitmapUtil;
import app.forms.core.engine.command.impl.SaveStateRecord;
import app.forms.core.engine.command.impl.DecimalOverflowException;
import app.forms.core.engine.command.impl.TimeZoneOffset;
import app.forms.core.engine.command.impl.FiftySecondBinder;
import app.forms.core.engine.command.impl.OneHundredThirtyNinthBinder;
import app.forms.core.engine.command.impl.ViewerPreferences;
import app.forms.core.engine.command.impl.TileConfig;
import app.forms.core.engine.command.impl.EighthBinder;
import app.forms.core.engine.command.impl.TwoHundredFifteenthBinder;
import app.forms.core.engine.command.impl.TwentyEighthBinder;
import app.forms.core.engine.command.impl.OneHundredFiftyThirdBinder;
import app.forms.core.engine.command.impl.PdfWriter;
import app.forms.core.engine.command.impl.ThirteenthBinder;
import app.forms.core.engine.command.impl.SetOriginRecord;
import app.forms.core.engine.command.impl.OneHundredNinetyNinthBinder;
import app.forms.core.engine.command.impl.RasterFactory;
import app.forms.core.engine.command.impl.FirstBinder;
import app.forms.style.css.engine.property.BackgroundRepeatProperty;
import app.forms.core.engine.command.impl.EmfHeader;
import app.forms.style.css.engine.property.FontLanguageOverrideProperty;
import app.forms.style.css.engine.property.PaddingBottomProperty;
import app.forms.core.engine.command.impl.OneHundredFortyThirdBinder;
import app.forms.core.engine.command.impl.GlyphNames;
import app.forms.core.engine.command.impl.ByteStream;
import app.forms.core.engine.command.impl.FourteenthBinder;
import app.forms.style.css.engine.property.SpeechRateProperty;
import app.forms.core.engine.command.impl.TrueTypeFont;
import app.forms.core.engine.command.impl.TwoHundredSeventhBinder;
import app.forms.core.engine.command.impl.SixthBinder;
import app.forms.core.engine.command.impl.AbstractBitmapRecordHandler;
import app.forms.core.engine.command.impl.TwoHundredFirstBinder;
import app.forms.core.engine.command.impl.SeventyFourthBinder;
import app.forms.core.engine.command.impl.GlyphPositions;
import app.forms.style.css.engine.property.DropInitialAfterAdjustProperty;
import app.forms.core.engine.command.impl.SelectObjectRecord;
import app.forms.style.css.engine.property.BackgroundPositionProperty;
import app.forms.style.css.engine.property.BorderBottomLeftRadiusProperty;
import app.forms.core.engine.command.impl.CidFont;
import app.forms.core.engine.command.impl.OneHundredTwentiethBinder;
import app.forms.core.engine.command.impl.TwentySeventhBinder;
import app.forms.core.engine.command.impl.NinetyEighthBinder;
import app.forms.core.engine.command.impl.SetMapModeRecord;
import app.forms.core.engine.command.impl.TwoHundredSecondBinder;
import app.forms.core.engine.command.impl.StringUtil;
import app.forms.core.engine.command.impl.TransformRecord;
import app.forms.core.engine.command.impl.OneHundredSeventySeventhBinder;
import app.forms.core.engine.command.impl.FiftyThirdBinder;
import app.forms.core.engine.command.impl.OneHundredFiftyFourthBinder;
import app.forms.core.engine.command.impl.RenderOptions;
import app.forms.core.engine.command.impl.Outlines;
import app.forms.core.engine.command.impl.BasicRasterizer;
import app.forms.core.engine.command.impl.BaseRuntimeException;
import app.forms.core.engine.command.impl.SetSizeRecord;
import app.forms.core.engine.command.impl.ColorRecordBase;
import app.forms.core.engine.command.impl.ThirtiethBinder;
import app.forms.core.engine.command.impl.BinaryReader;
import app.forms.core.engine.command.impl.OneHundredEleventhBinder;
import app.forms.core.engine.command.impl.OneHundredFortySixthBinder;
import app.forms.style.css.engine.property.CueProperty;
import app.forms.core.engine.command.impl.SetTextColorRecord;
import app.forms.style.css.engine.property.MarqueePlayCountProperty;
import app.forms.core.engine.command.impl.SetViewportExtRecord;
import app.forms.core.engine.command.impl.OneHundredFortyFourthBinder;
import app.forms.core.engine.command.impl.TwoHundredNineteenthBinder;
import app.forms.core.engine.command.impl.ConvertibleValue;
import app.forms.core.engine.command.impl.AppearanceForm;
import app.forms.core.engine.command.impl.FortyNinthBinder;
import app.forms.core.engine.command.impl.OneHundredSeventyNinthBinder;
import app.forms.style.css.engine.property.RestProperty;
import app.forms.style.css.engine.property.BorderTopStyleProperty;
import app.forms.core.engine.command.impl.TimeZoneProvider;
import app.forms.style.css.engine.property.ZIndexProperty;
import app.forms.core.engine.command.impl.OneHundredNinetySixthBinder;
import app.forms.core.engine.command.impl.TileProcessor;
import app.forms.core.engine.command.impl.ThirdBinder;
import app.forms.core.engine.command.impl.OneHundredThirtySeventhBinder;
import app.forms.core.engine.command.impl.SixtyNinthBinder;
import app.forms.core.engine.command.impl.OneHundredFiftySixthBinder;
import app.forms.core.engine.command.impl.OneHundredTenthBinder;
import app.forms.core.engine.command.impl.OneHundredTwentyNinthBinder;
import app.forms.core.engine.command.impl.TwoHundredEleventhBinder;
import app.forms.core.engine.command.impl.MetadataStream;
import app.forms.core.engine.command.impl.PixelStreamWrapper;
import app.forms.style.css.engine.property.BaselineShiftProperty;
import app.forms.style.css.engine.property.WordWrapProperty;
import app.forms.core.engine.command.impl.FontCacheEntry;
import app.forms.core.engine.command.impl.IntStateRecord;
import app.forms.style.css.engine.property.BorderTopRightRadiusProperty;
import app.forms.core.engine.command.impl.FiftiethBinder;
import app.forms.core.engine.command.impl.TwoHundredTwentySecondBinder;
import app.forms.core.engine.command.impl.SetStretchModeRecord;
import app.forms.core.engine.command.impl.OneHundredSixthBinder;
import app.forms.core.engine.command.impl.SixtyThirdBinder;
import app.forms.core.engine.command.impl.OneHundredTwentySixthBinder;
import app.forms.core.engine.command.impl.StockObjectRecord;
import app.forms.core.engine.command.impl.OneHundredFiftySeventhBinder;
import app.forms.core.engine.command.impl.SeventyFifthBinder;
import app.forms.core.engine.command.impl.SixtySixthBinder;
import app.forms.core.engine.command.impl.OneHundredFiftyFirstBinder;
import app.forms.core.engine.command.impl.ThirtyFifthBinder;
import app.forms.core.engine.command.impl.OneHundredSeventySecondBinder;
import app.forms.core.engine.command.impl.NinthBinder;
import app.forms.core.engine.command.impl.RawDataRecord;
import app.forms.core.engine.command.impl.OneHundredEightyFourthBinder;
import app.forms.core.engine.command.impl.AlphaInfo;
import app.forms.core.engine.command.impl.TwentyFirstBinder;
import app.forms.style.css.engine.property.CssBorderRightWidth;
import app.forms.core.engine.command.impl.FortySeventhBinder;
import app.forms.core.engine.command.impl.FiftyFourthBinder;
import app.forms.core.engine.command.impl.FiftyFifthBinder;
import app.forms.core.engine.command.impl.FiftySixthBinder;
import app.forms.core.engine.command.impl.FiftySeventhBinder;
import app.forms.core.engine.command.impl.FiftyEighthBinder;
import app.forms.core.engine.command.impl.SixtiethBinder;
import app.forms.core.engine.command.impl.SixtyFirstBinder;
import app.forms.core.engine.command.impl.SixtyFourthBinder;
import app.forms.style.css.engine.property.LetterSpacingProperty;
import app.forms.core.engine.command.impl.SeventySeventhBinder;
import app.forms.core.engine.command.impl.OneHundredThirdBinder;
import app.forms.core.engine.command.impl.OneHundredFifthBinder;
import app.forms.core.engine.command.impl.OneHundredFourteenthBinder;
import app.forms.core.engine.command.impl.OneHundredFifteenthBinder;
import app.forms.core.engine.command.impl.NullArgumentException;
import app.forms.core.engine.command.impl.OneHundredThirtyThirdBinder;
import app.forms.core.engine.command.impl.OneHundredFiftyEighthBinder;
import app.forms.core.engine.command.impl.OneHundredFiftyNinthBinder;
import app.forms.core.engine.command.impl.OneHundredSixtiethBinder;
import app.forms.core.engine.command.impl.OneHundredSixtyFirstBinder;
import app.forms.core.engine.command.impl.OneHundredSixtyEighthBinder;
import app.forms.core.engine.command.impl.OneHundredSeventyEighthBinder;
import app.forms.core.engine.command.impl.OneHundredEightyFirstBinder;
import app.forms.core.engine.command.impl.OneHundredEightySecondBinder;
import app.forms.core.engine.command.impl.OneHundredEightyThirdBinder;
import app.forms.core.engine.command.impl.OneHundredEightySeventhBinder;
import app.forms.core.engine.command.impl.OneHundredEightyNinthBinder;
import app.forms.core.engine.command.impl.TwoHundredSixthBinder;
import app.forms.common.runtime.interop.system.core.ArrayBase;

/**
 * The class is final and has no access modifier, so it cannot be subclassed and only code in this
 * package can reach it. It declares no constructor, so Java supplies a default one, but nothing
 * here needs an instance because both members are static. Adding a binder means importing its type
 * and placing a new instance in the array below. The element type requires that instance to be
 * assignable to ArgumentBinder, or the initializer will not compile.
 */
final class CommandRegistry {
    /**
     * Holds 223 entries, indices 0 to 222, written four to a row with three on the last row. Each
     * ordinal-named binder sits at its matching one-based position: FirstBinder at index 0,
     * OneHundredThirdBinder at index 102 and TwoHundredTwentySecondBinder at index 221. Other
     * types fill the remaining slots, for example BackgroundPositionProperty at index 3 and
     * CssBorderRightWidth at index 25, and ZoomProperty closes the table at 222. Position is the
     * only thing that tells entries apart in the returned list, so inserting or removing one
     * shifts every later index, while replacing one in its slot leaves the rest unchanged. The
     * comma after ZoomProperty is legal Java and adds no element.
     */
    private static ArgumentBinder[] commands = {
		new FirstBinder(), new SecondBinder(),		new ThirdBinder(), new BackgroundPositionProperty(),
		new BackgroundRepeatProperty(), new SixthBinder(),		new SeventhBinder(), new EighthBinder(),
		new NinthBinder(), new TenthBinder(),		new ExtTextOutRecord(), new BorderImageProperty(),
		new ThirteenthBinder(), new FourteenthBinder(),		new PdfObject(), new SixteenthBinder(),
		new SeventeenthBinder(), new EmfHeader(),		new NineteenthBinder(), new BorderTopStyleProperty(),
		new TwentyFirstBinder(), new TwentySecondBinder(),		new TwentyThirdBinder(), new TwentyFourthBinder(),
		new TwentyFifthBinder(), new CssBorderRightWidth(),		new TwentySeventhBinder(), new TwentyEighthBinder(),
		new BorderTopProperty(), new ThirtiethBinder(),		new ThirtyFirstBinder(), new BorderLeftProperty(),
		new BorderCollapseProperty(), new CidFont(),		new ThirtyFifthBinder(), new DecimalOverflowException(),
		new BorderTopRightRadiusProperty(), new ThirtyEighthBinder(),		new BorderBottomLeftRadiusProperty(), new BorderRadiusProperty(),
		new FortyFirstBinder(), new FortySecondBinder(),		new TileProcessor(), new TransformRecord(),
		new StringUtil(), new ModeRecord(),		new FortySeventhBinder(), new ZIndexProperty(),
		new FortyNinthBinder(), new FiftiethBinder(),		new FiftyFirstBinder(), new FiftySecondBinder(),
		new FiftyThirdBinder(), new FiftyFourthBinder(),		new FiftyFifthBinder(), new FiftySixthBinder(),
		new FiftySeventhBinder(), new FiftyEighthBinder(),		new CssPadding(), new SixtiethBinder(),
		new SixtyFirstBinder(), new PaddingBottomProperty(),		new SixtyThirdBinder(), new SixtyFourthBinder(),
		new SixtyFifthBinder(), new SixtySixthBinder(),		new EmptyCredentials(), new SixtyEighthBinder(),
		new SixtyNinthBinder(), new CssVisibility(),		new SeventyFirstBinder(), new EmfRecord(),
		new SeventyThirdBinder(), new SeventyFourthBinder(),		new SeventyFifthBinder(), new LetterSpacingProperty(),
		new SeventySeventhBinder(), new WordBreakProperty(),		new RenderOptions(), new EightiethBinder(),
		new ConvertibleValue(), new AppearanceForm(),		new FormattableValue(), new EmfPlusBrushCodec(),
		new FormatProvider(), new BitmapUtil(),		new PixelStreamWrapper(), new TileConfig(),
		new CssTextTransform(), new GlyphNames(),		new AbstractRecordHandler(), new IccProfile(),
		new EmfPlusFillCodec(), new IntStateRecord(),		new WordWrapProperty(), new SelectObjectRecord(),
		new Outlines(), new NinetyEighthBinder(),		new ByteStream(), new TextOrientationProperty(),
		new EventHandler(), new TabSizeProperty(),		new OneHundredThirdBinder(), new MetadataStream(),
		new OneHundredFifthBinder(), new OneHundredSixthBinder(),		new OneHundredSeventhBinder(), new OneHundredEighthBinder(),
		new OneHundredNinthBinder(), new OneHundredTenthBinder(),		new OneHundredEleventhBinder(), new ColorRecordBase(),
		new OneHundredThirteenthBinder(), new OneHundredFourteenthBinder(),		new OneHundredFifteenthBinder(), new NullArgumentException(),
		new FitProperty(), new OneHundredEighteenthBinder(),		new TimeZoneOffset(), new OneHundredTwentiethBinder(),
		new OneHundredTwentyFirstBinder(), new BreakBeforeProperty(),		new CssColumns(), new SetMapModeRecord(),
		new SetStretchModeRecord(), new OneHundredTwentySixthBinder(),		new SetViewportExtRecord(), new BinaryReader(),
		new OneHundredTwentyNinthBinder(), new SetTextColorRecord(),		new SetSizeRecord(), new SetOriginRecord(),
		new OneHundredThirtyThirdBinder(), new FontCacheEntry(),		new MacroblockInfo(), new MarqueePlayCountProperty(),
		new OneHundredThirtySeventhBinder(), new OneHundredThirtyEighthBinder(),		new OneHundredThirtyNinthBinder(), new GlyphInfo(),
		new GlyphPositions(), new OneHundredFortySecondBinder(),		new OneHundredFortyThirdBinder(), new OneHundredFortyFourthBinder(),
		new CssFontVariantCaps(), new OneHundredFortySixthBinder(),		new OneHundredFortySeventhBinder(), new SaveStateRecord(),
		new OneHundredFortyNinthBinder(), new OneHundredFiftiethBinder(),		new OneHundredFiftyFirstBinder(), new FontLanguageOverrideProperty(),
		new OneHundredFiftyThirdBinder(), new OneHundredFiftyFourthBinder(),		new OneHundredFiftyFifthBinder(), new OneHundredFiftySixthBinder(),
		new OneHundredFiftySeventhBinder(), new OneHundredFiftyEighthBinder(),		new OneHundredFiftyNinthBinder(), new OneHundredSixtiethBinder(),
		new OneHundredSixtyFirstBinder(), new OneHundredSixtySecondBinder(),		new AbstractBitmapRecordHandler(), new OneHundredSixtyFourthBinder(),
		new OneHundredSixtyFifthBinder(), new OneHundredSixtySixthBinder(),		new OneHundredSixtySeventhBinder(), new OneHundredSixtyEighthBinder(),
		new RawDataRecord(), new BaselineShiftProperty(),		new DropInitialAfterAdjustProperty(), new OneHundredSeventySecondBinder(),
		new OneHundredSeventyThirdBinder(), new OneHundredSeventyFourthBinder(),		new StockObjectRecord(), new OneHundredSeventySixthBinder(),
		new OneHundredSeventySeventhBinder(), new OneHundredSeventyEighthBinder(),		new OneHundredSeventyNinthBinder(), new PdfWriter(),
		new OneHundredEightyFirstBinder(), new OneHundredEightySecondBinder(),		new OneHundredEightyThirdBinder(), new OneHundredEightyFourthBinder(),
		new EmfPlusColorTableCodec(), new ObjectFitProperty(),		new OneHundredEightySeventhBinder(), new OneHundredEightyEighthBinder(),
		new OneHundredEightyNinthBinder(), new TrueTypeFont(),		new AlphaInfo(), new TargetPositionProperty(),
		new Encoding(), new BaseRuntimeException(),		new RasterFactory(), new OneHundredNinetySixthBinder(),
		new DateParseException(), new CueProperty(),		new OneHundredNinetyNinthBinder(), new PathRecord(),
		new TwoHundredFirstBinder(), new TwoHundredSecondBinder(),		new TwoHundredThirdBinder(), new TwoHundredFourthBinder(),
		new PauseBeforeProperty(), new TwoHundredSixthBinder(),		new TwoHundredSeventhBinder(), new ViewerPreferences(),
		new SpeechRateProperty(), new RichnessProperty(),		new TwoHundredEleventhBinder(), new TwoHundredTwelfthBinder(),
		new TwoHundredThirteenthBinder(), new BasicRasterizer(),		new TwoHundredFifteenthBinder(), new TwoHundredSixteenthBinder(),
		new RestProperty(), new SizeRecordBase(),		new TwoHundredNineteenthBinder(), new TwoHundredTwentiethBinder(),
		new TimeZoneProvider(), new TwoHundredTwentySecondBinder(),		new ZoomProperty(),
	};
    
	/**
	 * Returns the table as the project's IndexedList type, written fully qualified because it is
	 * not imported. This method constructs no binders. The objects come from the one static array,
	 * which is filled only during class initialization, so repeated calls refer to the same binder
	 * instances rather than fresh ones. Any state a binder keeps is therefore shared by every
	 * caller. Construction happens in array order during that static initialization. If any
	 * binder's constructor throws, the class fails to initialize, and this method then cannot be
	 * used at all.
	 */
	public static app.forms.core.collect.IndexedList<ArgumentBinder> getCommands() {
		// All conversion is left to ArrayBase.asList. This method adds no null checks, filtering
		// or reordering of its own, so the size and order callers see are whatever asList produces
		// from the 223-element array. Whether the result reflects later writes to the array, or
		// accepts changes itself, is decided inside asList and not here.
		return ArrayBase.asList(commands);
	}
}
