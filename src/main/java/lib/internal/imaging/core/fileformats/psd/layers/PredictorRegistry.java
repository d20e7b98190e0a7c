/*
 * Resolves a numeric blend mode key to a BlendMode object through a static table. The static
 * initializer fills the table with 27 distinct keys, each bound to one instance created at class
 * load, so every lookup for a key returns that same shared object. getPredictor checks the key
 * first and throws ArgumentException for an unknown key instead of returning nothing. Nothing in
 * this class changes the table after initialization.
 */
package lib.internal.imaging.core.fileformats.psd.layers;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.imaging.psd.format.engine.blending.AbsoluteDifferenceBlend;
import app.forms.imaging.psd.format.engine.blending.AddBlend;
import app.forms.imaging.psd.format.engine.blending.BlendMode;
import app.forms.imaging.psd.format.engine.blending.ColorBurnBlend;
import app.forms.imaging.psd.format.engine.blending.ColorBurnBlend2;
import app.forms.imaging.psd.format.engine.blending.ColorDodgeBlend;
import app.forms.imaging.psd.format.engine.blending.ColorDodgeBlend2;
import app.forms.imaging.psd.format.engine.blending.ConditionalBlend;
import app.forms.imaging.psd.format.engine.blending.DarkerColorBlend;
import app.forms.imaging.psd.format.engine.blending.DissolveBlend;
import app.forms.imaging.psd.format.engine.blending.HardLightBlend;
import app.forms.imaging.psd.format.engine.blending.HardLightBlend2;
import app.forms.imaging.psd.format.engine.blending.HueBlend;
import app.forms.imaging.psd.format.engine.blending.LinearLightBlend;
import app.forms.imaging.psd.format.engine.blending.MaxPairBlend;
import app.forms.imaging.psd.format.engine.blending.MinPairBlend;
import app.forms.imaging.psd.format.engine.blending.MultiplyBlend;
import app.forms.imaging.psd.format.engine.blending.OverlayBlend;
import app.forms.imaging.psd.format.engine.blending.OverlayBlend2;
import app.forms.imaging.psd.format.engine.blending.ReflectBlend;
import app.forms.imaging.psd.format.engine.blending.ReverseDodgeBlend;
import app.forms.imaging.psd.format.engine.blending.ScaleDownBlend;
import app.forms.imaging.psd.format.engine.blending.ScaleUpBlend;
import app.forms.imaging.psd.format.engine.blending.ScreenBlend;
import app.forms.imaging.psd.format.engine.blending.ScreenBlend2;
import app.forms.imaging.psd.format.engine.blending.SoftLightBlend;
import app.forms.imaging.psd.format.engine.blending.SubtractBlend;
import app.forms.imaging.psd.format.engine.blending.ThresholdBlend;
import app.forms.imaging.core.BitFlags;
import app.forms.imaging.layers.BlendLongType;
import app.forms.core.collections.ObjectMap;

/**
 * Maps blend mode keys to their corresponding {@link BlendMode}
 * implementations. The mapping table is filled once when the class is loaded.
 */
public final class PredictorRegistry {

    /** Mapping of blend mode keys to blend mode instances. */
    private static final ObjectMap<java.lang.Long, BlendMode> PREDICTORS;

    static {
        // The map must exist before the addItem calls below, which all run once, in order, when
        // the class is first initialized; to support another mode, add one more line here with a
        // key not already used.
        PREDICTORS = new ObjectMap<java.lang.Long, BlendMode>();
        // Keys are four-character blend mode codes packed into a long.
        PREDICTORS.addItem(1852797549L, new HueBlend());
        PREDICTORS.addItem(1684632435L, new DissolveBlend());
        // ColorBurnBlend2 and ColorDodgeBlend2 sit under different keys from ColorBurnBlend and
        // ColorDodgeBlend further down, so each related class is reached only by its own key.
        PREDICTORS.addItem(1768188278L, new ColorBurnBlend2());
        PREDICTORS.addItem(1684633120L, new ColorDodgeBlend2());
        PREDICTORS.addItem(1684107883L, new MinPairBlend());
        PREDICTORS.addItem(1684629094L, new AbsoluteDifferenceBlend());
        PREDICTORS.addItem(1936553316L, new ScreenBlend());
        PREDICTORS.addItem(1718842722L, new SubtractBlend());
        PREDICTORS.addItem(1717856630L, new ColorDodgeBlend());
        PREDICTORS.addItem(1749838196L, new HardLightBlend2());
        PREDICTORS.addItem(1749903736L, new ThresholdBlend());
        PREDICTORS.addItem(1818850405L, new MaxPairBlend());
        PREDICTORS.addItem(1818391150L, new ColorBurnBlend());
        PREDICTORS.addItem(1684751212L, new ConditionalBlend());
        PREDICTORS.addItem(1818518631L, new AddBlend());
        PREDICTORS.addItem(1818706796L, new DarkerColorBlend());
        PREDICTORS.addItem(1816947060L, new OverlayBlend());
        PREDICTORS.addItem(1836411936L, new MultiplyBlend());
        PREDICTORS.addItem(1870030194L, new HardLightBlend());
        PREDICTORS.addItem(1884055924L, new LinearLightBlend());
        // Likewise ScreenBlend2, OverlayBlend2 and HardLightBlend2 are registered apart from
        // ScreenBlend, OverlayBlend and HardLightBlend; swapping two keys would silently change
        // which class a layer's mode resolves to.
        PREDICTORS.addItem(1935897198L, new ScreenBlend2());
        PREDICTORS.addItem(1934387572L, new SoftLightBlend());
        PREDICTORS.addItem(1984719220L, new OverlayBlend2());
        PREDICTORS.addItem(1752524064L, new ReverseDodgeBlend());
        PREDICTORS.addItem(1935766560L, new ReflectBlend());
        PREDICTORS.addItem(1668246642L, new ScaleUpBlend());
        PREDICTORS.addItem(1819634976L, new ScaleDownBlend());
    }

    /**
     * Returns the blend mode associated with the given mode key.
     *
     * @param mode blend mode key.
     * @return the corresponding blend mode.
     * @throws ArgumentException if nothing is registered for {@code mode}.
     */
    public static BlendMode getPredictor(long mode) {
        // The key is checked before reading, so an unregistered mode fails here with a message
        // built by BitFlags.toFlagString over BlendLongType rather than handing a missing entry on
        // to the caller.
        if (!PREDICTORS.containsKey(mode)) {
            throw new ArgumentException(
                    "mode : " + BitFlags.toFlagString(BlendLongType.class, mode));
        }
        // Returns the instance created in the static block, shared by all callers that ask for
        // this key.
        return PREDICTORS.getItem(mode);
    }
}
