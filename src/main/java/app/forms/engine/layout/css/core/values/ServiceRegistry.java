/*
 * Maps flag types to shared converter objects and hands out the converter registered for a
 * requested type. The mapping is built lazily: the first call to getInstance goes through
 * getRegistry, which creates a Hashtable and fills it with one converter instance per flag class.
 * Each key is the TypeWrapper that Conversions.getTypeInfo returns for a class literal, and
 * lookups derive their key the same way. All later calls reuse the same table and the same
 * converter objects. Both methods synchronize on the class, so the table is built at most once and
 * is never read while it is being filled.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.ui.components.core.flags.IndexSet04;
import app.forms.ui.components.core.flags.IndexSet11;
import app.forms.ui.components.core.flags.IndexSet13;
import app.forms.ui.components.core.flags.IndexSet15;
import app.forms.ui.components.core.flags.IndexSet20;
import app.forms.ui.components.core.flags.PriorityLevel;
import app.forms.ui.components.core.flags.SortOrder;
import app.forms.ui.components.core.flags.FontWeight;
import app.forms.model.types.core.flags.TextAlign;
import app.forms.ui.components.core.flags.ConnectionState;
import app.forms.ui.components.core.flags.Slot;
import app.forms.ui.components.core.flags.Level2;
import app.forms.model.types.core.flags.IntArrayHolder;
import app.forms.ui.components.core.flags.Style;
import app.forms.ui.components.core.flags.Mark2;
import app.forms.ui.components.core.flags.Tier3;
import app.forms.ui.components.core.flags.Flavor;
import app.forms.ui.components.core.flags.Format;
import app.forms.ui.components.core.flags.ConstantsIndia;
import app.forms.ui.components.core.flags.Shade;
import app.forms.ui.components.core.flags.IndexSet21;
import app.forms.ui.components.core.flags.ConstantsGolf;
import app.forms.ui.components.core.flags.IndexSet03;
import app.forms.ui.components.core.flags.Step;
import app.forms.ui.components.core.flags.Flag;
import app.forms.ui.components.core.flags.IndexSet18;
import app.forms.ui.components.core.flags.IndexSet12;
import app.forms.ui.components.core.flags.Mark;
import app.forms.ui.components.core.flags.Code;
import app.forms.ui.components.core.flags.Kind;
import app.forms.ui.components.core.flags.IndexSet17;
import app.forms.ui.components.core.flags.IndexSet16;
import app.forms.ui.components.core.flags.IndexSet09;
import app.forms.ui.components.core.flags.ConstantsDelta;
import app.forms.ui.components.core.flags.CacheScope;
import app.forms.ui.components.core.flags.ConstantsKilo;
import app.forms.ui.components.core.flags.ErrorReason;
import app.forms.ui.components.core.flags.Lane;
import app.forms.ui.components.core.flags.Slot2;
import app.forms.model.types.core.flags.Mode;
import app.forms.ui.components.core.flags.ConstantsSierra;
import app.forms.ui.components.core.flags.Level3;
import app.forms.ui.components.core.flags.ZoomLevel;
import app.forms.model.types.core.flags.SystemFontKey;
import app.forms.ui.components.core.flags.LogLevel;
import app.forms.model.types.core.flags.MediaTypeKey;
import app.forms.ui.components.core.flags.Pivot;
import app.forms.model.types.core.flags.StringKey;
import app.forms.model.types.core.flags.AnchorFlags;
import app.forms.model.types.core.flags.BeaconFlags;
import app.forms.model.types.core.flags.BridgeFlags;
import app.forms.model.types.core.flags.CanopyFlags;
import app.forms.model.types.core.flags.CedarFlags;
import app.forms.model.types.core.flags.CobaltFlags;
import app.forms.model.types.core.flags.CometFlags;
import app.forms.model.types.core.flags.CoralFlags;
import app.forms.model.types.core.flags.DuneFlags;
import app.forms.model.types.core.flags.EmberFlags;
import app.forms.model.types.core.flags.FalconFlags;
import app.forms.model.types.core.flags.FernFlags;
import app.forms.model.types.core.flags.FjordFlags;
import app.forms.model.types.core.flags.FrostFlags;
import app.forms.model.types.core.flags.GarnetFlags;
import app.forms.model.types.core.flags.GlacierFlags;
import app.forms.model.types.core.flags.GroveFlags;
import app.forms.model.types.core.flags.HarborFlags;
import app.forms.model.types.core.flags.HazelFlags;
import app.forms.model.types.core.flags.HeronFlags;
import app.forms.model.types.core.flags.IvoryFlags;
import app.forms.model.types.core.flags.JadeFlags;
import app.forms.model.types.core.flags.JuniperFlags;
import app.forms.model.types.core.flags.KestrelFlags;
import app.forms.model.types.core.flags.LagoonFlags;
import app.forms.model.types.core.flags.LanternFlags;
import app.forms.model.types.core.flags.LaurelFlags;
import app.forms.model.types.core.flags.MapleFlags;
import app.forms.model.types.core.flags.MesaFlags;
import app.forms.model.types.core.flags.MistFlags;
import app.forms.model.types.core.flags.NectarFlags;
import app.forms.model.types.core.flags.OnyxFlags;
import app.forms.model.types.core.flags.OrchidFlags;
import app.forms.model.types.core.flags.PebbleFlags;
import app.forms.model.types.core.flags.PineFlags;
import app.forms.model.types.core.flags.PrairieFlags;
import app.forms.model.types.core.flags.QuartzFlags;
import app.forms.model.types.core.flags.RavenFlags;
import app.forms.model.types.core.flags.ReefFlags;
import app.forms.model.types.core.flags.RidgeFlags;
import app.forms.model.types.core.flags.SableFlags;
import app.forms.model.types.core.flags.SaffronFlags;
import app.forms.model.types.core.flags.SequoiaFlags;
import app.forms.model.types.core.flags.ShoreFlags;
import app.forms.model.types.core.flags.SilverFlags;
import app.forms.model.types.core.flags.SpruceFlags;
import app.forms.model.types.core.flags.SummitFlags;
import app.forms.model.types.core.flags.TempestFlags;
import app.forms.model.types.core.flags.ThistleFlags;
import app.forms.model.types.core.flags.TideFlags;
import app.forms.model.types.core.flags.TimberFlags;
import app.forms.model.types.core.flags.TopazFlags;
import app.forms.model.types.core.flags.TundraFlags;
import app.forms.model.types.core.flags.UmberFlags;
import app.forms.model.types.core.flags.ValleyFlags;
import app.forms.model.types.core.flags.VelvetFlags;
import app.forms.model.types.core.flags.WillowFlags;
import app.forms.model.types.core.flags.WinterFlags;
import app.forms.model.types.core.flags.YarrowFlags;
import app.forms.model.types.core.flags.ZephyrFlags;
import app.forms.model.types.core.flags.AcornFlags;
import app.forms.model.types.core.flags.AspenFlags;
import app.forms.model.types.core.flags.BirchFlags;
import app.forms.model.types.core.flags.BrambleFlags;
import app.forms.model.types.core.flags.CanyonFlags;
import app.forms.model.types.core.flags.CloverFlags;
import app.forms.model.types.core.flags.EchoFlags;
import app.forms.model.types.core.flags.FlintFlags;
import app.forms.model.types.core.flags.GableFlags;
import app.forms.model.types.core.flags.HollowFlags;
import app.forms.model.types.core.flags.IslandFlags;
import app.forms.model.types.core.flags.JasperFlags;
import app.forms.model.types.core.flags.KelpFlags;
import app.forms.model.types.core.flags.LinenFlags;
import app.forms.core.common.lang.base.types.BitFlags;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.ui.components.core.flags.Lane2;
import app.forms.model.types.core.shared.CrestFlags;
import app.forms.model.types.core.shared.DriftFlags;
import app.forms.model.types.core.common.MarbleFlags;
import app.forms.model.types.core.common.MeadowFlags;

import java.util.Hashtable;

/**
 * Static-only holder for the type-to-converter table. It keeps no per-instance state, and every
 * public access goes through getInstance.
 */
