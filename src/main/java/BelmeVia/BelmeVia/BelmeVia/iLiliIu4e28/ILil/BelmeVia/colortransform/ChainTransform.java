/*
 * Converts one color, held as a float array, in place through a chain of stages read from a
 * MultiCurveTag: three curve arrays, a ColorMatrix table and a ClutInterpolator. prepare must run
 * before transform, because it loads and resets the curve arrays and computes the interpolator
 * offsets. Until then the curve fields stay null and every curve stage is skipped. transform picks
 * the stage order from whether the counts are uniform, whether the tag is a Lut16Tag or LutTag,
 * the channel count, and which stages exist. An optional TransformFactory correction runs right
 * after the pre-curve.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.colortransform;

import app.forms.imaging.core.internal.exceptions.ArrayValue;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.graphics.color.icc.lut.ClutInterpolator;
import app.forms.graphics.color.icc.lut.ColorMatrix;
import app.forms.lib.graphics.impl.core.icc.Lut16Tag;
import app.forms.lib.graphics.impl.core.icc.LutTag;
import app.forms.lib.graphics.impl.core.icc.MultiCurveTag;
import app.forms.lib.graphics.impl.core.icc.Tag;
import app.forms.lib.graphics.impl.core.icc.TransferCurve;
import app.lib.core.media.color.icc.transform.IccUtils;

final class ChainTransform extends ColorConverter {
    /**
     * Built only when a correction tag is passed. Only the tag's presence matters, since its
     * content is never read.
     */
    private TransformFactory extraTransform = null;
    private MultiCurveTag config;
    private TransferCurve[] curvesA;
    private TransferCurve[] curvesB;
    private TransferCurve[] curvesC;

    public ChainTransform(Tag cfg, Tag correction) {
        // config can end up null, and prepare throws ArrayValue in that case.
        config = Conversions.castNullable(cfg, MultiCurveTag.class);
        curvesA = null;
        curvesB = null;
        curvesC = null;
        if (correction != null) {
            extraTransform = new TransformFactory();
        }
    }

    /**
     * Interpolates through the lookup table in place. A null table makes this stage a no-op.
     */
    private static void applyMatrix(float[] data, ClutInterpolator clut) {
        if (clut != null) {
            clut.interpolate(data);
        }
    }

    /**
     * Resets each curve in place and returns the same array, or null, so prepare can load and
     * reset a curve set in one assignment.
     */
    private static TransferCurve[] prepareCurves(TransferCurve[] curves) {
        if (curves != null) {
            for (int i = 0; i < curves.length; i++) {
                curves[i].reset();
            }
        }
        return curves;
    }

    /**
     * Runs curve i on channel i for the first channels entries only, clamping each result with
     * clampUnit. Both data and curves must have at least channels elements.
     */
    private static void applyCurves(float[] data, TransferCurve[] curves, int channels) {
        if (curves != null) {
            for (int i = 0; i < channels; i++) {
                data[i] = IccUtils.clampUnit(curves[i].evaluate(data[i]));
            }
        }
    }

    /**
     * Transforms the channels in place. A null table skips the stage.
     */
    private static void applyCLUT(float[] channels, ColorMatrix table) {
        if (table != null) {
            table.transform(channels);
        }
    }

    @Override
    public final void prepare() {
        // The base preparation runs before the config check, so it happens even when this
        // converter then throws.
        super.prepare();
        if (config == null) {
            throw new ArrayValue();
        }
        // In the uniform Lut path, curvesB runs on the inputs and curvesA on the outputs. The
        // non-uniform branches swap these roles.
        curvesA = prepareCurves(config.getInputCurves());
        curvesB = prepareCurves(config.getCurveCache());
        curvesC = prepareCurves(config.getOutputCurves());
        if (config.getClut() != null) {
            // The interpolator offsets are computed once here and reused by every transform call.
            config.getClut().computeOffsets();
        }
    }

    @Override
    public final void transform(float[] data) {
        applyPreCurve(data);
        if (extraTransform != null) {
            extraTransform.apply(data);
        }
        if (config.hasUniformCount()) {
            if (Conversions.isInstanceOf(config, Lut16Tag.class) || Conversions.isInstanceOf(config, LutTag.class)) {
                applyCLUT(data, config.getTableData());
                // Counts are masked with & 255 and read as unsigned byte values, so they range
                // from 0 to 255.
                applyCurves(data, curvesB, config.getInputCount() & 255);
                applyMatrix(data, config.getClut());
                applyCurves(data, curvesA, config.getOutputCount() & 255);
            } else if ((config.getOutputCount() & 255) > 3) { //multi output
                if (curvesB != null && config.getTableData() != null && curvesC != null && config.getClut() != null && curvesA != null) {
                    applyCurves(data, curvesB, config.getInputCount() & 255);
                    // The table stage runs only when the output count is 3 or curvesC holds
                    // exactly 3 curves. For example, 4 outputs with 3 C curves still applies it.
                    if (((config.getOutputCount() & 255) == 3) || curvesC.length == 3) {
                        applyCLUT(data, config.getTableData());
                    }
                    applyCurves(data, curvesC, config.getInputCount() & 255);
                    applyMatrix(data, config.getClut());
                    applyCurves(data, curvesA, config.getOutputCount() & 255);
                } else if (curvesB != null && config.getClut() != null && curvesA != null) {
                    applyCurves(data, curvesB, config.getInputCount() & 255);
                    applyMatrix(data, config.getClut());
                    applyCurves(data, curvesA, config.getOutputCount() & 255);
                }
            } else if (curvesB == null || config.getTableData() == null || curvesC == null || config.getClut() == null || curvesA == null) {
                if (curvesB == null || config.getClut() == null || curvesA == null) {
                    if (curvesB == null || config.getTableData() == null || curvesC == null) {
                        if (curvesB != null) {
                            applyCurves(data, curvesB, config.getOutputCount() & 255);
                        }
                    } else {
                        applyCurves(data, curvesB, config.getInputCount() & 255);
                        if (((config.getOutputCount() & 255) == 3) || curvesC.length == 3) {
                            applyCLUT(data, config.getTableData());
                        }
                        applyCurves(data, curvesC, config.getOutputCount() & 255);
                    }
                } else {
                    applyCurves(data, curvesB, config.getInputCount() & 255);
                    applyMatrix(data, config.getClut());
                    applyCurves(data, curvesA, config.getOutputCount() & 255);
                }
            } else {
                // Reached only when all five stages exist and there are at most 3 outputs.
                applyCurves(data, curvesB, config.getInputCount() & 255);
                if (((config.getOutputCount() & 255) == 3) || curvesC.length == 3) {
                    applyCLUT(data, config.getTableData());
                }
                applyCurves(data, curvesC, config.getInputCount() & 255);
                applyMatrix(data, config.getClut());
                applyCurves(data, curvesA, config.getOutputCount() & 255);
            }
        } else if (Conversions.isInstanceOf(config, Lut16Tag.class) || Conversions.isInstanceOf(config, LutTag.class)) { //if not uniform
            applyCLUT(data, config.getTableData());
            applyCurves(data, curvesA, config.getInputCount() & 255);
            applyMatrix(data, config.getClut());
            applyCurves(data, curvesB, config.getOutputCount() & 255);
        } else if ((config.getInputCount() & 255) > 3) {
            if (curvesB != null && config.getTableData() != null && curvesC != null && config.getClut() != null && curvesA != null) {
                applyCurves(data, curvesA, config.getInputCount() & 255);
                applyMatrix(data, config.getClut());
                applyCurves(data, curvesC, config.getInputCount() & 255);
                if (((config.getOutputCount() & 255) == 3) || curvesC.length == 3) {
                    applyCLUT(data, config.getTableData());
                }
                applyCurves(data, curvesB, config.getOutputCount() & 255);
            } else if (curvesB != null && config.getClut() != null && curvesA != null) {
                applyCurves(data, curvesA, config.getInputCount() & 255);
                applyMatrix(data, config.getClut());
                applyCurves(data, curvesB, config.getOutputCount() & 255);
            }
        } else if (curvesB == null || config.getTableData() == null || curvesC == null || config.getClut() == null || curvesA == null) {
            if (curvesB == null || config.getClut() == null || curvesA == null) {
                if (curvesB == null || config.getTableData() == null || curvesC == null) {
                    if (curvesB != null) {
                        applyCurves(data, curvesB, config.getOutputCount() & 255);
                    }
                } else {
                    applyCurves(data, curvesC, config.getInputCount() & 255);
                    if (((config.getOutputCount() & 255) == 3) || curvesC.length == 3) {
                        applyCLUT(data, config.getTableData());
                    }
                    applyCurves(data, curvesB, config.getOutputCount() & 255);
                }
            } else {
                applyCurves(data, curvesA, config.getInputCount() & 255);
                applyMatrix(data, config.getClut());
                applyCurves(data, curvesB, config.getOutputCount() & 255);
            }
        } else {
            applyCurves(data, curvesA, config.getInputCount() & 255);
            applyMatrix(data, config.getClut());
            applyCurves(data, curvesC, config.getInputCount() & 255);
            if (((config.getOutputCount() & 255) == 3) || curvesC.length == 3) {
                applyCLUT(data, config.getTableData());
            }
            applyCurves(data, curvesB, config.getOutputCount() & 255);
        }
        // The post-curve runs on every path, including one where no stage applied.
        applyPostCurve(data);
    }

    @Override
    public final boolean isLinear() {
        // Reports the config's extended flag as linearity.
        return config.isExtended();
    }
}
