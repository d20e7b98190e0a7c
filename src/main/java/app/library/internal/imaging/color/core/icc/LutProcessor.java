/*
 * Applies a staged lookup-table colour transform described by a StageBase tag, working in place on
 * an array of channel values. setup must run before transform. It rejects a missing stage, keeps
 * each curve set only if at least one of its curves changes values (otherwise it stores null), and
 * builds the CLUT offsets. transform runs forward processing, then the curves, matrix and CLUT in
 * an order chosen by isInputSide, then inverse processing.
 */
package app.library.internal.imaging.color.core.icc;

import app.forms.core.common.lang.base.types.Conversions;


final class LutProcessor extends ColorTransform {
    private StageBase config;
    private ToneCurve[] bCurves;
    private ToneCurve[] aCurves;
    private ToneCurve[] clutTable;

    public LutProcessor(TagType config) {
        this.config = Conversions.castNullable(config, StageBase.class);
        this.bCurves = null;
        this.aCurves = null;
        this.clutTable = null;
    }

    /**
     * Interpolates the values through the CLUT in place; a null CLUT leaves them unchanged.
     */
    private static void applyMatrix(float[] value, ClutBase clut3) {
        if (clut3 != null) {
            clut3.interpolate(value);
        }

    }

    private static void applyClut(float[] value, Matrix32 matrix) {
        if (matrix != null) {
            matrix.apply(value);
        }

    }

    /**
     * Curve i maps channel i, so value must hold at least curves.length entries.
     */
    private static void applyCurves(float[] value, ToneCurve[] curves) {
        if (curves != null) {
            for (int i = 0; i < curves.length; ++i) {
                value[i] = curves[i].evaluate(value[i]);
            }
        }

    }

    // Drops the curve set when none of its curves changes its input.
    private static ToneCurve[] nullIfIdentity(ToneCurve[] curves) {
        // An empty array also ends up returning null, and null sets are skipped by applyCurves.
        if (curves != null) {
            for (ToneCurve curve : curves) {
                if (!curve.isInvalid()) {
                    return curves;
                }
            }
        }

        return null;
    }

    @Override
    public final void transform(float[] value) {
        this.applyForward(value);
        // On the input side the order is aCurves, then the matrix and clutTable curves, then the
        // CLUT, then bCurves; the output side runs the same stages in reverse.
        if (this.config.isInputSide()) {
            applyCurves(value, this.aCurves);
            // The matrix and the curves after it run on the input side only when the stage reports
            // three output channels; the output side applies the matrix unconditionally.
            if (Conversions.toInt(Byte.valueOf(this.config.getOutputChannels()), 6) == 3) {
                applyClut(value, this.config.getMatrix());
                applyCurves(value, this.clutTable);
            }

            applyMatrix(value, this.config.getClut());
            applyCurves(value, this.bCurves);
        } else {
            applyCurves(value, this.bCurves);
            applyMatrix(value, this.config.getClut());
            applyCurves(value, this.clutTable);
            applyClut(value, this.config.getMatrix());
            applyCurves(value, this.aCurves);
        }

        this.applyInverse(value);
    }

    @Override
    public final boolean isMatrixBased() {
        return this.config.usesDirectTransform();
    }

    @Override
    public final void setup() {
        super.setup();
        // Without a stage there is nothing to apply, so setup fails here instead of transform
        // failing later on config.
        if (this.config == null) {
            throw new LutDataMissingException();
        } else {
            this.bCurves = nullIfIdentity(this.config.getOutCurves());
            this.aCurves = nullIfIdentity(this.config.getCurves());
            this.clutTable = nullIfIdentity(this.config.getInCurves());
            // The offsets must exist before transform calls interpolate on the CLUT.
            if (this.config.getClut() != null) {
                this.config.getClut().buildOffsets();
            }

        }
    }
}