public final class ServiceRegistry {
    /**
     * Stays null until getRegistry first runs, and is never reset after that. It is keyed by
     * TypeWrapper rather than Class, so a lookup only succeeds when getTypeInfo returns a wrapper
     * whose equals and hashCode match the stored one. Values use the raw Converter type because
     * the table mixes converters for many unrelated flag types.
     */
    private static Hashtable<TypeWrapper, Converter> registry;

    /**
     * Returns the converter registered for the given flag class, or null when that class has no
     * entry. For example, getInstance(Shade.class) computes the wrapper for Shade, finds the
     * AzimuthValue that was put into the table on first use, and returns that same object on every
     * call. Because converters are shared, any state a converter holds is shared by all callers.
     * The generic result type is not checked at runtime; the caller receives whatever converter
     * was stored under the key, cast unchecked to Converter<T>.
     */
    public static synchronized <T extends BitFlags> Converter<T> getInstance(Class<T> type) {
        // The key must come from the same getTypeInfo call used when the table was filled, or the
        // Hashtable lookup will not match. If getTypeInfo returned null here, Hashtable.get would
        // throw NullPointerException, because Hashtable rejects null keys.
        TypeWrapper key = Conversions.getTypeInfo(type);
        // getRegistry is also static synchronized on the same class monitor, and Java monitors are
        // reentrant, so this nested call does not block. It builds the table on the first call
        // only.
        return getRegistry().get(key);
    }

    // Builds the flag type to converter table on first use.
    private static synchronized Hashtable<TypeWrapper, Converter> getRegistry() {
        // This null check together with the class lock makes construction happen once. A second
        // thread that arrives during the build waits on the monitor and then finds the field
        // already set.
        if (registry == null) {
            // The field is assigned before the puts that follow. That is fine only because every
            // reader goes through this synchronized method and sees the field after the whole
            // block has run. If a put throws partway, the field stays non-null, and later calls
            // return the partly filled table without building it again.
            registry = new Hashtable<TypeWrapper, Converter>();
            // Each entry pairs the wrapper for one flag class with a newly constructed converter.
            // That converter becomes the single shared instance for that class for the life of the
            // class loader. Hashtable.put throws NullPointerException on a null key or value, so
            // getTypeInfo must return a non-null wrapper for every class listed here.
            registry.put(Conversions.getTypeInfo(ConstantsIndia.class), new FontSizeParser());
            registry.put(Conversions.getTypeInfo(Shade.class), new AzimuthValue());
            registry.put(Conversions.getTypeInfo(IndexSet21.class),
                         new BackgroundAttachmentHandler());
            registry.put(Conversions.getTypeInfo(ConstantsGolf.class),
                         new BackgroundPositionParser());
            registry.put(Conversions.getTypeInfo(IndexSet03.class),
                         new BorderCollapseValue());
            // Insertion order has no effect on lookups; the Hashtable only uses key equality. If
            // two of these classes ever produced equal wrappers, the later put would silently
            // replace the earlier converter, and the first class would resolve to the wrong one.
            registry.put(Conversions.getTypeInfo(Step.class), new GlyphNames());
            registry.put(Conversions.getTypeInfo(Flag.class),
                         new VerticalPositionHandler());
            registry.put(Conversions.getTypeInfo(IndexSet18.class), new ClearParser());
            registry.put(Conversions.getTypeInfo(IndexSet12.class), new Direction());
            registry.put(Conversions.getTypeInfo(Mark.class), new VisibilityProperty());
            registry.put(Conversions.getTypeInfo(Code.class), new FloatParser());
            registry.put(Conversions.getTypeInfo(Kind.class), new FontStyleValueHandler());
            registry.put(Conversions.getTypeInfo(IndexSet17.class), new ListPositionType());
            registry.put(Conversions.getTypeInfo(IndexSet16.class), new Overflow());
            registry.put(Conversions.getTypeInfo(IndexSet09.class),
                         new PageBreakValueHandler());
            registry.put(Conversions.getTypeInfo(ConstantsDelta.class),
                         new PositionValue());
            registry.put(Conversions.getTypeInfo(CacheScope.class),
                         new TableLayoutValueHandler());
            registry.put(Conversions.getTypeInfo(ConstantsKilo.class),
                         new TextAlignValue());
            registry.put(Conversions.getTypeInfo(SortOrder.class),
                         new TextTransform());
            registry.put(Conversions.getTypeInfo(ConnectionState.class),
                         new VisibilityParser());
            // Converter classes are matched to keys only by the pairs written here. Nothing at
            // runtime checks that a converter handles the flag type it is stored under, so each
            // pair must be kept correct by hand when entries are edited.
            registry.put(Conversions.getTypeInfo(ErrorReason.class), new CssUnitValue());
            registry.put(Conversions.getTypeInfo(Lane.class),
                         new BackgroundRepeatProperty());
            registry.put(Conversions.getTypeInfo(Slot2.class), new CursorValueHandler());
            registry.put(Conversions.getTypeInfo(IndexSet13.class), new DisplayType());
            registry.put(Conversions.getTypeInfo(Mode.class),
                         new FontSizeKeywordConverter());
            registry.put(Conversions.getTypeInfo(ConstantsSierra.class),
                         new FontVariantValue());
            registry.put(Conversions.getTypeInfo(Level3.class), new FontWeightValue());
            registry.put(Conversions.getTypeInfo(ZoomLevel.class),
                         new ZoomLevelHandler());
            registry.put(Conversions.getTypeInfo(SystemFontKey.class), new SystemFont());
            registry.put(Conversions.getTypeInfo(IntArrayHolder.class),
                         new TextDecorationHandler());
            registry.put(Conversions.getTypeInfo(Flavor.class),
                         new UnicodeBidiValue());
            registry.put(Conversions.getTypeInfo(Level2.class), new VerticalAlignKeywords());
            registry.put(Conversions.getTypeInfo(LogLevel.class), new Phase2Handler());
            registry.put(Conversions.getTypeInfo(MediaTypeKey.class), new MediaType());
            registry.put(Conversions.getTypeInfo(Pivot.class),
                         new RelativeLevelParser());
            registry.put(Conversions.getTypeInfo(StringKey.class), new RasterFactory());
            registry.put(Conversions.getTypeInfo(Lane2.class), new SpeakAsType());
            // From here on most entries pair a flags class with the converter class that carries
            // the same stem and a Converter suffix. Other types, such as Slot, IndexSet04,
            // TextAlign and Format, are placed among them in the same way.
            registry.put(Conversions.getTypeInfo(AnchorFlags.class), new AnchorFlagsConverter());
            registry.put(Conversions.getTypeInfo(BeaconFlags.class), new BeaconFlagsConverter());
            registry.put(Conversions.getTypeInfo(BridgeFlags.class), new BridgeFlagsConverter());
            registry.put(Conversions.getTypeInfo(CanopyFlags.class), new CanopyFlagsConverter());
            registry.put(Conversions.getTypeInfo(CedarFlags.class), new CedarFlagsConverter());
            registry.put(Conversions.getTypeInfo(CobaltFlags.class), new CobaltFlagsConverter());
            registry.put(Conversions.getTypeInfo(CometFlags.class), new CometFlagsConverter());
            registry.put(Conversions.getTypeInfo(CoralFlags.class), new CoralFlagsConverter());
            registry.put(Conversions.getTypeInfo(CrestFlags.class), new CrestFlagsConverter());
            // Slot, IndexSet04, PriorityLevel and IndexSet20 come from the ui.components flags
            // package, unlike the model.types flag classes around them. The key is computed from
            // the class object itself, so a class with the same simple name in another package
            // would be a separate entry.
            registry.put(Conversions.getTypeInfo(Slot.class), new SlotConverter());
            registry.put(Conversions.getTypeInfo(IndexSet04.class), new IndexSet04Converter());
            registry.put(Conversions.getTypeInfo(PriorityLevel.class),
                         new PriorityLevelConverter());
            registry.put(Conversions.getTypeInfo(IndexSet20.class), new IndexSet20Converter());
            registry.put(Conversions.getTypeInfo(DuneFlags.class), new DuneFlagsConverter());
            registry.put(Conversions.getTypeInfo(EmberFlags.class), new EmberFlagsConverter());
            registry.put(Conversions.getTypeInfo(FalconFlags.class), new FalconFlagsConverter());
            registry.put(Conversions.getTypeInfo(FernFlags.class), new FernFlagsConverter());
            registry.put(Conversions.getTypeInfo(FjordFlags.class), new FjordFlagsConverter());
            // TextAlign is the model.types flag class, keyed here to TextAlignConverter. It is a
            // different entry from ConstantsKilo, which is mapped to TextAlignValue earlier in the
            // table.
            registry.put(Conversions.getTypeInfo(TextAlign.class), new TextAlignConverter());
            registry.put(Conversions.getTypeInfo(IndexSet11.class), new IndexSet11Converter());
            registry.put(Conversions.getTypeInfo(Style.class), new StyleConverter());
            registry.put(Conversions.getTypeInfo(FrostFlags.class), new FrostFlagsConverter());
            registry.put(Conversions.getTypeInfo(GarnetFlags.class), new GarnetFlagsConverter());
            registry.put(Conversions.getTypeInfo(IndexSet15.class), new IndexSet15Converter());
            registry.put(Conversions.getTypeInfo(GlacierFlags.class),
                         new GlacierFlagsConverter());
            registry.put(Conversions.getTypeInfo(GroveFlags.class), new GroveFlagsConverter());
            registry.put(Conversions.getTypeInfo(HarborFlags.class), new HarborFlagsConverter());
            registry.put(Conversions.getTypeInfo(HazelFlags.class), new HazelFlagsConverter());
            registry.put(Conversions.getTypeInfo(HeronFlags.class), new HeronFlagsConverter());
            registry.put(Conversions.getTypeInfo(IvoryFlags.class), new IvoryFlagsConverter());
            registry.put(Conversions.getTypeInfo(JadeFlags.class), new JadeFlagsConverter());
            registry.put(Conversions.getTypeInfo(JuniperFlags.class),
                         new JuniperFlagsConverter());
            registry.put(Conversions.getTypeInfo(KestrelFlags.class),
                         new KestrelFlagsConverter());
            registry.put(Conversions.getTypeInfo(LagoonFlags.class), new LagoonFlagsConverter());
            registry.put(Conversions.getTypeInfo(LanternFlags.class),
                         new LanternFlagsConverter());
            // Format is imported from the ui.components flags package and sits alphabetically
            // among the model.types entries. Its position in this list has no effect on lookups.
            registry.put(Conversions.getTypeInfo(Format.class), new FormatConverter());
            registry.put(Conversions.getTypeInfo(LaurelFlags.class), new LaurelFlagsConverter());
            registry.put(Conversions.getTypeInfo(MapleFlags.class), new MapleFlagsConverter());
            // MarbleFlags and MeadowFlags are imported from the model.types.core.common package
            // rather than core.flags. They are registered the same way as the rest, because the
            // wrapper key depends on the class object and not on the package it lives in.
            registry.put(Conversions.getTypeInfo(MarbleFlags.class), new MarbleFlagsConverter());
            registry.put(Conversions.getTypeInfo(MeadowFlags.class), new MeadowFlagsConverter());
            registry.put(Conversions.getTypeInfo(MesaFlags.class), new MesaFlagsConverter());
            registry.put(Conversions.getTypeInfo(MistFlags.class), new MistFlagsConverter());
            registry.put(Conversions.getTypeInfo(NectarFlags.class), new NectarFlagsConverter());
            registry.put(Conversions.getTypeInfo(OnyxFlags.class), new OnyxFlagsConverter());
            registry.put(Conversions.getTypeInfo(Mark2.class), new Mark2Converter());
            registry.put(Conversions.getTypeInfo(OrchidFlags.class), new OrchidFlagsConverter());
            registry.put(Conversions.getTypeInfo(PebbleFlags.class), new PebbleFlagsConverter());
            registry.put(Conversions.getTypeInfo(PineFlags.class), new PineFlagsConverter());
            registry.put(Conversions.getTypeInfo(PrairieFlags.class),
                         new PrairieFlagsConverter());
            registry.put(Conversions.getTypeInfo(QuartzFlags.class), new QuartzFlagsConverter());
            registry.put(Conversions.getTypeInfo(RavenFlags.class), new RavenFlagsConverter());
            registry.put(Conversions.getTypeInfo(ReefFlags.class), new ReefFlagsConverter());
            registry.put(Conversions.getTypeInfo(RidgeFlags.class), new RidgeFlagsConverter());
            registry.put(Conversions.getTypeInfo(SableFlags.class), new SableFlagsConverter());
            registry.put(Conversions.getTypeInfo(SaffronFlags.class),
                         new SaffronFlagsConverter());
            registry.put(Conversions.getTypeInfo(SequoiaFlags.class),
                         new SequoiaFlagsConverter());
            registry.put(Conversions.getTypeInfo(ShoreFlags.class), new ShoreFlagsConverter());
            registry.put(Conversions.getTypeInfo(SilverFlags.class), new SilverFlagsConverter());
            registry.put(Conversions.getTypeInfo(SpruceFlags.class), new SpruceFlagsConverter());
            // FontWeight (the ui.components flag class) maps to FontWeightConverter. This is a
            // separate key from Level3, which was mapped to FontWeightValue near the start of the
            // table.
            registry.put(Conversions.getTypeInfo(FontWeight.class), new FontWeightConverter());
            registry.put(Conversions.getTypeInfo(SummitFlags.class), new SummitFlagsConverter());
            registry.put(Conversions.getTypeInfo(TempestFlags.class),
                         new TempestFlagsConverter());
            registry.put(Conversions.getTypeInfo(ThistleFlags.class),
                         new ThistleFlagsConverter());
            registry.put(Conversions.getTypeInfo(TideFlags.class), new TideFlagsConverter());
            registry.put(Conversions.getTypeInfo(TimberFlags.class), new TimberFlagsConverter());
            registry.put(Conversions.getTypeInfo(TopazFlags.class), new TopazFlagsConverter());
            registry.put(Conversions.getTypeInfo(TundraFlags.class), new TundraFlagsConverter());
            registry.put(Conversions.getTypeInfo(UmberFlags.class), new UmberFlagsConverter());
            registry.put(Conversions.getTypeInfo(ValleyFlags.class), new ValleyFlagsConverter());
            registry.put(Conversions.getTypeInfo(VelvetFlags.class), new VelvetFlagsConverter());
            registry.put(Conversions.getTypeInfo(WillowFlags.class), new WillowFlagsConverter());
            registry.put(Conversions.getTypeInfo(WinterFlags.class), new WinterFlagsConverter());
            registry.put(Conversions.getTypeInfo(YarrowFlags.class), new YarrowFlagsConverter());
            registry.put(Conversions.getTypeInfo(ZephyrFlags.class), new ZephyrFlagsConverter());
            registry.put(Conversions.getTypeInfo(AcornFlags.class), new AcornFlagsConverter());
            registry.put(Conversions.getTypeInfo(AspenFlags.class), new AspenFlagsConverter());
            registry.put(Conversions.getTypeInfo(BirchFlags.class), new BirchFlagsConverter());
            registry.put(Conversions.getTypeInfo(BrambleFlags.class),
                         new BrambleFlagsConverter());
            registry.put(Conversions.getTypeInfo(CanyonFlags.class), new CanyonFlagsConverter());
            registry.put(Conversions.getTypeInfo(CloverFlags.class), new CloverFlagsConverter());
            // DriftFlags comes from model.types.core.shared, as does CrestFlags above. Both are
            // handled like every other entry.
            registry.put(Conversions.getTypeInfo(DriftFlags.class), new DriftFlagsConverter());
            registry.put(Conversions.getTypeInfo(EchoFlags.class), new EchoFlagsConverter());
            registry.put(Conversions.getTypeInfo(FlintFlags.class), new FlintFlagsConverter());
            registry.put(Conversions.getTypeInfo(GableFlags.class), new GableFlagsConverter());
            // Tier3 is listed among the flags entries and gets its own Tier3Converter instance. As
            // with every other entry, this object is constructed once during the build and then
            // shared.
            registry.put(Conversions.getTypeInfo(Tier3.class), new Tier3Converter());
            registry.put(Conversions.getTypeInfo(HollowFlags.class), new HollowFlagsConverter());
            registry.put(Conversions.getTypeInfo(IslandFlags.class), new IslandFlagsConverter());
            registry.put(Conversions.getTypeInfo(JasperFlags.class), new JasperFlagsConverter());
            registry.put(Conversions.getTypeInfo(KelpFlags.class), new KelpFlagsConverter());
            // This is the last put. After it, the table is complete and is never modified again by
            // this class, since only this block writes to it and it runs once.
            registry.put(Conversions.getTypeInfo(LinenFlags.class), new LinenFlagsConverter());
        }
        // Returns the live table, not a copy. Its only caller is getInstance, which only reads
        // from it, so the entries stay as built here.
        return registry;
    }
}
